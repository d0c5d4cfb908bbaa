/*
 * Dialog with a builder that collects a title, a message or custom content view, and up to two
 * buttons, then in create() inflates dialog_normal_layout and fills it. A button gets text only if
 * its text was set, and a click handler only if its listener was also set; buttons with no text
 * are hidden. The message field picks one of three modes: the literal "hide" hides the message
 * view, any other string is shown, and null lets contentView replace the content area. Every
 * dialog built here ignores outside touches and consumes Back through BackKeyListener.
 */
package com.xr.snatch.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xr.snatch.R;

public class NormalDialog extends Dialog {

	public NormalDialog(Context context, int theme) {
		super(context, theme);
	}

	public NormalDialog(Context context) {
		super(context);
	}

	public static class NormalDialogBuilder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private View contentView;
		/**
		 * Created with the builder and reused by every dialog this builder creates.
		 */
		private OnKeyListener keyListener = new BackKeyListener(
				NormalDialogBuilder.this);
		/**
		 * Package-visible so PositiveClickListener and NegativeClickListener can call them when a
		 * button is clicked.
		 */
		OnClickListener positiveListener;
		OnClickListener negativeListener;

		public NormalDialogBuilder(Context context) {
			this.context = context;
		}

		public NormalDialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		public NormalDialogBuilder setMessage(int message) {
			// The resource must be plain text: getText returns a CharSequence, and the cast
			// succeeds only when it is a String.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public NormalDialogBuilder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */

		public NormalDialogBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public NormalDialogBuilder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public NormalDialogBuilder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			// Resolved through context immediately, so only the text is kept, not the resource id.
			this.positiveText = (String) context.getText(positiveButtonText);
			this.positiveListener = listener;
			return this;
		}

		public NormalDialogBuilder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveText = positiveButtonText;
			this.positiveListener = listener;
			return this;
		}

		public NormalDialogBuilder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeButtonText);
			this.negativeListener = listener;
			return this;
		}

		public NormalDialogBuilder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeText = negativeButtonText;
			this.negativeListener = listener;
			return this;
		}

		public NormalDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Uses the app's Dialog theme rather than the context's default.
			final NormalDialog dialog = new NormalDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
			dialog.addContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.title)).setText(title);
			// Null text hides the button; text with a null listener leaves a visible button that
			// does nothing when tapped.
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveText);
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new PositiveClickListener(this,
									dialog));
				}
			} else {
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			if (negativeText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeText);
				if (negativeListener != null) {
					((Button) layout.findViewById(R.id.negativeButton))
							.setOnClickListener(new NegativeClickListener(this,
									dialog));
				}
			} else {
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}
			// Tested before the null check, so "hide" hides the message view instead of showing
			// the word. With setMessage("hide") and a contentView set, neither the message nor the
			// contentView is shown.
			if ("hide".equals(message)) {
				((TextView) layout.findViewById(R.id.message))
						.setVisibility(View.GONE);
			} else if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} else {
				// Reached only when message is null, so any set message wins over contentView. The
				// custom view replaces whatever the content container held and fills it.
				if (contentView != null) {
					((LinearLayout) layout.findViewById(R.id.content))
							.removeAllViews();
					((LinearLayout) layout.findViewById(R.id.content)).addView(
							contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT));
				}
			}
			dialog.setContentView(layout);
			// Outside taps do not close the dialog and the key listener blocks Back, so closing is
			// left to the button listeners or the caller.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(keyListener);
			return dialog;
		}
	}

}
