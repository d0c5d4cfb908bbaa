/*
 * Gender picker built on AreaPicker. The constructors forward to the superclass unchanged, and the
 * only override builds the header: the shared picker_header layout with its own title and confirm
 * and cancel buttons bound to GenderPickerSureListener and GenderPickerCancelListener.
 */
package com.xr.snatch.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xr.snatch.R;

import java.util.ArrayList;

public class GenderPickerDialog extends AreaPicker {

	public GenderPickerDialog(Activity activity, ArrayList registeredViews,
			ArrayList items,
			ArrayList defaultSelectedItems) {
		super(activity, registeredViews, items, defaultSelectedItems);
	}

	public GenderPickerDialog(Activity activity, ArrayList registeredViews,
			ArrayList items) {
		super(activity, registeredViews, items);
	}
	
	public GenderPickerDialog(Activity activity) {
		super(activity);
	}
	
	@Override
	protected View createHeaderView() {
		// Same header layout as DatePickerDialog; only the title text and the listener classes
		// differ.
		View v = LayoutInflater.from(activity).inflate(R.layout.picker_header, null);
		((TextView)v.findViewById(R.id.title)).setText("请选择性别");
		((TextView)v.findViewById(R.id.sure_btn)).setOnClickListener(new GenderPickerSureListener(this));
		((TextView)v.findViewById(R.id.cancel_btn)).setOnClickListener(new GenderPickerCancelListener(this));
		return v;
	}
	
}
