/*
 * An image carousel built on a ViewPager whose adapter creates one ImageView per URL. Each image
 * is loaded through Universal Image Loader and gets a BannerItemClickListener with its position.
 * While the view is attached, a Timer advances currentPosition every 4 seconds and sends a message
 * to BannerPageHandler. The page listener keeps currentPosition in step with swipes, so the next
 * tick continues from the visible page.
 */
package com.xr.snatch.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 轮播图：urlList为图片地址，strList为每张图的说明（可为空表）；每4秒翻到下一张，点击回调BannerClickListener。
 */
public class BannerView extends FrameLayout {

	public interface BannerClickListener {
		void onBannerClick(int position);
	}

	ViewPager viewPager;
	int currentPosition;
	BannerClickListener clickListener;
	private ArrayList urlList;
	private ArrayList strList;
	/**
	 * The timer thread only sends this handler an empty message; it does not touch the pager
	 * itself.
	 */
	private final BannerPageHandler pageHandler = new BannerPageHandler(this);
	private Timer timer;

	public BannerView(Context context, ArrayList urlList, ArrayList strList, BannerClickListener listener) {
		super(context);
		this.urlList = urlList;
		this.strList = strList;
		this.clickListener = listener;
		viewPager = new ViewPager(context);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
			}
		});
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setupBanner();
	}

	/**
	 * Setting a list does not rebuild the pages; call setupBanner afterwards to rebuild them from
	 * it.
	 */
	public void setUrlList(ArrayList urlList) {
		this.urlList = urlList;
	}

	public void setStrList(ArrayList strList) {
		this.strList = strList;
	}

	/** 按当前的图片列表重建页面，从第一张开始 */
	public void setupBanner() {
		currentPosition = 0;
		// A fresh adapter makes the pager drop its old pages and start again at item 0.
		viewPager.setAdapter(new BannerAdapter());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Each attach creates a new Timer, so re-attaching restarts the 4-second cadence.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				int count = urlList == null ? 0 : urlList.size();
				if (count > 1) {
					// Wraps to 0 after the last page; with 3 images it runs 0, 1, 2, 0. With one
					// image or none it never advances.
					currentPosition = (currentPosition + 1) % count;
					pageHandler.sendEmptyMessage(0);
				}
			}
		}, 4000, 4000);
	}

	@Override
	protected void onDetachedFromWindow() {
		timer.cancel();
		super.onDetachedFromWindow();
	}

	class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urlList == null ? 0 : urlList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			// Captions are optional; a shorter strList just leaves later images without a content
			// description.
			if (strList != null && position < strList.size())
				image.setContentDescription(String.valueOf(strList.get(position)));
			image.setOnClickListener(new BannerItemClickListener(BannerView.this, position));
			ImageLoader.getInstance().displayImage(String.valueOf(urlList.get(position)), image);
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are not reused; each destroyed page is removed here and created again when it
			// comes back.
			container.removeView((View) object);
		}
	}
}
