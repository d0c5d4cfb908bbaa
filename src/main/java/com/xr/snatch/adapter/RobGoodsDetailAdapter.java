/*
 * Shows one RobGoodsDetailBean per row: avatar, phone, IP, join count and join time. Rows are
 * inflated from the stored Context and cache their views in a RobGoodsHolder tag. The avatar URL
 * passes through AppUtils.validateIconUrl before ImageLoader loads it. Unlike the comment adapter,
 * no URL tag is kept, so the avatar load is requested on every bind.
 */
package com.xr.snatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.R;
import com.xr.snatch.bean.RobGoodsDetailBean;
import com.xr.snatch.util.AppUtils;

import java.util.List;

public class RobGoodsDetailAdapter extends BaseAdapter {

	private Context context;
	public List list;

	public RobGoodsDetailAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {

		// A null list shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RobGoodsHolder rgHolder;
		if (convertView == null) {

			// Inflating with a null parent means the list supplies default layout params for the
			// row.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_robgoodsdetail, null);
			rgHolder = new RobGoodsHolder();
			rgHolder.userImage = (ImageView) convertView
					.findViewById(R.id.userimg);
			rgHolder.userPhone = (TextView) convertView
					.findViewById(R.id.userphone);
			rgHolder.userIp = (TextView) convertView.findViewById(R.id.userip);
			rgHolder.joinCount = (TextView) convertView
					.findViewById(R.id.joinNumber);
			rgHolder.joinTime = (TextView) convertView
					.findViewById(R.id.jointime);
			convertView.setTag(rgHolder);

		} else {

			rgHolder = (RobGoodsHolder) convertView.getTag();
		}

		// Each entry must be a RobGoodsDetailBean, or the casts throw ClassCastException.
		if (list != null) {

			String image_url = ((RobGoodsDetailBean) list.get(position))
					.getUserheadImage();
			// The raw head-image URL is passed through AppUtils.validateIconUrl and the result is
			// what gets loaded.
			image_url = AppUtils.validateIconUrl(image_url);
			ImageLoader.getInstance().displayImage(image_url,
					rgHolder.userImage);
			rgHolder.userPhone.setText(((RobGoodsDetailBean) list
					.get(position)).getUserPhone());
			rgHolder.userIp
					.setText(((RobGoodsDetailBean) list.get(position)).getUserIp());
			rgHolder.joinCount
					.setText(((RobGoodsDetailBean) list.get(position))
							.getJoinNumber());
			rgHolder.joinTime.setText(((RobGoodsDetailBean) list.get(position))
					.getJoinTime());
		}

		return convertView;
	}

	/**
	 * Per-row view cache, stored as the row's tag.
	 */
	class RobGoodsHolder {

		private ImageView userImage;
		private TextView userPhone;
		private TextView userIp;
		private TextView joinCount;
		private TextView joinTime;

	}
}
