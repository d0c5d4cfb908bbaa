/*
 * Handles a tap on one tag of an AutoFitView: every tag in tagViews gets the grey-bordered
 * background, the tapped one turns red, and its view id is reported.
 */
package com.xr.snatch.widget;

import android.view.View;
import android.widget.TextView;

import com.xr.snatch.R;

import java.util.List;

class AutoFitItemClickListener implements View.OnClickListener {

	final AutoFitView view;

	AutoFitItemClickListener(AutoFitView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// Unchecked cast, so tagViews must hold only TextViews or this loop throws
		// ClassCastException.
		for (TextView tv : (List<TextView>) this.view.tagViews) {
			tv.setBackground(this.view.getResources().getDrawable(R.drawable.bg_white_sideline_grey_nr));
		}
		v.setBackground(this.view.getResources().getDrawable(R.drawable.bg_white_sideline_red_nr));
		// The listener receives the tapped view's id, not its position in tagViews.
		this.view.selectListener.onIndexChanged(v.getId());
	}

}
