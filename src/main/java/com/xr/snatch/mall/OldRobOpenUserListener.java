/*
 * Opens OtherUserActivity for the winner shown on OldRobDetailActivity by copying the activity's
 * winner id, user id, name and photo into the UID, ID, NAME and PIC extras.
 */
package com.xr.snatch.mall;

import android.content.Intent;
import android.view.View;

import com.xr.snatch.usercenter.OtherUserActivity;

class OldRobOpenUserListener implements View.OnClickListener {

  final OldRobDetailActivity activity;

  OldRobOpenUserListener(OldRobDetailActivity oldRobDetailActivity) {
    this.activity = oldRobDetailActivity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(activity.context, OtherUserActivity.class);
    // The extra keys must match the names OtherUserActivity reads.
    intent.putExtra("UID", activity.winnerUserId);
    intent.putExtra("ID", activity.winnerId);
    intent.putExtra("NAME", activity.winnerName);
    intent.putExtra("PIC", activity.winnerPhoto);
    activity.startActivity(intent);
  }

}
