package com.xr.snatch.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xr.snatch.R;

import java.util.ArrayList;

import picker.AreaPicker;

public class DatePickerDialog extends AreaPicker{

	public DatePickerDialog(Activity activity, ArrayList registeredViews,
			ArrayList items,
			ArrayList defaultSelectedItems) {
		super(activity, registeredViews, items, defaultSelectedItems);
	}

	public DatePickerDialog(Activity activity, ArrayList registeredViews,
			ArrayList items) {
		super(activity, registeredViews, items);
	}
	
	public DatePickerDialog(Activity activity) {
		super(activity);
	}
	
	@Override
	protected View createHeaderView() {
		View v = LayoutInflater.from(activity).inflate(R.layout.picker_header, null);
		((TextView)v.findViewById(R.id.title)).setText("请选择日期");
		((TextView)v.findViewById(R.id.sure_btn)).setOnClickListener(new DatePickerSureListener(this));
		((TextView)v.findViewById(R.id.cancel_btn)).setOnClickListener(new DatePickerCancelListener(this));
		return v;
	}

}
