/*
 * Lets a winner write a share post for a won item, with a title, body text and at most three
 * photos, and sends it to the server. Photos live in the static Bimp lists, so other classes can
 * see them. A camera shot's path is added to Bimp.drr. loadImages starts a BitmapSaveTask on a new
 * thread. The grid adapter draws Bimp.bmp plus a trailing add cell. On submit, each bitmap is
 * Base64-encoded into parallel lists and sent with the stored session through ServerDao.
 * requestListener turns the reply into a Message for onHandleMessage, which closes the screen on
 * success or shows the server's error text. onDestroy resets the shared Bimp state.
 */
package com.xr.snatch.usercenter.record_win;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.usercenter.selectorpicture.Bimp;
import com.xr.snatch.util.FileUtils;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.LoadingDialog;
import com.xr.snatch.widget.NoScrollGridView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 中奖 晒单
 */
@ContentView(R.layout.activity_usercenterinformation_shareorder)
public class RecordShareOrderActivity extends BaseActivity implements
        ServerDao.RequestListener {
    /****************** Views ******************/
    @ViewInject(R.id.sharetitle)
    private TextView shareTitleView;
    @ViewInject(R.id.title_edt)
    private EditText titleEdt;
    @ViewInject(R.id.content_edt)
    private EditText contentEdt;
    @ViewInject(R.id.noScrollgridview)
    private NoScrollGridView imageGrid;
    /**
     * Grid adapter; its loadImages only starts a background thread, so calling it does not redraw
     * the grid at once.
     */
    ImageGridAdapter imageAdapter;

    /****************** Values ******************/
    private Intent intent;
    private String title;
    private String period;
    private String goodsId;
    private String titleText;
    private String contentText;
    private LoadingDialog loadingDialog;
    private Map userInfo;
    private Map paramMap;
    private ServerDao serverDao;
    private float density;
    /**
     * Path of the file the camera was told to write. It is set in takePhoto before the camera
     * starts and read back in onActivityResult, which only gets the request code and result code.
     */
    private String capturePath = "";// 拍照保存路径


    private static final int CAPTURE_REQUEST = 0;
    /**
     * picTypes and picBytes are parallel: entry i of each describes Bimp.bmp picture i. Both are
     * cleared and refilled on every submit.
     */
    List<String> picTypes = new ArrayList<String>();
    List<String> picBytes = new ArrayList<String>();
    /**
     * What codes set by requestListener. A reply with another JUDGEMETHOD leaves what at 0, which
     * matches neither case.
     */
    private final int successWhat = 0x0111;
    private final int failWhat = 0x0112;
    Handler shareOrderHandler = new ShareOrderHandler(this);
    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Only the failWhat case reads this map, for its ERRORDESTRIPTION text.
        Map responseMap = (Map) msg.obj;
        switch (msg.what) {
            case successWhat:
                loadingDialog.dismissProgress();
                AppUtils.showToast(this,"提交成功！");
                // Success ends the screen, and onDestroy then clears the shared photo state.
                finish();
                break;
            case failWhat:
                loadingDialog.dismissProgress();
                // The screen stays open, so the user can submit again with the same text and
                // photos.
                AppUtils.showToast(this, (String)responseMap.get("ERRORDESTRIPTION"));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // xUtils fills the @ViewInject fields and binds the @OnClick and @OnItemClick methods.
        // initData writes to shareTitleView, so it must run after this.
        ViewUtils.inject(this);
       initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        intent = getIntent();
        title = intent.getStringExtra("title");
        goodsId = intent.getStringExtra("goodsid");
        period = intent.getStringExtra("period");
        shareTitleView.setText(title);

        // Scale factor from dp to pixels, used to size the photo dialog.
        density = getResources().getDisplayMetrics().density;
        imageAdapter = new ImageGridAdapter(null);
        // getCount reads Bimp.bmp live, so the grid shows whatever the list holds at draw time.
        imageAdapter.loadImages();
        imageGrid.setAdapter(imageAdapter);
        paramMap = new HashMap();
        userInfo = new HashMap();
        // The stored session map; its m_userid and m_session values are sent with the share
        // request.
        userInfo = AccessTokenKeeper.readAccessToken(this);
        serverDao = new ServerDao(this);
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * 图片查看器的条目点击监听
     */
    @OnItemClick(R.id.noScrollgridview)
    private void OnitemClickListener(AdapterView parent, View view,
            int position, long id) {
        // The add cell always sits at index Bimp.bmp.size(); for example, with two photos it is
        // position 2. Taps on photo cells do nothing.
        if (position == Bimp.bmp.size()) {// "添加"按钮点击
            // 开启系统相册或相机
            hideKeyboard();
            showSelectPhotoDialog();
        }
    }

    /**
     * 提交数据
     */
    @OnClick(R.id.commitevaluate)
    private void commitevaluate(View view) {
        titleText = titleEdt.getText().toString();
        contentText = contentEdt.getText().toString();
        // Both fields are required. The title is checked first, so each tap shows at most one
        // toast.
        if (titleText == null || titleText.isEmpty()) {
            Toast.makeText(this, "请填写标题~", Toast.LENGTH_SHORT).show();

        } else if (contentText == null || contentText.isEmpty()) {
            Toast.makeText(this, "请填写内容~", Toast.LENGTH_SHORT).show();
        } else {
            picBytes.clear();
            picTypes.clear();
            // Each photo becomes one entry. It is PNG-compressed (PNG is lossless, so the quality
            // value 60 has no effect), Base64-encoded with the DEFAULT flag, which inserts line
            // breaks, and paired with the type string "jpg" at the same index.
            for (int i = 0; i < Bimp.bmp.size(); i++) {
                Bitmap bmp = Bimp.bmp.get(i);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 60, stream);
                byte[] array = stream.toByteArray();
                String res = Base64.encodeToString(array, Base64.DEFAULT);
                picBytes.add(res);
                picTypes.add("jpg");
            }
            // paramMap is reused across submits, and every key is overwritten here, so a retry
            // sends the current text and photos.
            paramMap.put("JUDGEMETHOD", "SNATCHTREATURE-ADDSHOWORDER");
            paramMap.put("m_name", userInfo.get("m_userid"));
            paramMap.put("m_session", userInfo.get("m_session"));
            paramMap.put("m_goodsid", goodsId);
            paramMap.put("m_periodid", period);
            paramMap.put("m_title", titleText);
            // m_gtitle carries the item title from the intent, while m_title holds the title the
            // user typed.
            paramMap.put("m_gtitle", title);
            paramMap.put("m_gid", goodsId);
            paramMap.put("m_content", contentText);
            paramMap.put("m_picjpg", picTypes);
            paramMap.put("m_picbyte", picBytes);
            Log.i("paraMap", paramMap.toString());
            // The reply arrives through requestListener on this object. The progress dialog opened
            // next is dismissed in onHandleMessage.
            serverDao.ServerRequestCallback(paramMap, this);
            loadingDialog.showProgress("提交中...");
        }
    }

    /**
     * 返回
     */
    @OnClick(R.id.share_back)
    private void back(View view) {
        finish();
    }

    /**
     * 在线程中异步处理图片
     */
    public void loadImagesInBackground() {
        // Each call starts a new thread, so calls from onCreate, the camera result and onRestart
        // can overlap.
        new Thread(new BitmapSaveTask(this)).start();

    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Nothing is done when the window's soft input is already marked hidden or no view has
        // focus, because there is then no window token to hide from.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示拍照或选择图片对话框
     */
    private void showSelectPhotoDialog() {
        // 显示dialog
        AlertDialog dlg = new AlertDialog.Builder(this).create();
        // show() comes before setContentView because an AlertDialog builds its own content on
        // first show, which would replace a layout set earlier.
        dlg.show();

        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_select_img);
        // The size is given in dp and scaled to pixels; for example, density 2.0 gives 300 by 260
        // px.
        window.setLayout((int)(150 * density), (int)(130 * density));
        TextView pickPhoto = (TextView) window.findViewById(R.id.pickPhoto);
        TextView takePhoto = (TextView) window.findViewById(R.id.takePhoto);
        pickPhoto.setOnClickListener(new OpenPhotosListener(this, dlg));
        takePhoto.setOnClickListener(new DialogActionListener(this, dlg));

        TextView cancel = (TextView) window.findViewById(R.id.cancel);

        // 为取消按钮添加事件
        cancel.setOnClickListener(new DialogCancelListener(this, dlg));
    }


    /**
     * 拍照
     */
    public void takePhoto() {
        String status = Environment.getExternalStorageState();
        // Without mounted external storage there is nowhere to create the photo file, so only a
        // toast is shown.
        if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
            File dir = new File(FileUtils.SDPATH);
            if (!dir.exists())
                dir.mkdirs();// 创建照片的存储目录
            // 照相
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // The current millisecond timestamp gives each photo its own file name.
            File file = new File(dir, String.valueOf(System
                    .currentTimeMillis()) + ".jpg");// 给新照的照片文件命名
            capturePath = file.getPath();// 保存此路径的文件
            // With EXTRA_OUTPUT the camera writes the full image to this file, which is why its
            // path is kept in capturePath.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

            intent.putExtra("android.intent.extra.videoQuality", 0);// 设置拍摄品质

            startActivityForResult(intent, CAPTURE_REQUEST);
        } else {
            Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAPTURE_REQUEST:// 拍照返回
                // The path is added only when the user confirmed the shot and fewer than three
                // paths are held, which caps photos at three. A cancelled capture leaves drr
                // unchanged.
                if (Bimp.drr.size() < 3 && resultCode == Activity.RESULT_OK) {
                    Bimp.drr.add(capturePath);// 将拍的照的地址添加进drr
                    imageAdapter.loadImages();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        // Reloads whenever the screen returns from another activity, so photos added to the shared
        // Bimp lists meanwhile appear.
        imageAdapter.loadImages();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bimp is static and outlives this activity. Resetting it here stops the next share screen
        // from starting with these photos.
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max = 0;
        FileUtils.deleteDir();
    }

    /**
     * 本地图片显示适配器
     */
    public class ImageGridAdapter extends BaseAdapter {

        private int selectedPosition = -1;// 选中的位置
        private boolean checked;
        private LayoutInflater inflater;
        private List items;

        public ImageGridAdapter(List items) {
            inflater = LayoutInflater.from(RecordShareOrderActivity.this);
            this.items = items;

        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * 加载本地图片
         */
        public void loadImages() {
            loadImagesInBackground();
        }

        @Override
        public int getCount() {
            // One cell per photo plus the trailing add cell.
            return Bimp.bmp.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_image, parent,
                        false);
                viewHolder = new ViewHolder();
                viewHolder.image = (ImageView) convertView
                        .findViewById(R.id.item_img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Visibility is reset first because a recycled view may have been hidden as position
            // 3.
            viewHolder.image.setVisibility(View.VISIBLE);
            if (position == Bimp.bmp.size()) {
                viewHolder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.icon_addpic_unfocused));
            } else {
                viewHolder.image.setImageBitmap(Bimp.bmp.get(position));
            }

            // Position 3 exists only when three photos are held, and it is then the add cell.
            // Hiding it stops a fourth photo from being chosen.
            if (position == 3) {
                viewHolder.image.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    /**
     * Holds the cell's ImageView in the view tag, so getView skips findViewById on reused cells.
     */
    public class ViewHolder {
        public ImageView image;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void requestListener(Map map) {
        // A null reply is dropped with no message, so the progress dialog stays up.
        if (map != null) {
            Message msg = new Message();
            if (map.get("JUDGEMETHOD").equals("SNATCHTREATURE-ADDSHOWORDER")) {
                // "0000" is treated as success. Any other code becomes failWhat, whose case shows
                // ERRORDESTRIPTION.
                if (map.get("ERRORCODE").equals("0000")){
                    msg.what = successWhat;
                }else{
                    msg.what = failWhat;
                }
            }
            // The reply map travels as msg.obj so the failure case can read its error text.
            msg.obj = map;
            handler.sendMessage(msg);
        }
    }

}
