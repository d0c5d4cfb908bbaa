/*
 * Dialog that shows a web page in a WebView with a confirm button. The builder takes the URL as a
 * string or a string resource, plus an optional confirm listener. create() inflates
 * dialog_protocol_layout, binds the button to ProtocolSureListener when a listener is set, loads
 * the URL, turns caching off and installs ProtocolWebViewClient so followed links stay in the same
 * WebView.
 */
package com.xr.snatch.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xr.snatch.R;

public class ProtocolDialog extends Dialog {

	public ProtocolDialog(Context context, int theme) {
		super(context, theme);
	}

	public ProtocolDialog(Context context) {
		super(context);
	}

	public static class ProtocolDialogBuilder {
		/**
		 * Must be set before create(), since loadUrl is called with whatever this holds.
		 */
		private String url;
		private Context context;
        /**
         * Package-visible so ProtocolSureListener can call it on click.
         */
        OnClickListener confirmListener;
        
        public ProtocolDialogBuilder(Context context) {
            this.context = context;
        }

        public ProtocolDialogBuilder setUrl(int mUrl) {
            // The resource must be plain String text for the cast to succeed.
            this.url = (String) context.getText(mUrl);
            return  this;
        }
        
        public ProtocolDialogBuilder setUrl(String mUrl) {
            this.url = mUrl;
            return  this;
        }
        
        public ProtocolDialogBuilder setConfirmListener(OnClickListener listener) {
            this.confirmListener = listener;
            return  this;
        }

        public ProtocolDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            final ProtocolDialog dialog = new ProtocolDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_protocol_layout, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            WebView webview = (WebView)layout.findViewById(R.id.dialog_webview);
            if (confirmListener != null) {
                ((TextView) layout.findViewById(R.id.dialog_re_sure)).setOnClickListener(new ProtocolSureListener(this,dialog));
            }
            webview.loadUrl(url);
			// LOAD_NO_CACHE fetches from the network instead of using cached copies.
			webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			// Keeps link navigation inside this WebView rather than handing it to another app.
			webview.setWebViewClient(new ProtocolWebViewClient(this));
            dialog.setContentView(layout);
            return dialog;
        }
    }

}
