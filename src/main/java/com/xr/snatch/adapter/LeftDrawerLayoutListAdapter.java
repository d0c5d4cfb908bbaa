/*
 * Shows category maps two per row in a drawer list. getCount halves the list, rounding up. getView
 * puts item 2p on the left and item 2p+1 on the right of row p, hiding the right half when no item
 * is left. Each bind attaches fresh click listeners that receive the adapter and the row position.
 * The constructor keeps a Context, a refresh callback and an Intent aimed at
 * ClassifyDetailActivity.
 */
package com.xr.snatch.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.R;
import com.xr.snatch.config.ImageOptions;
import com.xr.snatch.home.ClassifyDetailActivity;
import com.xr.snatch.mainfragment.RobTreasureFragment;

import java.util.List;
import java.util.Map;

public class LeftDrawerLayoutListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	public List ldlllist;
	Context context;

	RobTreasureFragment.RefreshCallback callback;
	Intent intent;

	public LeftDrawerLayoutListAdapter(Context context,
			LayoutInflater inflater, List ldlllist,
			RobTreasureFragment.RefreshCallback callback) {
		this.inflater = inflater;
		this.ldlllist = ldlllist;

		this.context = context;
		this.callback = callback;

		// The Intent is built once and reused rather than created per click.
		intent = new Intent(context, ClassifyDetailActivity.class);

	}

	@Override
	public int getCount() {

		// two categories per row
		int lg = ldlllist.size();
		int count;
		// For 5 categories: 5 % 2 = 1, so 5 / 2 + 1 = 3 rows; for 4 it is 2 rows.
		if (lg % 2 == 0) {
			count = lg / 2;
		} else {
			count = lg / 2 + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LeftDrawerHolder holder;
		if (convertView == null) {
			holder = new LeftDrawerHolder();
			convertView = inflater.inflate(R.layout.item_robtreasure_leftdrawer_list,
					null);

			holder.leftText = (TextView) convertView
					.findViewById(R.id.item1_text);
			holder.leftImage = (ImageView) convertView
					.findViewById(R.id.item1_image);
			holder.leftItemLayout = (LinearLayout) convertView.findViewById(R.id.vrl_item1);

			holder.rightText = (TextView) convertView
					.findViewById(R.id.item2_text);
			holder.rightImage = (ImageView) convertView
					.findViewById(R.id.item2_image);
			holder.rightItemLayout = (LinearLayout) convertView.findViewById(R.id.vrl_item2);

			convertView.setTag(holder);

		} else {

			holder = (LeftDrawerHolder) convertView.getTag();

		}

		if (ldlllist != null) {

			// Row 2, for example, uses items 4 and 5. A missing m_classifypicture or
			// m_classifyname key throws NullPointerException at toString.
			Map map = (Map) ldlllist.get(position * 2);
			String leftImg = map.get("m_classifypicture").toString();
			String leftTitle = map.get("m_classifyname").toString();

			ImageLoader.getInstance().displayImage(leftImg, holder.leftImage,
					ImageOptions.defaultOptions());
			holder.leftText.setText(leftTitle);

			// With 5 items, row 2 needs index 5, and 5 <= 5 hides the right half.
			if (ldlllist.size() <= position * 2 + 1) {

				// Only the image and text are hidden; the right layout keeps its place in the row.
				holder.rightImage.setVisibility(View.INVISIBLE);
				holder.rightText.setVisibility(View.INVISIBLE);

			} else {

				Map map1 = (Map) ldlllist.get(position * 2 + 1);
				String rightImg = map1.get("m_classifypicture").toString();
				String rightTitle = map1.get("m_classifyname").toString();

				// Visibility is reset here because a recycled row may have had its right half
				// hidden for the last, odd row.
				holder.rightImage.setVisibility(View.VISIBLE);
				holder.rightText.setVisibility(View.VISIBLE);

				ImageLoader.getInstance().displayImage(rightImg,
						holder.rightImage, ImageOptions.defaultOptions());

				holder.rightText.setText(rightTitle);

			}

		}

		// Listeners are recreated on every bind so a recycled row carries its current position
		// rather than the one it was first built for.
		holder.leftItemLayout.setOnClickListener(new EvenClassifyClickListener(this, position));
		holder.rightItemLayout.setOnClickListener(new OddClassifyClickListener(this, position));

		return convertView;
	}

	/**
	 * Caches both halves' views for one row, kept as the row's tag.
	 */
	class LeftDrawerHolder {
		public TextView leftText;
		public ImageView leftImage;
		public LinearLayout leftItemLayout;
		public TextView rightText;
		public ImageView rightImage;
		public LinearLayout rightItemLayout;
	}

}
