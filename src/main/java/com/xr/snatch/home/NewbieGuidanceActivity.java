/*
 * Shows four guide images from the app assets. Each is stretched to the screen width with its
 * height scaled to keep the image's aspect ratio, and the back area's listener closes the screen.
 */
package com.xr.snatch.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.xr.snatch.R;

public class NewbieGuidanceActivity extends Activity {
	private RelativeLayout backLayout;
	private ImageView page1;
	private ImageView page2;
	private ImageView page3;
	private ImageView page4;
	private int screenWidth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newbieguidance);
		initViews();
	}

	private void initViews() {
		screenWidth=getWindowManager().getDefaultDisplay().getWidth();
		backLayout=(RelativeLayout) findViewById(R.id.nb_back);
		backLayout.setOnClickListener(new NewbieGuidanceCloseListener(this));
		page1=(ImageView)findViewById(R.id.nb_p1);
		page2=(ImageView)findViewById(R.id.nb_p2);
		page3=(ImageView)findViewById(R.id.nb_p3);
		page4=(ImageView)findViewById(R.id.nb_p4);
		loadImage(page1, "images/p1.png");
		loadImage(page2, "images/p2.png");
		loadImage(page3, "images/p3.png");
		loadImage(page4, "images/p4.png");
		
	}

	private void loadImage(ImageView imageView,String url) {
		// Wraps the relative path in the loader's assets scheme, so images/p1.png is read from the
		// app's assets folder.
		String path=ImageDownloader.Scheme.ASSETS.wrap(url);
		// Loads synchronously on the calling thread only to read the bitmap's size; displayImage
		// below then shows the same asset path.
		Bitmap bitmap=ImageLoader.getInstance().loadImageSync(path);
		// The height keeps the aspect ratio: on a 1080-pixel-wide screen a 750 by 1334 image gets
		// 1080*1334/750 = 1920 pixels after integer division. The params type requires each
		// ImageView to sit in a LinearLayout.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(screenWidth, screenWidth*bitmap.getHeight()/bitmap.getWidth());
		imageView.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(path,imageView);
	}
	
}
