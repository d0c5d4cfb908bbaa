/*
 * Builds a refund dialog from the dialog_normal_layout template. The builder stores the title, the
 * negative button and the callbacks. create replaces the template's content area with a horizontal
 * radio group of two payment methods and an account EditText. The positive button checks the
 * trimmed account and reports the method and account as one string. Neither button dismisses the
 * dialog, so the listeners must, and touches outside do not close it.
 */
package com.xr.snatch.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.xr.snatch.R;

/**
 * 选择退款方式并输入账号的对话框：确定时把"方式： 账号"交给OnInputListener（账号为空时提示），对话框由调用者关闭。
 */
public class ChoiceDialog extends Dialog {

	public interface OnInputListener {
		void onInput(String s);
	}

	public ChoiceDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Collects settings only; nothing is built until create, so setters called after create do not
	 * affect a dialog already built.
	 */
	public static class ChoiceDialogBuilder {
		private Context context;
		private String title;
		private String negativeText;
		/**
		 * Resolves to DialogInterface.OnClickListener through Dialog, so it receives the dialog
		 * and BUTTON_NEGATIVE.
		 */
		private OnClickListener negativeListener;
		private OnInputListener inputListener;

		public ChoiceDialogBuilder(Context context) {
			this.context = context;
		}

		public ChoiceDialogBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public ChoiceDialogBuilder setNegativeButton(String negativeButtonText, OnClickListener listener) {
			this.negativeText = negativeButtonText;
			this.negativeListener = listener;
			return this;
		}

		public ChoiceDialogBuilder setConfirmListener(OnInputListener listener) {
			this.inputListener = listener;
			return this;
		}

		public ChoiceDialog create() {
			// Declared final so the click handlers below can pass it to the negative listener.
			final ChoiceDialog dialog = new ChoiceDialog(context, R.style.Dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			LinearLayout form = new LinearLayout(context);
			form.setOrientation(LinearLayout.VERTICAL);
			final RadioGroup ways = new RadioGroup(context);
			ways.setOrientation(RadioGroup.HORIZONTAL);
			for (String way : new String[] { "支付宝", "微信" }) {
				RadioButton button = new RadioButton(context);
				button.setText(way);
				ways.addView(button);
			}
			((RadioButton) ways.getChildAt(0)).setChecked(true);
			final EditText account = new EditText(context);
			account.setHint("请输入退款账号");
			form.addView(ways);
			form.addView(account);
			LinearLayout content = (LinearLayout) layout.findViewById(R.id.content);
			// Whatever the template placed in the content area is removed before the form goes in.
			content.removeAllViews();
			content.addView(form, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			Button positive = (Button) layout.findViewById(R.id.positiveButton);
			positive.setText("确定");
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Trimming makes an all-space account count as empty, so the error shows on
					// the field and no callback runs.
					String s = account.getText().toString().trim();
					if (s.length() == 0) {
						account.setError("账号不能为空");
					} else if (inputListener != null) {
						RadioButton way = (RadioButton) ways.findViewById(ways.getCheckedRadioButtonId());
						// The result is the method label, a full-width colon, a space and the
						// account.
						inputListener.onInput(way.getText() + "： " + s);
					}
				}
			});
			Button negative = (Button) layout.findViewById(R.id.negativeButton);
			negative.setText(negativeText);
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (negativeListener != null)
						negativeListener.onClick(dialog, BUTTON_NEGATIVE);
				}
			});
			dialog.setContentView(layout);
			// Only taps outside are blocked here; the buttons still depend on their listeners to
			// close the dialog.
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}
	}
}
