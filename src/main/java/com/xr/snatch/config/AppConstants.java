/*
 * Holds compile-time constants for the Android client: server endpoints and connection settings,
 * server error codes, message codes for handlers, page links, key names for stored user fields and
 * preference file names. The only method, accessUserKey, gathers a subset of the user-field key
 * names into one array so callers can read or write a user record field by field.
 */
package com.xr.snatch.config;

import com.xr.snatch.util.FileUtils;

/**
 * 常量类
 * 
 */
public class AppConstants {
	
	//对安卓端公用数据放在这里
	public static final boolean CHessianDebug=false;
	/**
	 * Timeout value passed to the remote-call client, with debug logging off per the flag above.
	 */
	public static final int CHessianTimeOut=5000;
	public static final String CServerUrl="http://www.app.example/AppServer/NetServer";
	public static final String NMCServerUrl="http://www.app.example/AppServer/NetServer";
	/**
	 * Key names under which an error code and its description are looked up in a response map.
	 */
	public static final String ERRORCODE="ERRORCODE";
	public static final String ERRORDESTRIPTION="ERRORDESTRIPTION";
	/**
	 * Same value as ERRORCODE_0000, so a request code and the error code for "0000" compare equal.
	 */
	public static final String REQUEST_CODE_0="0000";
	
	
	/**
	 * Four distinct response error codes; compare them as strings, since "0001" and 1 are not
	 * equal.
	 */
	public static final String ERRORCODE_0000="0000";
	public static final String ERRORCODE_0001="0001";
	public static final String ERRORCODE_0002="0002";
	public static final String ERRORCODE_0003="0003";
	
	public static final int REQUEST_SAD=274;
	/**
	 * Handler message codes 17 through 24, one apart, which never clash with the 0 to 2 codes
	 * below.
	 */
	public static final int HANDLER_CODE_A=17;
	public static final int HANDLER_CODE_B=18;
	public static final int HANDLER_CODE_C=19;
	public static final int HANDLER_CODE_D=20;
	public static final int HANDLER_CODE_E=21;
	public static final int HANDLER_CODE_F=22;
	public static final int HANDLER_CODE_G=23;
	public static final int HANDLER_CODE_H=24;
	
	
	/**
	 * Chained from HANDLER_CODE_00, so HANDLER_CODE_01 is 1 and HANDLER_CODE_02 is 2; changing the
	 * base shifts both.
	 */
	public static final int HANDLER_CODE_00=0;
	public static final int HANDLER_CODE_01=HANDLER_CODE_00+1;
	public static final int HANDLER_CODE_02=HANDLER_CODE_01+1;
	
	//联网等待时间
		public static final int NETLINKWAIT=500;
	//联网次数
		public static final int NETLINKTIMES=1;
		/**
		 * Zero wait, so a sleep using this value returns at once.
		 */
		public static final int SLEEPFACEWAIT=0;
	
		/**
		 * Key used to store whether push is enabled.
		 */
		static public final String PUSHFLAG="pushflag";//推送标示
		static public final String HELPURL="http://203.0.113.10/AppServer/xieyi/helppage.html";
		static public final String USERPROTOCOL="http://docs.app.example/AppServer/xieyi/xieyi.html";
		static public final String USERPROTOCOL2="http://docs.app.example/AppServer/xieyi/xieyi.html";
		static public final String PROBLEMURL="http://203.0.113.10/AppServer/xieyi/answerpage.html";
		static public final String ABOUTUS="http://docs.app.example/AppServer/xieyi/aboutus.html";
		static public final String PARTNER="YOUR_ALIPAY_PARTNER_ID";
		static public final String SELLER="seller@app.example";
		static public final String QQ="100000000";
		
		
		/**
	 * 测试图片地址
	 */
	static public final String IMAGE_URL1="http://photo.enterdesk.com/2011-10-11/enterdesk.com-A4181402CBB103D493654954ACB1585F.jpg";
	/**
	 * Sample remote images for trying out image loading.
	 */
	static public final String IMAGE_URL2="http://img.pconline.com.cn/images/upload/upc/tx/wallpaper/1205/31/c1/11821655_1338436205796.jpg";
	static public final String IMAGE_URL3="http://attimg.dospy.com/img/day_140825/20140825_4d9e929245c1c18b2c30dpngn2c1cxXC.jpg";
	static public final String IMAGE_URL4="http://images.forwallpaper.com/files/images/7/76b4/76b419c2/695493/wallpapers-wood-android-wallpaperhd-wallpaper.jpg";
	static public final String IMAGE_URL5="http://fc03.deviantart.net/fs71/f/2013/006/2/3/235d39980d8adce4109bc9e421cc70fb-d5qp3r4.png";
	static public final String IMAGE_URL6="http://images.forwallpaper.com/files/images/e/eef4/eef43bf7/637023/wallpaper-apple-android-wallpapers-wallpaperhd.jpg";
	
	
	
	
	/********* 图片缓存地址 *********/
	static public final String ICONURI = FileUtils.SDPATH + "/" + AppConstants.DEFAULTICON+".JPEG";

