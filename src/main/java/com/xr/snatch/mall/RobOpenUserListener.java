/*
 * Opens OtherUserActivity for the winner shown on RobDetailActivity, passing the winner's user id,
 * uid, name and head picture as the UID, ID, NAME and PIC extras.
 */
package com.xr.snatch.mall;

import android.content.Intent;
import android.view.View;

import com.xr.snatch.usercenter.OtherUserActivity;

class RobOpenUserListener implements View.OnClickListener {

  final RobDetailActivity activity;

  RobOpenUserListener(RobDetailActivity robDetailActivity) {
    this.activity = robDetailActivity;
  }

  @Override
  public void onClick(View v) {
    // 跳转到用户中心
    Intent intent = new Intent(activity.context, OtherUserActivity.class);
    intent.putExtra("UID", activity.winnerUserId);
    // Here ID comes from winnerUid and PIC from winnerHeadPic, the field names RobDetailActivity
    // uses.
    intent.putExtra("ID", activity.winnerUid);
    intent.putExtra("NAME", activity.winnerName);
    intent.putExtra("PIC", activity.winnerHeadPic);
    activity.startActivity(intent);
  }

}
