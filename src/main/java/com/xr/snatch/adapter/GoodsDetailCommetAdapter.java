/*
 * Binds a list of comment maps to rows showing the avatar, user name, star rating, formatted time
 * and text. Each row caches its views in a CommentHolder stored as the view tag, so recycled rows
 * skip findViewById. The avatar URL is kept as the ImageView's tag to avoid reloading the same
 * picture.
 */
package com.xr.snatch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.R;
import com.xr.snatch.util.TimeFormatter;
import com.xr.snatch.widget.RatingBar;

import java.util.List;
import java.util.Map;

public class GoodsDetailCommetAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	public List list;

	public GoodsDetailCommetAdapter(LayoutInflater inflater, List list) {
		this.inflater = inflater;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Row data can't be fetched through getItem; it is read from the public list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CommentHolder holder;
		if (convertView == null) {

			holder = new CommentHolder();

			// Inflating with a null parent means the list supplies default layout params for the
			// row.
			convertView = inflater.inflate(R.layout.item_goodscomment, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.uimage);
			holder.userName = (TextView) convertView.findViewById(R.id.uname);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingbar);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);

			// The rating bar is display-only here, so taps don't change the shown stars.
			holder.ratingBar.setmClickable(false);

			convertView.setTag(holder);

		} else {

			holder = (CommentHolder) convertView.getTag();

		}
		if (list != null) {

			// Each entry must be a Map whose values under these m_ keys are Strings, or the casts
			// throw ClassCastException.
			Map map = (Map) list.get(position);
			String avatarUrl = (String) map.get("m_headpicture");
			String userName = (String) map.get("m_name");
			String commentTime = (String) map.get("m_buildtime");
			String commentStar = (String) map.get("m_star");
			String commentContent = (String) map.get("m_content");

			// reload when the recycled row still shows another user's avatar
			if (holder.avatar.getTag() == null
					|| !holder.avatar.getTag().equals(avatarUrl)) {
				ImageLoader.getInstance().displayImage(avatarUrl, holder.avatar);
				holder.avatar.setTag(avatarUrl);
			}

			holder.userName.setText(userName);
			// TimeFormatter turns the raw m_buildtime string into the text shown.
			holder.time.setText(TimeFormatter.format(commentTime));
			holder.content.setText(commentContent);

			// Integer.valueOf throws NumberFormatException when m_star is null or not a whole
			// number, e.g. "4.5".
			holder.ratingBar.setStar(Integer.valueOf(commentStar));

		}

		return convertView;
	}

	/**
	 * Per-row cache of the inflated child views, kept as the row's tag.
	 */
	class CommentHolder {

		public ImageView avatar;
		public TextView userName;
		public RatingBar ratingBar;
		public TextView time;
		public TextView content;

	}

}
