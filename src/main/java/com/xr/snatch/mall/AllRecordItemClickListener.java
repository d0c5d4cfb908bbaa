/*
 * Opens another user's profile when a row of the all-records list is tapped, passing the user id,
 * name and picture list from the row's holder to OtherUserActivity as the UID, NAME and PIC
 * extras.
 */
package com.xr.snatch.mall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.xr.snatch.usercenter.OtherUserActivity;

class AllRecordItemClickListener implements AdapterView.OnItemClickListener {
    
    final AllRecordActivity activity;
    
    AllRecordItemClickListener(AllRecordActivity activity) {
        this.activity = activity;
    }
    
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // Each row view must carry a RecordHolder tag set when it was bound, or this cast
            // fails.
            AllRecordActivity.RecordHolder holder = (AllRecordActivity.RecordHolder) view.getTag();
            Intent intent = new Intent(activity.context, OtherUserActivity.class);
            intent.putExtra("UID", holder.userId);
            intent.putExtra("NAME", holder.name);
            intent.putExtra("PIC", holder.pictureList);
            activity.startActivity(intent);
        }
        
}
