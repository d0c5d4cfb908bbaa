/*
 * A province, city and district picker. It passes the three nested lists to AreaPicker and
 * supplies a header inflated from picker_header, with a title and confirm and cancel buttons. The
 * click handlers of both buttons receive this picker.
 */
package com.xr.snatch.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xr.snatch.R;

import java.util.ArrayList;

/**
 * 省/市/区三级选择对话框。
 */
public class AreaPickerDialog extends AreaPicker {

	public AreaPickerDialog(Activity activity, ArrayList provinces, ArrayList cities, ArrayList districts) {
		super(activity, provinces, cities, districts);
	}

	public void setAreaListener(OnAreaSelectedListener listener) {
		setOnAreaSelectedListener(listener);
	}

	@Override
	protected View createHeaderView() {
		// The header is inflated without a parent because AreaPicker adds it to its own root
		// layout.
		View v = LayoutInflater.from(activity).inflate(R.layout.picker_header, null);
		((TextView) v.findViewById(R.id.title)).setText("请选择地区");
		((TextView) v.findViewById(R.id.sure_btn)).setOnClickListener(new DialogConfirmListener(this));
		((TextView) v.findViewById(R.id.cancel_btn)).setOnClickListener(new DialogCancelListener(this));
		return v;
	}
}
