/*
 * Checks the password typed into the dialog. Empty input shows an empty-password error. A value
 * equal to the "m_password" entry from AccessTokenKeeper calls the builder's confirmListener with
 * BUTTON_POSITIVE. Anything else shows a mismatch error. The error label is never hidden again
 * here, and the dialog is not dismissed.
 */
package com.xr.snatch.widget;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xr.snatch.server.AccessTokenKeeper;

class PasswordVerifyListener implements View.OnClickListener {
    private final PasswordDialog dialog;
    private final EditText input;
    private final TextView errorView;
    final PasswordDialog.PasswordDialogBuilder builder;
    PasswordVerifyListener(PasswordDialog.PasswordDialogBuilder b,EditText i,TextView e,PasswordDialog d) {
    		builder = b;
    		input = i;
    		errorView = e;
            dialog = d;
        }

        @Override
        public void onClick(View v) {
        		if(TextUtils.isEmpty(input.getText())){
        			errorView.setVisibility(View.VISIBLE);
        			errorView.setText("密码不能为空"); 
        		}else if(input.getText().toString().equals(AccessTokenKeeper.readAccessToken(builder.context).get("m_password"))){
        			builder.confirmListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
        		}else{
        			errorView.setVisibility(View.VISIBLE);
        			errorView.setText("密码不匹配");
        		}
        }
    }
