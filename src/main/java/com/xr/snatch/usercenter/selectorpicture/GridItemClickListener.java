/*
 * Forwards a tapped grid position to the adapter's toggle, which applies the limit, redraws the
 * grid and reports the new count.
 */
package com.xr.snatch.usercenter.selectorpicture;

import android.view.View;
import android.widget.AdapterView;

/** 点击图片：选中或取消选中 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	final ImageGridActivity activity;

	GridItemClickListener(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.adapter.toggle(position);
	}
}
