/*
 * Builds a bottom-anchored dialog holding one to three WheelViews whose lists cascade. When a
 * wheel's selection changes, refresh reloads every wheel below it. Subclasses supply the header
 * view; show builds the dialog once and then reuses it. onConfirm reads each wheel's current row
 * and reports the values and zero-based indexes to the listener.
 */
package com.xr.snatch.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的一到三级联动滚轮选择器（省/市/区、年/月/日）。second.get(i)是第一级第i项的下级列表，
 * third.get(i).get(j)是第二级第j项的下级列表。子类用createHeaderView提供标题和确定/取消按钮。
 */
public abstract class AreaPicker {

	public interface OnAreaSelectedListener {
		void onSelected(String first, String second, String third, int firstIndex, int secondIndex, int thirdIndex);
	}

	protected Activity activity;
	private final ArrayList second, third;
	private final WheelView[] wheels;
	private Dialog dialog;
	private OnAreaSelectedListener listener;

	public AreaPicker(Activity activity) {
		this(activity, new ArrayList(), null, null);
	}

	public AreaPicker(Activity activity, ArrayList first, ArrayList second) {
		this(activity, first, second, null);
	}

	public AreaPicker(Activity activity, ArrayList first, ArrayList second, ArrayList third) {
		this.activity = activity;
		this.second = second;
		this.third = third;
		// The wheel count is 3 when third is given, otherwise 2 when second is given, otherwise 1.
		wheels = new WheelView[third != null ? 3 : second != null ? 2 : 1];
		for (int i = 0; i < wheels.length; i++) {
			wheels[i] = new WheelView(activity);
			// next is captured per wheel, so a change on wheel i reloads level i+1 and below; for
			// the last wheel, refresh returns at once.
			final int next = i + 1;
			wheels[i].selectListener = new OnIndexChangeListener() {
				@Override
				public void onIndexChanged(int index) {
					refresh(next);
				}
			};
		}
		wheels[0].setItems(first);
		// This fills the lower wheels from the first item at each level, since setItems selects
		// row 0.
		refresh(1);
	}

	protected abstract View createHeaderView();

	public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
		this.listener = listener;
	}

	/** 从level级开始按上级的选中项重新装入下级列表 */
	private void refresh(int level) {
		if (level >= wheels.length)
			return;
		// Walks down from the root list using each upper wheel's zero-based selection
		// (currentIndex minus the startIndex padding). For level 2 that is third.get(i0).get(i1).
		// A position past a list's end yields an empty list, so a short branch empties the lower
		// wheels.
		Object list = level == 1 ? second : third;
		for (int i = 0; i < level; i++) {
			int index = wheels[i].currentIndex - wheels[i].startIndex;
			list = index < ((List) list).size() ? ((List) list).get(index) : new ArrayList();
		}
		wheels[level].setItems((List) list);
		// Recursing to the deepest wheel means a first-level change resets both lower wheels to
		// their first items.
		refresh(level + 1);
	}

	/** 按值逐级选中，找不到的值保持原选中项 */
	protected void setSelectedItems(String... values) {
		for (int i = 0; i < values.length && i < wheels.length; i++) {
			// indexOf matches with equals on the stored item objects, so each value must equal an
			// item, such as a String in a String list.
			int index = wheels[i].items.indexOf(values[i]);
			if (index >= 0) {
				wheels[i].setSelection(index);
				// Lower wheels are rebuilt before the next value is looked up, so that value is
				// searched in the child list of what was just selected.
				refresh(i + 1);
			}
		}
	}

	/**
	 * The view tree is built on the first show only; later shows reuse the same wheels and header.
	 */
	public void show() {
		if (dialog == null) {
			LinearLayout root = new LinearLayout(activity);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setBackgroundColor(Color.WHITE);
			root.addView(createHeaderView());
			LinearLayout row = new LinearLayout(activity);
			for (WheelView wheel : wheels)
				row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			root.addView(row);
			dialog = new Dialog(activity);
			// The title feature has to be removed before setContentView, as Dialog requires.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(root);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null)
			dialog.dismiss();
	}

	/** 取消时不回调 */
	public void onCancel() {
	}

	/** 把各级选中的值和序号交给OnAreaSelectedListener */
	public void onConfirm() {
		// Unused levels stay as empty strings and index 0, so the listener always receives three
		// values.
		String[] values = { "", "", "" };
		int[] indexes = new int[3];
		for (int i = 0; i < wheels.length; i++) {
			indexes[i] = wheels[i].currentIndex - wheels[i].startIndex;
			// An empty wheel reports index 0 and leaves its value as an empty string.
			if (indexes[i] < wheels[i].items.size())
				values[i] = String.valueOf(wheels[i].items.get(indexes[i]));
		}
		if (listener != null)
			listener.onSelected(values[0], values[1], values[2], indexes[0], indexes[1], indexes[2]);
	}
}
