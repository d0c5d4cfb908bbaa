/*
 * A bottom popup with take-photo, choose-photo and cancel rows. The two photo rows post a
 * PhotoEventType with "take" or "choose" on the default EventBus and then dismiss; cancel shows a
 * toast and dismisses. The constructor already dims the host activity's window to alpha 0.5 before
 * any show call. DismissResetListener sets the alpha back to 1.0 on any dismissal, including one
 * from an outside touch.
 */
package com.xr.snatch.usercenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.xr.snatch.R;
import com.xr.snatch.entities.PhotoEventType;
import com.xr.snatch.util.AppUtils;

import de.greenrobot.event.EventBus;

public class PhotoPopupWindow extends PopupWindow implements
        View.OnClickListener {

    private View contentView;
    private Activity activity;

    public PhotoPopupWindow(Activity activity) {
        this.activity = activity;
        LayoutInflater mLayoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so layout params on the layout's root are not applied;
        // width and height are set explicitly below.
        contentView = LayoutInflater.from(activity).inflate(
                R.layout.popwindow_changeimage, null);
        // 设置弹出窗体的View
        this.setContentView(contentView);
        RelativeLayout takePhotoBtn = (RelativeLayout) contentView
                .findViewById(R.id.user_takephoto);
        RelativeLayout pickPhotoBtn = (RelativeLayout) contentView
                .findViewById(R.id.user_picture);
        RelativeLayout cancelBtn = (RelativeLayout) contentView
                .findViewById(R.id.user_cancel);

        // 设置按钮监听
        takePhotoBtn.setOnClickListener(this);
        pickPhotoBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        Display display = activity.getWindow().getWindowManager()
                .getDefaultDisplay();
        display.getHeight();
        // The popup spans the full display width in pixels.
        int width = display.getWidth();

        // The height is 140 dp turned into pixels with the screen density; at density 3.0 that
        // gives 420 px.
        float scale = activity.getResources().getDisplayMetrics().density;
        this.setWidth(width);// 设置为屏幕宽
        // 设置弹出窗体的高
        this.setHeight((int) (140 * scale));

        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);

        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        /** 设置点击外面消失*/
        this.setOutsideTouchable(true);

        /**设置对话框背景透明*/
        this.setWindowAlpha(0.5f);

        /**设置监听对话框消失,并还原背景*/
        this.setOnDismissListener(new DismissResetListener());
    }

    @Override
    public void onClick(View v) {

        // Every handled row ends in dismiss, which fires DismissResetListener and restores the
        // window alpha; clicks from other ids are ignored.
        switch (v.getId()) {

            case R.id.user_takephoto:
                EventBus.getDefault().post(new PhotoEventType("take"));
                dismiss();
                break;
            case R.id.user_picture:
                EventBus.getDefault().post(new PhotoEventType("choose"));
                dismiss();
                break;
            case R.id.user_cancel:
                AppUtils.showToast(activity, "取消");
                dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * An inner class, so it can call the outer setWindowAlpha on this popup's activity.
     */
    class DismissResetListener implements OnDismissListener {

        @Override
        public void onDismiss() {
            setWindowAlpha(1.0f);
        }


    }

    /**
     * 设置窗口的透明度
     *
     * @param alpha : 0.0~1.0
     */
    public void setWindowAlpha(float alpha) {
        // Reads, edits and writes back the activity window's attributes; the new alpha takes
        // effect only when setAttributes is called.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }


}
