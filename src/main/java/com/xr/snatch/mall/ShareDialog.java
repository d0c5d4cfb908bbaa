/*
 * Bottom-sheet style dialog offering QQ, WeChat and Weibo share buttons plus a cancel area. Each
 * share button only shows a short toast naming its target. The cancel area closes the dialog
 * through ShareDialogDismissListener.
 */
package com.xr.snatch.mall;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.xr.snatch.R;

class ShareDialog extends Dialog implements View.OnClickListener {

  public ShareDialog(Context context) {
    super(context, R.style.my_dialog_theme);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The content must be set before the findViewById calls below, which would otherwise find no
    // views.
    setContentView(R.layout.dialog_detailshare);
    // 绑定点击事件
    findViewById(R.id.share_QQ).setOnClickListener(this);
    findViewById(R.id.share_weixin).setOnClickListener(this);
    findViewById(R.id.share_weibo).setOnClickListener(this);
    RelativeLayout cancelBtn = (RelativeLayout) this
        .findViewById(R.id.cancel_btn);
    // Cancel goes through a separate listener, not this class's onClick, whose switch has no case
    // for it.
    cancelBtn.setOnClickListener(new ShareDialogDismissListener(this));

  }

  @Override
  public void onClick(View v) {
    // Each share case shows a toast and leaves the dialog open.
    switch (v.getId()) {
    case R.id.share_QQ:// TODO 绑定QQ分享事件
      Toast.makeText(getContext(), "QQ分享", Toast.LENGTH_SHORT).show();
      break;
    case R.id.share_weixin:// TODO 绑定微信分享事件
      Toast.makeText(getContext(), "微信分享", Toast.LENGTH_SHORT).show();
      break;
    case R.id.share_weibo:// TODO 绑定微博分享事件
      Toast.makeText(getContext(), "微博分享", Toast.LENGTH_SHORT).show();
      break;

    default:
      break;
    }
  }
}
