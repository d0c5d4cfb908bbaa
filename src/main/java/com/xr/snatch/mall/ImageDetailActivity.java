/*
 * Shows the picture details of one goods item as a vertical strip of images. onCreate reads the
 * GID extra and sends a picture-detail request through ServerDao; message 1001 replaces
 * pictureUrls with the response's m_detailpic list, and showPictures inflates one row per URL.
 * Pictures are then displayed through message 1008, which loads only the URL at the current index
 * into the matching ImageView, so index, pictureUrls and imageViews are state shared by the
 * handler and the image listener.
 */
package com.xr.snatch.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xr.snatch.R;
import com.xr.snatch.base.BaseActivity;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_mall_imagedetail)
public class ImageDetailActivity extends BaseActivity {

    @ViewInject(R.id.dg_loadFrame)
    private LinearLayout loadFrame;

    /**
     * Starts as an empty list in requestPictures and is replaced by the server's list on message
     * 1001.
     */
    private List pictureUrls;
    private ImageView[] imageViews;
    private ServerDao serverDao;
    private Map requestParams;
    /**
     * Position of the picture that message 1008 displays; showPictures resets it to 0 each time
     * the strip is rebuilt.
     */
    int index = 0;

    private ImageLoadingListener imageLoadingListener = new ImageDetailImageListener(this);

    private ServerDao.RequestListener requestListener = new ImageDetailRequestListener(this);

    @Override
    public void onHandleMessage(Message msg) {

        Map resultMaps = (Map) msg.obj;

        switch (msg.what) {

            case 1001: // 图片列表返回
                if (resultMaps != null) {

                    pictureUrls = (List) resultMaps.get("m_detailpic");
                    showPictures();
                }
                break;

            case 274: // 请求出错
                if (resultMaps != null) {
                    AppUtils.showToast(this, (String) resultMaps.get("ERRORDESTRIPTION"));
                }
                break;

            case 1008: // 加载当前下标的图片
                Log.i("INFO", "myWordsAndPicListAdapter:1008--" + index);
                // Keeps the array access in range: with 3 URLs, index runs 0 to 2, and an index of
                // 3 displays nothing.
                if (index < pictureUrls.size()) {
                    ImageLoader.getInstance().displayImage((String) pictureUrls.get(index), imageViews[index], imageLoadingListener);
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        inflater = getLayoutInflater();
        requestPictures();
    }

    private void requestPictures() {
        Intent intent = getIntent();
        String goodsId = intent.getStringExtra("GID");
        pictureUrls = new ArrayList();
        serverDao = new ServerDao(this);
        requestParams = new HashMap<String, String>();
        requestParams.put("JUDGEMETHOD", "SNATCHTREATURE-GOODSPICTUREDETAIL");
        requestParams.put("m_goodsid", goodsId);
        serverDao.ServerRequestCallback(requestParams, requestListener);
    }

    @Override
    protected void loadData() {
    }

    protected void showPictures() {
        // The array is sized to the list, so imageViews[i] always pairs with pictureUrls.get(i);
        // an empty list adds no rows, and message 1008 then finds index 0 not below size 0.
        imageViews = new ImageView[pictureUrls.size()];
        for (int i = 0; i < pictureUrls.size(); i++) {
            View view = inflater.inflate(R.layout.item_activity_imagedetail, null);
            ImageView imageView = (ImageView) view
                    .findViewById(R.id.item_imagedetail);
            imageViews[i] = imageView;
            loadFrame.addView(view);
        }
        index = 0;
        // Starts display at the first picture instead of loading every URL here.
        handler.sendEmptyMessage(1008);
    }

    /**
     * 关闭
     */
    @OnClick(R.id.menu_left_btn)
    private void back(View v) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Marks the request helper as exited before the activity is torn down.
        if (serverDao != null) {
            serverDao.exit = true;
        }
        super.onDestroy();
    }

}
