/*
 * Profile screen for the signed-in user: it reads the stored login map from AccessTokenKeeper,
 * fills the views from it, and lets the user change avatar, nickname, sex and birthday or open the
 * phone binding, address and password screens. An avatar change runs through a popup, then a
 * "take" or "choose" PhotoEventType arriving over EventBus, then the camera or gallery, then a
 * 320×320 crop, and ends in a Base64 upload through uploadListener. An AnyEventType "ok" sends the
 * year, month and day fields as the birthday through infoListener. The activity registers with
 * EventBus in initData and unregisters in onDestroy.
 */
package com.xr.snatch.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.HomeFragmentActivity;
import com.xr.snatch.R;
import com.xr.snatch.entities.AnyEventType;
import com.xr.snatch.entities.PhotoEventType;
import com.xr.snatch.entities.UserCenterEventType;
import com.xr.snatch.entities.UserCenterEventType2;
import com.xr.snatch.normalmall.usercenter.NMLoginActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.BitmapUtils;
import com.xr.snatch.util.CorpImageUtils;
import com.xr.snatch.util.DateUtils2;
import com.xr.snatch.util.ImageLoader2;
import com.xr.snatch.widget.DatePickerDialog;
import com.xr.snatch.wheel.utils.DateUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@ContentView(R.layout.activity_usercenter_information)
public class UserCenterInformationActivity extends Activity implements View.OnClickListener{

	private String userId;
	private String session;
	/**
	 * Taken from the "FROM" extra, or 0 when absent; a value of 1 makes back and logout post
	 * UserCenterEventType2 instead of UserCenterEventType.
	 */
	private int fromType;

	@ViewInject(R.id.nickname_text)
	private TextView nicknameText; // 昵称
    @ViewInject(R.id.headimg)
    private ImageView headImg;
    @ViewInject(R.id.invite_code)
    private TextView inviteCodeText; // 邀请码
	@ViewInject(R.id.phone_tv)
	private TextView phoneText; // 手机号
	@ViewInject(R.id.sex_tv)
	private TextView sexText;
	@ViewInject(R.id.birth_tv)
	private TextView birthText;
    @ViewInject(R.id.id)
    private TextView idText;
	@ViewInject(R.id.unit_id)
	private TextView unitIdText;
    @ViewInject(R.id.change_pwdLinear)
    private LinearLayout changePwdLayout;

    private Intent intent;

	/**
	 * These start at today's date in initData, and they are the values the "ok" event formats into
	 * a birthday string.
	 */
	int year, month, day;
	private NicknameEditDialog nicknameDialog;

	private CorpImageUtils imageUtils;

	private PhotoPopupWindow avatarPopup;

	/**
	 * File name on external storage for the camera shot; onActivityResult case 2 rebuilds the same
	 * path from a literal, so both must change together.
	 */
	private static final String FACE_IMAGE_NAME = "faceImage.png";

	private float density;
	private Calendar calendar = null;
	String birthdayStr;

	private EventBus eventBus = EventBus.getDefault();
	String tempText = "";
	private Drawable avatarDrawable;
	private String hasAvatar;
	/**
	 * Base64 text of the last cropped avatar, empty until one is made.
	 */
	private String imageBase64 = "";
	private String uid;

	Handler handler = new UserInfoUpdateHandler(this);

	ServerDao.RequestListener uploadListener = new UserHeadRequestListener(this);

