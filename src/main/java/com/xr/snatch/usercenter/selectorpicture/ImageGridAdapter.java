/*
 * Backs the photo grid of one album and tracks how many items are marked in this grid. A new mark
 * is refused once that number plus the paths already in Bimp.drr reaches MAX_COUNT. A refused tap
 * sends MSG_LIMIT to the given handler. An accepted tap flips the item, redraws the grid and
 * reports the count to the response listener.
 */
package com.xr.snatch.usercenter.selectorpicture;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.R;

import java.util.List;

/**
 * 相册内图片列表，选中的图片半透明显示；晒单最多3张（含已选的）
 */
class ImageGridAdapter extends BaseAdapter {
	static final int MAX_COUNT = 3;
	static final int MSG_LIMIT = 0;

	interface ResponseListener {
		void onResponse(int count);
	}

	final Activity activity;
	final List items;
	final Handler handler;
	private ResponseListener responseListener;
	/**
	 * Counts only the marks made in this grid. The constructor clears every isSelected flag, so
	 * the count starts at 0 in step with the flags.
	 */
	private int selectedCount = 0;

	ImageGridAdapter(Activity activity, List items, Handler handler) {
		this.activity = activity;
		this.items = items;
		this.handler = handler;
		if (items != null) { // 每次进入都从未选中开始
			for (Object o : items) ((ImageItem) o).isSelected = false;
		}
	}

	void setResponseListener(ResponseListener listener) {
		responseListener = listener;
	}

	/** 切换选中状态，超过上限时通知 handler */
	void toggle(int position) {
		ImageItem item = (ImageItem) items.get(position);
		// For example, with 2 paths already in drr and 1 item marked here, 1 + 2 = 3 reaches the
		// limit, so a new mark is refused. Unmarking is always allowed.
		if (!item.isSelected && selectedCount + Bimp.drr.size() >= MAX_COUNT) {
			handler.sendEmptyMessage(MSG_LIMIT);
			return;
		}
		item.isSelected = !item.isSelected;
		selectedCount += item.isSelected ? 1 : -1;
		notifyDataSetChanged();
		if (responseListener != null) {
			responseListener.onResponse(selectedCount);
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_image, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_img);
		ImageItem item = (ImageItem) items.get(position);
		ImageLoader.getInstance().displayImage("file://" + item.imagePath, image);
		image.setAlpha(item.isSelected ? 0.5f : 1f);
		return convertView;
	}
}
