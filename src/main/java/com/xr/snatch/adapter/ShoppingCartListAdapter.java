/*
 * Builds three cart rows, inflating a fresh view on every call without recycling. Each row shows
 * the same fixed total and remaining counts. A checkbox appears only while flag is true, and is
 * pre-checked when checkFlag is also true. Each row's all-remaining button gets a
 * CartQuantityClickListener holding that row's holder with its counts. The checkbox listener
 * receives the adapter, which also holds the summary TextView passed in.
 */
package com.xr.snatch.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xr.snatch.R;

public class ShoppingCartListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Controls checkbox visibility. Changes take effect only when rows are rebuilt through
	 * getView.
	 */
	public boolean flag = false;
	public boolean checkFlag = false;
	TextView summaryText;

	public ShoppingCartListAdapter(LayoutInflater inflater, TextView summaryText) {

		this.inflater = inflater;
		this.summaryText = summaryText;

	}

	@Override
	public int getCount() {

		return 3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is ignored and a fresh view is built each time, so checkbox state always
		// comes from flag and checkFlag.
		CartItemHolder ci = new CartItemHolder();

		convertView = inflater.inflate(R.layout.item_shoppingcart_list, null);

		ci.checkBox = (CheckBox) convertView.findViewById(R.id.check);
		ci.image = (ImageView) convertView.findViewById(R.id.scf_gimage);
		ci.allCount = (TextView) convertView.findViewById(R.id.scf_allcount);
		ci.lastCount = (TextView) convertView.findViewById(R.id.scf_lastcount);

		ci.numberInput = (EditText) convertView.findViewById(R.id.num);
		ci.minusButton = (Button) convertView.findViewById(R.id.jian);
		ci.plusButton = (Button) convertView.findViewById(R.id.jia);
		ci.allLastButton = (Button) convertView.findViewById(R.id.alllast);

		if (flag) {
			ci.checkBox.setVisibility(View.VISIBLE);
			if (checkFlag) {
				// A fresh view starts from the layout's own state, so only the checked case is set
				// here.
				ci.checkBox.setChecked(true);
			}
			// The listener is attached after setChecked, so the initial check does not fire it.
			ci.checkBox
					.setOnCheckedChangeListener(new SelectedCountListener(this));

		} else {
			ci.checkBox.setVisibility(View.GONE);
		}

		// The span colors red only the count between the full-width colon and the last character.
		String text5 = "剩余：" + "1218" + "次";
		SpannableString msp5 = new SpannableString(text5);
		msp5.setSpan(new ForegroundColorSpan(Color.RED),
				text5.indexOf("：") + 1, text5.indexOf("次"),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Stored on the holder so CartQuantityClickListener can read the row's total and remaining
		// counts.
		ci.totalCount = Integer.valueOf("6618");
		ci.remainCount = Integer.valueOf("1218");

		ci.allCount.setText("总需：" + "6618" + "次");
		ci.lastCount.setText(msp5);

		ci.allLastButton.setOnClickListener(new CartQuantityClickListener(this, ci));

		return convertView;
	}

	class CartItemHolder {

		public CheckBox checkBox;

		public ImageView image;
		public TextView countText;
		public TextView allCount;
		public TextView lastCount;
		public EditText numberInput;
		public Button minusButton;
		public Button plusButton;
		public Button allLastButton;

		public int totalCount;
		public int remainCount;
	}

}
