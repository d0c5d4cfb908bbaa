/*
 * Sets up process-wide services when the application starts. It stores itself, the screen size and
 * the density in static fields, configures JPush with a custom notification layout, and registers
 * the crash handler. It then configures Universal Image Loader and xUtils BitmapUtils, and writes
 * the launcher icon to a file named like IMGNAME. Other code sees the static fields filled only
 * after onCreate has run; before that they hold null and 0.
 */
package com.xr.snatch.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.xr.snatch.R;
import com.xr.snatch.config.ImageOptions;
import com.xr.snatch.util.CrashHandler;
import com.xr.snatch.util.FileUtils;
import com.xr.snatch.util.ImageLoader2;

import java.io.File;
import java.io.IOException;

public class App extends Application {
	/**
	 * Assigned first in onCreate, so initImageLoader can pass it as the Context.
	 */
	public static Application app;
	public static int width = 0;
	public static int height = 0;
	public static float density = 0;  
	
	public static final String IMGNAME = "sharedimage";
	/**
	 * Null until onCreate reaches initBitmapUtils.
	 */
	public BitmapUtils bitmapUtils;// 获取图片的工具类

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		

		// 极光推送
		// 设置开启日志,发布时请关闭日志
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);

		// 指定定制的 Notification Layout
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(
				this, R.layout.notification_custom, R.id.custom_icon,
				R.id.tv_custom_title, R.id.tv_custom_content);

		// 指定最顶层状态栏小图标
		builder.statusBarDrawable = R.drawable.ic_launcher;

		builder.developerArg0 = "developerArg2";

		// 指定下拉状态栏时显示的通知图标
		builder.layoutIconDrawable = R.drawable.ic_launcher;
		JPushInterface.setPushNotificationBuilder(2, builder);
		JPushInterface.setDefaultPushNotificationBuilder(builder);

		DisplayMetrics dm = new DisplayMetrics();
		dm = this.getResources().getDisplayMetrics();
		// Pixel sizes for the configuration at startup; nothing here refreshes them if the screen
		// rotates later.
		width = dm.widthPixels;
		height = dm.heightPixels;
		density = dm.density;
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());

		// Each loader gets its own cache and a pool of 3 threads.
		initImageLoader();
		initBitmapUtils();

		Bitmap actualImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		// Uses the same name as IMGNAME; where the file lands is decided by FileUtils.saveBitmap.
		FileUtils.saveBitmap(actualImage, "sharedimage");
	}

	@SuppressWarnings("deprecation")
	private void initBitmapUtils() {

		bitmapUtils = ImageLoader2.createBitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.empty_image1);// 图片加载之前显示的的图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.empty_image1);// 加载失败显示的图片
		// RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888, halving bitmap memory but
		// dropping alpha.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configThreadPoolSize(3);// 线程数
		// The value is in milliseconds, so 3000 means 3 seconds.
		bitmapUtils.configDefaultConnectTimeout(3000);

		ScaleAnimation sa = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sa.setDuration(100);
	}

	@SuppressWarnings("deprecation")
	private void initImageLoader() {
		// The relative path is resolved under external storage when that is usable, otherwise
		// under the app's own cache directory.
		File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils
				.getOwnCacheDirectory(app, "PhotoCircle_IL/Cache");
		Log.e("cacheDir", cacheDir.getPath());
		// Priority NORM_PRIORITY - 2 works out to 5 - 2 = 3, below normal. LIFO loads the most
		// recently requested image first. 50 * 1024 * 1024 is 52,428,800 bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				app)
				.threadPoolSize(3)
				.defaultDisplayImageOptions(
						ImageOptions.defaultOptions())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				// 磁盘缓存大小50MB
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				// 自定义生成cache key，会覆盖上面的配置
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				// 100个文件
				.diskCacheFileCount(100)
				.diskCache(createDiskCache(cacheDir))
				// 输出日志
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Builds an LRU disk cache capped at 52,428,800 bytes and 100 files, with files named by hash
	 * code; the null argument is the reserve directory.
	 */
	private static DiskCache createDiskCache(File cacheDir) {
		try {
			return new LruDiskCache(cacheDir, null, new HashCodeFileNameGenerator(),
					50 * 1024 * 1024, 100);
		} catch (IOException e) {
			Log.e("cacheDir", "disk cache init failed", e);
			// null lets the loader build its default cache with the size and file limits
			return null;
		}
	}

	/**
	 * Finds this process's name by matching its pid against the running app processes; returns
	 * null when no entry matches.
	 */
	public static String getCurProcessName(Context context) {

		int pid = android.os.Process.myPid();

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses()) {

			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

}
