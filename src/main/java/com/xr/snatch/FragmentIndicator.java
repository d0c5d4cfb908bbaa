/*
 * Builds a horizontal bar of five equal-width tabs from tab_bottom_nav, each with an icon and a
 * title, and keeps one of them marked as selected. The constructor inflates each tab, tags it with
 * its index and then marks tab 0. setIndicator restyles every tab and records currentIndex. A
 * click first reports the new index to the listener and then restyles the tabs, so the host can
 * switch its page and both stay in step.
 */
package com.xr.snatch;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 夺宝首页底部的五个标签，和商城的 NMFragmentIndicator 一样使用 tab_bottom_nav
 */
public class FragmentIndicator extends LinearLayout implements View.OnClickListener {

	/**
	 * The three resource arrays are parallel by tab index and must keep the same length, because
	 * tabViews is sized from titleRes and indexes into all of them.
	 */
	private static final int[] iconNormalRes = {R.drawable.tab_home, R.drawable.tab_newest,
			R.drawable.tab_red, R.drawable.tab_cart, R.drawable.tab_user};
	private static final int[] iconSelectedRes = {R.drawable.tab_home_pre, R.drawable.tab_newest_pre,
			R.drawable.tab_red_pre, R.drawable.tab_cart_pre, R.drawable.tab_user_pre};
	private static final int[] titleRes = {R.string.tab_01, R.string.tab_02, R.string.tab_03,
			R.string.tab_04, R.string.tab_05};
	private static final int SELECTED_COLOR = 0xffff0000;
	private static final int NORMAL_COLOR = Color.argb(255, 152, 152, 152);

	private final View[] tabViews = new View[titleRes.length];
	private int currentIndex = 0;
	private OnIndicateListener listener;

	public FragmentIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundColor(Color.WHITE);
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < tabViews.length; i++) {
			View tab = inflater.inflate(R.layout.tab_bottom_nav, this, false);
			// Width 0 with weight 1 splits the bar evenly among the five tabs.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			((TextView) tab.findViewById(R.id.tv_icon)).setText(titleRes[i]);
			tab.findViewById(R.id.hint_tv).setVisibility(View.GONE);
			// The boxed index is read back in onClick to tell which tab was tapped.
			tab.setTag(i);
			tab.setOnClickListener(this);
			addView(tab, lp);
			tabViews[i] = tab;
		}
		setIndicator(0);
	}

	/** 选中第 which 个标签，其他恢复 */
	public void setIndicator(int which) {
		// An index outside 0 to 4 leaves every tab in its normal style but is still stored as
		// currentIndex.
		for (int i = 0; i < tabViews.length; i++) {
			((ImageView) tabViews[i].findViewById(R.id.iv_icon))
					.setImageResource(i == which ? iconSelectedRes[i] : iconNormalRes[i]);
			((TextView) tabViews[i].findViewById(R.id.tv_icon))
					.setTextColor(i == which ? SELECTED_COLOR : NORMAL_COLOR);
		}
		currentIndex = which;
	}

	public void setOnIndicateListener(OnIndicateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		// Without a listener a click changes nothing, and a click on the tab that is already
		// selected is ignored.
		if (listener != null && index != currentIndex) {
			listener.onIndicate(index);
			setIndicator(index);
		}
	}

	public interface OnIndicateListener {
		void onIndicate(int which);
	}
}
