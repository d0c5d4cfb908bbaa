/*
 * Date picker built on AreaPicker. The constructors pass straight to the superclass, and dates are
 * chosen through AreaPicker's selected items. The one override supplies the header: a titled
 * layout whose confirm and cancel buttons are wired to DatePickerSureListener and
 * DatePickerCancelListener.
 */
package com.xr.snatch.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xr.snatch.R;

import java.util.ArrayList;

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

	/**
	 * Registers the same listener as setOnAreaSelectedListener; no separate date callback exists.
	 */
	public void setOnDateChooseListener(OnAreaSelectedListener listener) {
		setOnAreaSelectedListener(listener);
	}

	/** 选中年、月、日（与列表中的写法相同，如"1970","01","01"） */
	public void setDate(String year, String month, String day) {
		// The three strings are matched against the picker's list entries, so "01" and "1" are not
		// interchangeable.
		setSelectedItems(year, month, day);
	}
	
	@Override
	protected View createHeaderView() {
		// Inflated with a null parent, so the layout params on picker_header's root are not
		// applied at inflate time.
		View v = LayoutInflater.from(activity).inflate(R.layout.picker_header, null);
		((TextView)v.findViewById(R.id.title)).setText("请选择日期");
		((TextView)v.findViewById(R.id.sure_btn)).setOnClickListener(new DatePickerSureListener(this));
		((TextView)v.findViewById(R.id.cancel_btn)).setOnClickListener(new DatePickerCancelListener(this));
		return v;
	}

}
