/*
 * Opens a red packet's detail screen when a list row is tapped, but only for a logged-in user;
 * otherwise it shows a login toast.
 */
package com.xr.snatch.mainfragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.xr.snatch.R;
import com.xr.snatch.redpacket.RedPacketDetailActivity;
import com.xr.snatch.util.AppUtils;

//列表项被点击的监听器
class RobRedPacketItemClickListener implements AdapterView.OnItemClickListener {

    final RobRedPacketFragment fragment;

    RobRedPacketItemClickListener(RobRedPacketFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null or empty session counts as not logged in, so no detail screen opens.
        if (fragment.session != null && !fragment.session.isEmpty()) {
            RobRedPacketFragment.RedPacketHolder holder = (RobRedPacketFragment.RedPacketHolder) view.getTag();
            // 进入 红包 详情
            Intent intent = new Intent(fragment.getActivity(), RedPacketDetailActivity.class);
            // The packet id and price come from the row's RedPacketHolder tag, and the user id and
            // session come from the fragment.
            intent.putExtra("RRID", holder.redPocketId);
            intent.putExtra("UID", fragment.userId);
            intent.putExtra("PRICE", holder.price);
            intent.putExtra("USN", fragment.session);
            fragment.startActivity(intent);
            // The transition override must follow startActivity so that it applies to this launch.
            fragment.getActivity().overridePendingTransition(R.anim.wave_scale,
                    R.anim.my_alpha_action);
        } else {
            AppUtils.showToast(fragment.context, "请先登录~");
        }
    }
}
