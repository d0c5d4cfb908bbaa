/*
 * Password prompt dialog. Its builder inflates dialog_judgepwd_layout, which holds a password
 * field, an error label and a confirm button. create() binds the confirm button to
 * PasswordVerifyListener only when a confirm listener was set, handing it the field, the label and
 * the new dialog; that listener checks the entry and calls confirmListener only on a match.
 * Without a confirm listener the button has no handler.
 */
package com.xr.snatch.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xr.snatch.R;

public class PasswordDialog extends Dialog {

	public PasswordDialog(Context context, int theme) {
		super(context, theme);
	}

	public PasswordDialog(Context context) {
		super(context);
	}

	public static class PasswordDialogBuilder {
		/**
		 * Package-visible so PasswordVerifyListener can read the stored password through this
		 * context.
		 */
		Context context;
        private String title;
        /**
         * Called only after the typed password matches; PasswordVerifyListener reads it at click
         * time.
         */
        OnClickListener confirmListener;
        
        public PasswordDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog title from resource
         */
        public PasswordDialogBuilder setTitle(int title) {
            // The resource must be plain String text for this cast to succeed.
            this.title = (String) context.getText(title);
            return  this;
        }

        /**
         * Set the Dialog title from String
         */

        public PasswordDialogBuilder setTitle(String title) {
            this.title = title;
            return  this;
        }
        
        public PasswordDialogBuilder setConfirmListener(OnClickListener listener) {
            this.confirmListener = listener;
            return  this;
        }

        public PasswordDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            // Uses the app's Dialog theme.
            final PasswordDialog dialog = new PasswordDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_judgepwd_layout, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Looked up once here and handed to the listener, which reads the field and writes the
            // label on every click.
            EditText mInput = (EditText)layout.findViewById(R.id.jp_psw);
            TextView mPrompt = (TextView)layout.findViewById(R.id.jp_unmatch);
            
            // confirmListener must be set before create(); setting it afterwards leaves this
            // dialog's button unbound.
            if (confirmListener != null) {
                ((TextView) layout.findViewById(R.id.dialog_re_sure)).setOnClickListener(new PasswordVerifyListener(this,mInput,mPrompt, dialog));
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }

}
