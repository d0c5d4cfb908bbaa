/*
 * Shows four fixed cells from the public goodsList, which callers assign after construction. A
 * cell whose map has m_flag "1" shows the announced text; any other flag runs a
 * LotteryCountdownTimer, kept in the cell's holder, that writes the remaining time into the cell's
 * time text. The timer is cancelled when the view leaves the window or is rebound to another goods
 * or period. It is kept running when the cell is rebound to the same draw.
 */
package com.xr.snatch.adapter;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.R;

import java.util.List;
import java.util.Map;

public class RobTreasureNSGridViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	public List goodsList;

	public RobTreasureNSGridViewAdapter(LayoutInflater inflater) {
		this.inflater = inflater;

	}

	@Override
	public int getCount() {

		// Always four cells. Positions beyond goodsList's size keep whatever they last showed.
		return 4;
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

		RTHolder holder;
		if (convertView == null) {

			holder = new RTHolder();

			convertView = inflater.inflate(R.layout.item_robtreasure_nsgridview,
					null);

			holder.gImage = (ImageView) convertView.findViewById(R.id.rt_gimage);

			holder.gTitle = (TextView) convertView.findViewById(R.id.rt_gtitle);
			holder.gTime = (TextView) convertView.findViewById(R.id.rt_gtime);

			convertView.setTag(holder);

			// Stopping the timer on detach keeps a removed cell's countdown from updating text
			// that is off screen. After reattaching, timer is null, so the next bind starts a
			// fresh one.
			final RTHolder attachedHolder = holder;
			convertView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

				@Override
				public void onViewAttachedToWindow(View v) {
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					if (attachedHolder.timer != null) {
						attachedHolder.timer.cancel();
						attachedHolder.timer = null;
					}
				}
			});

		} else {
			holder = (RTHolder) convertView.getTag();
		}

		if (goodsList != null && goodsList.size() > position) {

			Map map = (Map) goodsList.get(position);

			String imgUrl = (String) map.get("m_piclist");
			String title = (String) map.get("m_title");

			String flag = (String) map.get("m_flag");

			// a cell rebound to the same draw keeps its countdown; another row stops it
			boolean sameRow = holder.timer != null && !"1".equals(flag)
					&& String.valueOf(map.get("m_goodsid")).equals(holder.gid)
					&& String.valueOf(map.get("m_numperion")).equals(holder.gperiod);
			// When the flag is "1", sameRow is false, so any running timer is cancelled before the
			// announced text is shown.
			if (holder.timer != null && !sameRow) {
				holder.timer.cancel();
				holder.timer = null;
			}
			holder.gid = (String) map.get("m_goodsid");
			holder.gperiod = (String) map.get("m_numperion");

			ImageLoader.getInstance().displayImage(imgUrl, holder.gImage);
			holder.gTitle.setText("【第" + holder.gperiod + "期】" + title);
			// m_flag must be present; a null value throws NullPointerException here.
			if (flag.equals("1")) {

				holder.gTime.setText("已揭晓");

			} else if (!sameRow) {

				// m_lottery_time is a count of seconds from now, turned into milliseconds: "90"
				// gives 90000 ms, ticking every 10 ms. Each new timer restarts from the full value
				// in the map.
				long lotteryTime = Long.valueOf((String) map
						.get("m_lottery_time"));
				holder.timer = new LotteryCountdownTimer(lotteryTime * 1000, 10, holder.gTime);
				holder.timer.start();
			}
		}

		return convertView;
	}

	public class RTHolder {

		public ImageView gImage;
		public TextView gTitle;
		public TextView gTime;
		public String gid;
		public String gperiod;
		CountDownTimer timer;

	}

	/**
	 * Countdown that writes the remaining time into one TextView and switches it to the announced
	 * text when time runs out.
	 */
	class LotteryCountdownTimer extends CountDownTimer {

		private TextView timeText;

		public LotteryCountdownTimer(long millisInFuture,
				long countDownInterval, TextView timeText) {
			super(millisInFuture, countDownInterval);

			this.timeText = timeText;
		}

		@Override
		public void onFinish() {
			this.cancel();
			timeText.setText("已揭晓");

		}

		@Override
		public void onTick(long millisUntilFinished) {

			if (millisUntilFinished < 0 || timeText == null)
				return;

			// For 125340 ms: ms=340, ss=5, mm=2, shown as 02:05:34, with the last field in
			// hundredths. Minutes below 10 get a leading zero.
			long ms = (millisUntilFinished % 1000);
			long ss = ((millisUntilFinished - ms) / 1000) % 60;
			// Minutes are not folded into hours: 3,700,000 ms gives mm = 61, ss = 40, shown as
			// 61:40:00.
			long mm = ((millisUntilFinished - ms) / 1000 - ss) / 60;
			String sms = ms / 10 < 10 ? ("0" + ms / 10) : String.valueOf(ms / 10);
			String sss = ss < 10 ? ("0" + ss) : String.valueOf(ss);
			String smm = mm < 10 ? ("0" + mm) : String.valueOf(mm);

			String ts = smm + ":" + sss + ":" + sms;

			timeText.setText(ts);
		}
	}
}