	private ServerDao.RequestListener infoListener = new UserInfoRequestListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
	}

	private void initData() {
		intent = getIntent();
		fromType = intent.getIntExtra("FROM", 0);

		Map afterLoginMap = AccessTokenKeeper.readAccessToken(this);
		userId = (String) afterLoginMap.get("m_userid");
		session = (String) afterLoginMap.get("m_session");
		// String.valueOf turns a missing m_uid into the text "null" instead of failing.
		uid = String.valueOf(afterLoginMap.get("m_uid"));
		unitIdText.setText(uid);

        // Ids that are not 11-digit phone numbers, such as third-party logins, get no
        // change-password row.
        if(!isPhoneNumber(userId)) {
            changePwdLayout.setVisibility(View.GONE);
        }

		imageUtils = CorpImageUtils.getInstance(this);
		density = getResources().getDisplayMetrics().density;
        // Pairs with the unregister in onDestroy; EventBus refuses a second registration of the
        // same object.
        eventBus.register(this);
        nicknameDialog = new NicknameEditDialog(this, nicknameText, R.style.Dialogstyle);
		refreshUserInfo();

		calendar = Calendar.getInstance();
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so in March this stores 2.
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		birthText.setOnClickListener(this);

	}

    /**
     * Same rule as the registration screen: 11 digits starting with 13, 14, 15 (third digit not
     * 4), 17 or 18.
     */
    public boolean isPhoneNumber(String str) {

        Pattern p = Pattern
                .compile("^((14[0-9])|(17[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(str);
        return m.matches();

    }

	/**
	 * 修改头像
	 * @param view
	 */
	@OnClick(R.id.change_imgLinear)
	private void changeImage(View view) {
		showAvatarPopup();
	}

	//显示头像修改弹窗
	private void showAvatarPopup() {
		// A fresh popup is built on every tap and shown at the bottom of the view with id main.
		avatarPopup = new PhotoPopupWindow(this);
		// 设置允许在外点击消失
		avatarPopup.setOutsideTouchable(true);
        if (avatarPopup.isShowing()) {
            avatarPopup.dismiss();
        } else {
            // 显示窗口
            avatarPopup.showAtLocation((View) findViewById(R.id.main),
                    Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
        }

	}

	/**
	 * 修改性别
	 * @param view
	 */
	@OnClick(R.id.sex)
	private void sexOnClick(View view) {
		showSexDialog();
	}

	/**
	 * 修改昵称
	 * @param view
	 */
	@OnClick(R.id.nickname)
	private void changeNickname(View view) {
		nicknameDialog.setCanceledOnTouchOutside(true);
		nicknameDialog.show();
	}

	/**
	 * 返回键
	 * @param view
	 */
	@OnClick(R.id.user_center_left_back)
	private void back(View view) {
		// Posts the event type that matches fromType, with an empty message, before closing.
		if (fromType == 1) {
			EventBus.getDefault().post(new UserCenterEventType2(""));
		} else {
			EventBus.getDefault().post(new UserCenterEventType(""));
		}
		this.finish();
	}

	/**
	 * 退出帐号
	 * @param view
	 */
	@OnClick(R.id.to_exit)
	private void logout(View view) {
		// Clears the stored login map first, so anything reading AccessTokenKeeper afterwards
		// finds no session.
		AccessTokenKeeper.clear(this);
		Intent intent = new Intent(this, NMLoginActivity.class);
		if(fromType == 1) {
			EventBus.getDefault().post(new UserCenterEventType2(""));
		} else {
			// When fromType is not 1, the home activity held in HomeFragmentActivity.mContext is
			// finished as well.
			HomeFragmentActivity.mContext.finish();
			EventBus.getDefault().post(new UserCenterEventType(""));
		}
        startActivity(intent);
		this.finish();
	}

	/**
	 * 绑定手机号
	 * @param view
	 */
	@OnClick(R.id.bind_phone)
	private void bindPhone(View view) {
		Intent intent = new Intent(this, BindPhoneNumActivity.class);
		startActivity(intent);
	}

	/**
	 * 地址管理
	 * @param view
	 */
    @OnClick(R.id.address_management)
    private void addressOnClick(View view) {
        Intent intent = new Intent(this, AddressActivity.class);
        startActivity(intent);
    }

	/**
	 * 修改密码
	 * @param view
	 */
	@OnClick(R.id.change_psw)
	private void change_pswOnClick(View view) {
		Intent intent = new Intent(this, ChangePasswordActivity.class);
		startActivity(intent);
	}

	/**
	 * 性别选择弹窗
	 */
	private void showSexDialog() {
		final Drawable redDrawable = getResources().getDrawable(R.drawable.bg_white_sideline_red);
		final Drawable greyDrawable = getResources().getDrawable(R.drawable.bg_white_sideline_grey);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before setContentView because an AlertDialog builds its window
		// content on show, which would replace a layout set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		dialog.setCanceledOnTouchOutside(true);
		window.setContentView(R.layout.dialog_sex_choose);
		// Sizes are given in dp and scaled by the screen density: at density 2.0 the window is 500
		// by 400 pixels.
		window.setLayout((int) (250 * density), (int) (200 * density));

		final TextView maleText = (TextView) window.findViewById(R.id.male);
		final TextView femaleText = (TextView) window.findViewById(R.id.female);
		final TextView confirmText = (TextView) window.findViewById(R.id.confirm_btn);
		final TextView cancelText = (TextView) window.findViewById(R.id.cancel_btn);

		// Each option's listener gets the red drawable for itself and the grey one for the other
		// option.
		maleText.setOnClickListener(new MaleSelectListener(this, maleText, redDrawable, femaleText, greyDrawable));
		femaleText.setOnClickListener(new FemaleSelectListener(this, femaleText,  redDrawable, maleText, greyDrawable));
		confirmText.setOnClickListener(new GenderConfirmListener(this, dialog));
		cancelText.setOnClickListener(new DialogCancelListener(this, dialog));
	}


    /**
     * 拍摄和选择图片
     *            从选择窗口过来
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PhotoEventType photoEventType) {
        // Arrives on the main thread; "take" starts the camera, "choose" opens the gallery, and
        // any other message is ignored.
        if (photoEventType.getMsg().equals("take")) {
                takePhoto();
        } else if (photoEventType.getMsg().equals("choose")) {
                // The request code picks the result branch: 0 goes through getPath to turn the
                // returned uri into a file, while 1 crops the returned uri directly.
                if (CorpImageUtils.isKitKat) {
                    imageUtils.SelectImageUriAfterKikat(0);
                } else {
                    imageUtils.SelectImageUri(1);
                }
        }
    }



    // 拍摄照片
    protected void takePhoto() {

        // Without mounted external storage the camera has nowhere to write faceImage.png, so only
        // a toast is shown.
        if (AppUtils.isExternalStorageMounted()) {
            Log.i("INFO---IRF", "Takephoto");
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The "output" extra tells the camera app to write the full picture to that file
            // instead of returning a thumbnail; request code 2 then leads to the crop step.
            intent.putExtra(
                    "output",
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), FACE_IMAGE_NAME)));  //"output" 图片
            Log.i("INFO---IRF", intent.toString());
            startActivityForResult(intent, 2);
            Log.i("INFO---IRF", "Takephoto2");
        } else {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, camera or crop does nothing; every other result is routed by request
        // code, and all three image sources end in a 320×320 crop with request code 3.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 0:
                    try {
                        // A null intent or uri throws here and is turned into a toast instead of a
                        // crash.
                        String imagePath = CorpImageUtils.getPath(this, data.getData());
                        imageUtils.cropImageUri(Uri.fromFile(new File(imagePath)), 320, 320, 3);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        AppUtils.showToast(this, "无法读取所选图片");
                    }

                    break;
                case 1:
                    try {
                        imageUtils.cropImageUri(data.getData(), 320, 320,
                                3);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        AppUtils.showToast(this, "无法读取所选图片");
                    }
                    break;
                case 2:
                    if (AppUtils.isExternalStorageMounted()) {
                        // Reads back the file the camera was told to write in takePhoto.
                        File file = new File(Environment
                                .getExternalStorageDirectory() + "/faceImage.png");
                        imageUtils.cropImageUri(Uri.fromFile(file), 320, 320,
                                3);
                    } else {
                        AppUtils.showToast(this, "未找到存储卡，无法存储照片！");
                    }
                    break;
                case 3:
                    // The crop result is read from the intent's extras, so a missing intent is
                    // skipped.
                    if (data != null) {
                        Log.i("INFO---IRF", "CROP");

                        handleCropResult(data);
                    }
                    break;

                default:
                    break;

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



	private void handleCropResult(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap mBitmap = extras.getParcelable("data");




			mBitmap = BitmapUtils.scaleBitmap(mBitmap);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// PNG is lossless, so compress ignores the quality argument 60.
			mBitmap.compress(Bitmap.CompressFormat.PNG, 60, outputStream);
			// The PNG bytes become Base64 text, which is both kept in imageBase64 and sent as
			// m_inputbyte.
			imageBase64 = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);



			// Decoding the same text back gives the bitmap for avatarDrawable, so the drawable
			// kept here matches exactly what was uploaded.
			byte[] decodedByte = Base64.decode(imageBase64, 0);
			mBitmap = BitmapFactory
					.decodeByteArray(decodedByte, 0, decodedByte.length);
			avatarDrawable = new BitmapDrawable(mBitmap);
			hasAvatar = "1";

			// 跟新头像请求
			Map headMap = new HashMap();
			// The upload carries the stored user id and session, and its outcome goes to
			// uploadListener.
			headMap.put("JUDGEMETHOD", "SNATCHTREATURE-USERHEADPICTURE");
			headMap.put("m_name", userId);  //手机号
			headMap.put("m_session", session);
			headMap.put("m_filepix", "jpg");  //文件后缀名
			headMap.put("m_inputbyte", imageBase64);
			new ServerDao(this).ServerRequestCallback(headMap, uploadListener);

		}
	}

	/**
	 * 刷新用户信息或提交生日修改
	 *
	 * @param anyEventType
	 *            发送消息类对象
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEventMainThread(AnyEventType anyEventType) {

		if (anyEventType.getMsg().equals("refresh")) {
			refreshUserInfo();
		}

		// Each request rereads the stored login map, so it uses whatever session is current at
		// send time.
		if (anyEventType.getMsg().equals("ok")) {
			// 更新用户信息请求
			Map changeInfoParams = new HashMap();
			ServerDao serverDao = new ServerDao(this);
			Map afterLoginMap = AccessTokenKeeper.readAccessToken(this);
			changeInfoParams.put("JUDGEMETHOD",
					"SNATCHTREATURE-USERINFO");
			changeInfoParams.put("m_name", afterLoginMap.get("m_userid"));  //手机号
			changeInfoParams.put("m_session", afterLoginMap.get("m_session"));

			String yearStr = year + "";

			String monthStr = "";
			// Single-digit values get a leading zero so the result is always eight digits: year
			// 1990, month 5 and day 7 give "19900507".
			if((month + "").length() == 1) {
				monthStr = "0"+month;
			} else {
				monthStr = month + "";
			}

			String dayStr = "";
			if((day + "").length() == 1) {
				dayStr = "0" + day;
			} else {
				dayStr = day + "";
			}

			birthdayStr = yearStr + monthStr + dayStr;

			changeInfoParams.put("m_content", birthdayStr);

			changeInfoParams.put("m_sign", "3");

			serverDao.ServerRequestCallback(changeInfoParams, infoListener);

		}
	}

	/**
	 * 刷新用户信息
	 */
	final void refreshUserInfo() {
		String user_code = "";
		String user_phone_number = "";
		String user_title = "";
		Map afterLoginMap = AccessTokenKeeper.readAccessToken(this);

        // The avatar comes from the "ICON" extra of the starting intent, not from the stored map.
        ImageLoader2.getInstance(UserCenterInformationActivity.this)
                .loadImage(intent.getStringExtra("ICON"));
        ImageLoader2.getInstance(UserCenterInformationActivity.this).displayImage(headImg,
                intent.getStringExtra("ICON"));

		user_code = (String) afterLoginMap.get("m_code");
		inviteCodeText.setText(user_code);

		user_title = (String) afterLoginMap.get("m_nickname");
		nicknameText.setText(user_title);

        user_phone_number = (String) afterLoginMap.get("m_userid");
        idText.setText(user_phone_number);

        // Ids longer than 11 characters appear as a third-party login label in the phone field,
        // while the id field above keeps the raw value.
        if (user_phone_number.length() > 11)
            user_phone_number = "第三方登录";
        phoneText.setText(user_phone_number);

		// Only an exact "F" shows female; anything else, including a missing value, shows male.
		String sex = "F".equals(afterLoginMap.get("m_sex")) ? "女" : "男";
		sexText.setText(sex);

		// An empty stored birthday shows a prompt to pick one; any other value is formatted by
		// DateUtils2.
		if(((String)afterLoginMap.get("m_birthday")).equals("")) {
			birthText.setText("请点击选择");
		} else {
			String birthday = (String)afterLoginMap.get("m_birthday");
			birthText.setText(DateUtils2.formatDateDay(birthday));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		eventBus.unregister(this);
	}

	@Override
	public void onClick(View v) {
		// Only birthText is given this listener, so every call here is a tap on the birthday row.
		showBirthdayPicker();
	}

	/**
	 * 显示日期选择器
	 */
	private void showBirthdayPicker() {
		// The three lists are parallel: dayList[y][m] holds the days for year yearList[y] and
		// month monthList[y][m].
		ArrayList<String> yearList = new ArrayList<String>();
		ArrayList<ArrayList<String>> monthList = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<ArrayList<String>>> dayList = new ArrayList<ArrayList<ArrayList<String>>>();

		Calendar calendar = Calendar.getInstance();
		int currentYear = Integer.valueOf(calendar.get(Calendar.YEAR));
		// Years run from 1970 through the current year inclusive.
		for (int mYear = 1970; mYear < currentYear + 1; mYear++) {
			yearList.add(String.valueOf(DateUtils.formatNumber(mYear)));
		}

		for (int mYear = 0; mYear < yearList.size(); mYear++) {
			ArrayList<String> montList = new ArrayList<String>();
			for (int mMon = 1; mMon < 13; mMon++) {
				montList.add(String.valueOf(DateUtils.formatNumber(mMon)));
			}
			monthList.add(montList);
		}

		for (int mYear = 0; mYear < yearList.size(); mYear++) {
			ArrayList<ArrayList<String>> monthDate = new ArrayList<ArrayList<String>>();
			for (int mMon = 1; mMon < 13; mMon++) {
				ArrayList<String> dateList = new ArrayList<String>();
				// Months 1, 3, 5, 7, 8, 10 and 12 get 31 days; 4, 6, 9 and 11 get 30; February's
				// length comes from the leap rule below.
				if (mMon == 1 || mMon == 3 || mMon == 5 || mMon == 7
						|| mMon == 8 || mMon == 10 || mMon == 12) {
					for (int mDay = 1; mDay < 32; mDay++) {
						dateList.add(String.valueOf(DateUtils.formatNumber(mDay)));
					}
				} else if (mMon == 4 || mMon == 6 || mMon == 9 || mMon == 11) {
					for (int mDay = 1; mDay < 31; mDay++) {
						dateList.add(String.valueOf(DateUtils.formatNumber(mDay)));
					}
				} else {
					// The year is read back from its label, so labels must stay plain numeric
					// text.
					int year = Integer.valueOf((String) yearList.get(mYear));
					// Gregorian rule: 2000 and 2024 give 29 days (the loop stops before 30), while
					// 2023 gives 28.
					if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
						for (int mDay = 1; mDay < 30; mDay++) {
							dateList.add(String.valueOf(DateUtils.formatNumber(mDay)));
						}
					} else {
						for (int mDay = 1; mDay < 29; mDay++) {
							dateList.add(String.valueOf(DateUtils.formatNumber(mDay)));
						}
					}
				}
				monthDate.add(dateList);
			}
			dayList.add(monthDate);
		}

		DatePickerDialog dialog = new DatePickerDialog(this, yearList,
				monthList, dayList);
		dialog.setOnDateChooseListener(new BirthdayPickListener(this));

		// The picker opens on the stored birthday, or on 19700101 when that is missing or shorter
		// than eight characters.
		Map afterLoginMap = AccessTokenKeeper.readAccessToken(this);
		String birthday = (String)afterLoginMap.get("m_birthday");
		if(AppUtils.isEmptyOrNull(birthday) || birthday.length() < 8) {
			birthday = "19700101";
		}
		// Splits the eight-digit date into its parts: "19900507" becomes "1990", "05" and "07".
		dialog.setDate(birthday.substring(0, 4), birthday.substring(4, 6), birthday.substring(6, 8));
		dialog.show();
	}

}
