/*
 * Static about screen. The ContentView annotation names the layout, and ViewUtils.inject applies
 * it and binds backOnClick to the back layout, which finishes the activity.
 */
package com.xr.snatch.usercenter.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;

@ContentView(R.layout.activity_aboutus)
public class AboutUsActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
    }
    @OnClick(R.id.back_linearlayout)
    private void backOnClick(View v){
        finish();
    }

}
