/*
 * Sends the user to the login screen from the red packet sending page, passing INDEX 2 in the
 * intent.
 */
package com.xr.snatch.mainfragment;

import android.content.Intent;
import android.view.View;

import com.xr.snatch.usercenter.LoginActivity;

//去登录
class SendRedLoginClickListener implements View.OnClickListener {

    final SendRedFragment fragment;

    SendRedLoginClickListener(SendRedFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(),
                LoginActivity.class);
        intent.putExtra("INDEX", 2);
        fragment.startActivity(intent);
    }
}
