/*
 * Opens the red packet detail screen for a tapped row with a custom enter animation. It passes the
 * packet id and price from the row's RedPacketHolder tag, plus the activity's user id and session.
 */
package com.xr.snatch.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.xr.snatch.R;
import com.xr.snatch.redpacket.RedPacketDetailActivity;
import com.xr.snatch.util.AppUtils;

class RobRedPackageItemClickListener implements AdapterView.OnItemClickListener {
    final RobRedPackageActivity activity;

    RobRedPackageItemClickListener(RobRedPackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a non-null, non-empty session counts as logged in. Otherwise the tap just shows a
        // log-in toast and nothing opens.
        if (activity.session != null && !activity.session.isEmpty()) {
            RobRedPackageActivity.RedPacketHolder redPacketHolder = (RobRedPackageActivity.RedPacketHolder) view.getTag();
            Intent intent = new Intent(activity, RedPacketDetailActivity.class);
            intent.putExtra("RRID", redPacketHolder.redPacketId);
            intent.putExtra("UID", activity.userId);
            intent.putExtra("PRICE", redPacketHolder.price);
            intent.putExtra("USN", activity.session);
            activity.startActivity(intent);
            // This call must follow startActivity directly to apply to that transition.
            activity.overridePendingTransition(R.anim.wave_scale,
                    R.anim.my_alpha_action);
        } else {
            AppUtils.showToast(activity.context, "请先登录~");
        }
    }
}
