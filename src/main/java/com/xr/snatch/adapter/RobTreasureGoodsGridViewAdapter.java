/*
 * Fills a grid of goods cells from maps: the first picture, a title carrying the period, a
 * percentage sold and a matching progress bar. Each cell's add-to-cart button gets a listener
 * carrying that goods id and period. The constructor reads the saved login and resolves the title
 * color once, so later changes to either need a new adapter. Recycled cells keep their views in a
 * Holder tag, and the image URL in the ImageView's tag avoids reloading the same picture.
 */
package com.xr.snatch.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.R;
import com.xr.snatch.config.ImageOptions;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;

import java.util.List;
import java.util.Map;

public class RobTreasureGoodsGridViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int itemWidth;
	Context context;
	public List alllist;

	ServerDao.RequestListener requestListener;
	private final String cartAction = "SNATCHTREATURE-ADDCART";
	String userId;
	String session;

	/**
	 * Resolved once from R.color.titlebar in the constructor.
	 */
	private int titleColor;

	public RobTreasureGoodsGridViewAdapter(LayoutInflater inflater,
			int itemWidth, Context context, List alllist,
			ServerDao.RequestListener requestListener, Handler handler) {

		// User id and session are read once, at construction; AddCartClickListener reads the
		// saved login itself when tapped.
		Map accessToken = AccessTokenKeeper.readAccessToken(context);
		this.userId = (String) accessToken.get("m_userid");
		this.session = (String) accessToken.get("m_session");

		titleColor = context.getResources().getColor(R.color.titlebar);

		this.requestListener = requestListener;
		this.alllist = alllist;
		this.inflater = inflater;
		this.itemWidth = itemWidth;
		this.context = context;
	}

	@Override
	public int getCount() {
		return alllist == null ? 0 : alllist.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {

			holder = new Holder();

			convertView = inflater.inflate(R.layout.item_robtreasure_goodsgridview,
					null);

			// An itemWidth of 0 keeps the layout's own size. For itemWidth 720, each cell is 359
			// wide and 360 high: half the width less one pixel, square otherwise.
			if (itemWidth != 0) {
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						itemWidth / 2 - 1, itemWidth / 2));
			}

			holder.gImage = (ImageView) convertView
					.findViewById(R.id.rtg_gimage);
			holder.plusCart = (ImageView) convertView
					.findViewById(R.id.rtg_tocart);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.rtg_progressBar);
			holder.gTitle = (TextView) convertView.findViewById(R.id.rtg_gtitle);

			holder.allCount = (TextView) convertView.findViewById(R.id.jindu);

			convertView.setTag(holder);

		} else {

			holder = (Holder) convertView.getTag();
		}

		if (alllist != null) {

			Map map = (Map) alllist.get(position);
			String imagesUrl;
			List temp_list = null;
			// m_picturelist may hold a List or some other value. A failed cast is swallowed,
			// leaving temp_list null.
			try {

				temp_list = (List) map.get("m_picturelist");

			} catch (Exception e) {

			}
			if (temp_list != null) {

				// The first picture is used. An empty list throws IndexOutOfBoundsException.
				imagesUrl = (String) temp_list.get(0);

			} else {

				// The non-list value's string form becomes the URL; a null value turns into
				// "null".
				imagesUrl = String.valueOf(map.get("m_picturelist"));
			}
			String title = (String) map.get("m_title");

			String allCount = (String) map.get("m_allnum");

			String lastCount = (String) map.get("m_leftno");

			String gid = (String) map.get("m_goodsid");

			String gperiod = (String) map.get("m_period");

			// The holder records which goods and period the cell now shows.
			holder.gid = gid;
			holder.gperiod = gperiod;

			// A recycled cell already showing this URL skips the reload.
			if (holder.gImage.getTag() == null
					|| !holder.gImage.getTag().equals(imagesUrl)) {

				ImageLoader.getInstance().displayImage(imagesUrl,
						holder.gImage, ImageOptions.defaultOptions());
				holder.gImage.setTag(imagesUrl);

			}
			String lastTitle = "【第" + gperiod + "期】";
			holder.gTitle.setText(lastTitle + title);

			String lastCountNumber = "剩余："+lastCount + "次";
			SpannableString msp = new SpannableString(lastCountNumber);
			msp.setSpan(new ForegroundColorSpan(titleColor),
					lastCountNumber.indexOf("：") + 1,
					lastCountNumber.indexOf("次"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// A null or non-numeric m_allnum or m_leftno throws NumberFormatException.
			Integer a = Integer.valueOf(allCount);
			Integer b = Integer.valueOf(lastCount);

			// Multiplying before dividing keeps precision. With a = 200 and b = 50: 150 * 100 /
			// 200 = 75, shown as "75%" with progress 75. Integer division truncates, and a total
			// of 0 throws ArithmeticException.
			int number = (a - b) * 100 / a;

			holder.allCount.setText(number + "%");
			holder.progressBar.setProgress(number);

			// A new listener per bind, so a recycled cell adds the goods it now shows to the cart.
			holder.plusCart.setOnClickListener(new AddCartClickListener(this, gid, gperiod));

		}

		return convertView;
	}

	/**
	 * Per-cell view cache, plus the goods id and period last bound to the cell.
	 */
	public class Holder {

		public ImageView gImage;
		public ImageView plusCart;
		public ProgressBar progressBar;
		public TextView allCount;
		public TextView lastCount;
		public TextView gTitle;
		public String gid;
		public String gperiod;

	}
}