	/**
	 * 缺省名称
	 */
	static public final String DEFAULTICON="defaulticon";
	/**
	 * 登录到哪个模块进行操作
	 */
	static public final String JUDGEMETHOD="JUDGEMETHOD";
	
	/********* 运行设置 *********/
	static public final int ADATPER_COUNT = 0;
	/**
	 * Key name for stored data-access state.
	 */
	static public final String ACCESS_DATA_STATE="ACCESS_DATA_STATE";
	
	/********* 参数 ********/
	/************* 用户表属性 ***************/
	/**
	 * 用户联合主键参数
	 */
	static public final String KEY_UNITID="m_uid";
	/**
	 * 用户名参数
	 */
	static public final String KEY_UNAME="m_name";
	/**
	 * 密码参数
	 */
	static public final String KEY_PASSWORD="m_password";
	/**
	 * 用户识别号
	 */
	static public final String KEY_UID="m_userid";
	/**
	 * 会话参数
	 */
	static public final String KEY_SESSION="m_session";
	/**
	 * 代码参数
	 */
	static public final String KEY_CODE="m_code";
	/**
	 * 快递
	 */
	static public final String KEY_KD="m_kuaidi";
	/**
	 * 是否已登录
	 */
	static public final String KEY_ISLOGIN="islogin";
	/**
	 * 宝币参数
	 */
	static public final String KEY_BAOBI="m_baobi";
	
	/**
	 * 昵称
	 */
	static public final String KEY_NICKNAME="m_nickname";
	/**
	 * 电话
	 */
	static public final String KEY_PHONE="m_phone";
	/**
	 * 头像
	 */
	static public final String KEY_HEADIMG_STR="m_headpicture";
	
	/**
	 * 用户等级
	 */
	static public final String KEY_ULEVEL="m_userlevel";
	/**
	 * 最近宝币
	 */
	static public final String KEY_LASTBAOBI="m_baobi";
	/**
	 * 性别
	 */
	static public final String KEY_SEX="m_sex";
	/**
	 * 生日
	 */
	static public final String KEY_BIRTH="m_birthday";
	/**
	 * 打开什么页面
	 */
	static public final String KEY_OPEN="m_openwho";
	/**
	 * 是否关闭
	 */
	static public final String KEY_CLOSE="m_close";
	/**
	 * 红包数量
	 */
	static public final String KEY_RPCOUNT="m_redpocket";
	
	/**
	 * 所有用户信息字段
	 * @return
	 */
	static public String[] accessUserKey(){
		// Builds a new array of 13 user-field keys in a fixed order; KEY_KD, KEY_ISLOGIN,
		// KEY_OPEN, KEY_CLOSE and KEY_RPCOUNT are left out, while KEY_LASTBAOBI is covered only
		// because it shares KEY_BAOBI's string.
		String[] mPDSName = new String[] { KEY_UNITID,KEY_HEADIMG_STR,KEY_NICKNAME,KEY_PHONE,KEY_UID,KEY_UNAME,KEY_CODE,
				KEY_SESSION,KEY_PASSWORD,KEY_ULEVEL,KEY_BAOBI,KEY_SEX,KEY_BIRTH};
		// A fresh array is returned on each call, so a caller that reorders or changes it does not
		// affect other callers.
		return mPDSName;
	}
	
	
	
	/************* 设置表属性 ***************/
	/**
	 * 设置名称
	 */
	static public final String PREFERENCES_NAME_SETTING="setting";
	/**
	 * 用户名称
	 */
	static public final String PREFERENCES_NAME="userinfo";
	/**
	 * 快递名称
	 */
	static public final String PREFERENCES_NAME_KD="kdinfo";
	/**
	 * 红包名称
	 */
	static public final String PREFERENCES_NAME_RP="redPacket";
	
	
}
