/*
 * Static, stateless helpers: connectivity and external-storage checks, format checks for email,
 * phone number and nickname, an avatar URL with a default fallback, Base64 between files and
 * strings, the app version name, and clipboard text. Methods that take a Context call its system
 * services or package manager, so they need a live Context.
 */
package com.xr.snatch.util;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.xr.snatch.MainActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

	/** 检查网络是否可用 */
	public static boolean isNetworkAvailable(Context context) {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and a missing active network both give false.
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				// isAvailable reports that connectivity is possible, which is a weaker test than
				// being connected.
				if (info.isAvailable()) {
					return true;
				}
			}
		}
		return false;
	}

	/** 验证邮箱格式 */
	public static boolean isEmail(String str) {
		Pattern p = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/** 验证用户头像是否可用 */
	public static String validateIconUrl(String url) {
		String defUrl = MainActivity.DEFAULTICON;
		try {
			// Any url containing the text 'null' gets the default, and a null url throws so the
			// catch also gives the default.
			if (url.contains("null")) {
				url = defUrl;
			} else {
				int indext = url.lastIndexOf("/");
				// For '.../abc.jpg' the last segment is 'abc.jpg', which has 7 characters, so it
				// is replaced by the default.
				String uri = url.substring(indext + 1, url.length());
				Log.i("YIREN", "U-uri:" + uri);
				if (uri.length() < 8) {
					//图片名字多没法验证头像是否过期了，一般长度大于8。
					url = defUrl;
				} 
			}
		} catch (Exception e) {
			url = defUrl;
		}

		return url;
	}

	/** 验证手机号码是不含特殊字符、汉字、字母 */
	public static boolean isPhoneNumber(String str) {
		boolean result = false;
		try {
			// A '1' followed by ten more ASCII digits passes; null or empty input throws inside
			// the try and gives false.
			if ((str.substring(0, 1)).equals("1") && str != null && str.length() == 11 && Pattern.compile("^[0123456789]+$").matcher(str).matches()){
				result = true;
			}

		} catch (RuntimeException e) {}
		return result;
	}
	/** 检查SD卡是否可用 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		}
	
	/** null过滤为空串 */
	public static String nullToEmpty(String str) {
		// null, empty and the word 'null' in any letter case all become an empty string.
		return TextUtils.isEmpty(str) ? "" : "null".equalsIgnoreCase(str) ? "" : str;
	}
	
	/** 验证字符串是不是空 */
	public static boolean isEmptyOrNull(String str) {
		return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str);
	}
	
	/** 提示 */
	public static void showToast(Context context,String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 是否使用无效昵称 */
	public static boolean  isInvalidName(String str){
		// The name must be 2 to 10 characters from CJK ideographs, ASCII letters, digits and
		// underscore. The anchors make find act as a full match, so 'ab' is valid and 'a' or 'ab!'
		// is not.
		Pattern pattern=Pattern.compile("^[\u4e00-\u9fa5A-Za-z_0-9]{2,10}$");
		Matcher matcher=pattern.matcher(str);
		return !matcher.find();
	}
	
//======Base64解码、编码===================================================================================
	public static String fileToBase64(File file) throws Exception {
		FileInputStream in = new FileInputStream(file);
		try {
			// The whole file is read into one array of its length. read may return fewer bytes
			// than asked, hence the loop, and an early end throws instead of encoding a short
			// buffer.
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					throw new IOException("Unexpected end of file");
				}
				off += n;
			}
			return Base64.encodeToString(data, Base64.DEFAULT);
		} finally {
			in.close();
		}
	}
	
	
	public static File base64ToFile(String base64, String fileName) {
		File file = null;
		// Malformed Base64 throws here, outside the try. Write failures are only printed, and the
		// File is still returned.
		byte[] buffer = Base64.decode(base64, Base64.DEFAULT);
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			file = new File(fileName);
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return file;
	}
	
//======System===================================================================================
	
	public static String getVersionName(Context context) {
		String version = null;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
			// A missing or empty versionName, or a failed lookup, gives '1.0'.
			if (version == null || version.length() <= 0) {
				version = "1.0";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
			version = "1.0";
		}
		return version;
	}
	
	
	/** 复制文本到剪贴板 */
	public static void copyToClipboard(String text, Context context) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Surrounding whitespace is trimmed before copying, as getClipboardText also trims on
		// reading.
		cmb.setText(text.trim());
	}
	
	/** 粘贴剪贴板文本，剪贴板为空时返回空串  */
	public static String getClipboardText(Context context) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		CharSequence text = cmb.getText();
		return text == null ? "" : text.toString().trim();
	}
	
}
