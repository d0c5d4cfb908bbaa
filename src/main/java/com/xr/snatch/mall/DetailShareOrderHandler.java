/*
 * Fills the share-order detail screen from a server reply and then loads its pictures one at a
 * time. Message 1001 writes the texts and builds the image views, 1002 shows the server's error
 * text and stops, and 1008, posted by the image listener after each picture, loads the next. The
 * picture chain depends on index and pictureList, which it shares with the activity.
 */
package com.xr.snatch.mall;

import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.TimeFormatter;

import java.util.List;
import java.util.Map;

class DetailShareOrderHandler extends Handler {
    
    private final DetailShareOrderActivity activity;
    
    DetailShareOrderHandler(DetailShareOrderActivity activity) {
        this.activity = activity;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message message) {
        Map response = (Map) message.obj;
        switch (message.what) {
        	case 1001:
        		activity.showMainView();
        		// Every entry in the list writes to the same views, so with several entries the
        		// last entry's texts and pictures are the ones shown.
        		activity.orderList=(List) response.get("m_showorderdetaillist");
        		for (int i = 0;
        			 i < activity.orderList.size();
        			 i++) {
				Map tempMap = (Map) activity.orderList.get(i);
				activity.titleText.setText((String) tempMap.get("m_title"));
				activity.numberText.setText((String) tempMap
						.get("m_nickname"));
				activity.timeText.setText(TimeFormatter.format((String) tempMap
						.get("m_showtime")));
				activity.contentText
						.setText((String) tempMap.get("m_content"));
				activity.awardText.setText("【第" + activity.period + "期】" + (String) tempMap.get("m_gtitle"));
				activity.degreeText.setText((String) tempMap.get("m_joinnum"));
				activity.awardNumberText.setText((String) tempMap
						.get("m_luckno"));
				activity.awardTimeText.setText(TimeFormatter.format((String) tempMap
						.get("m_lotterytime")));
				activity.pictureList = (List) tempMap.get("m_showpic");
				activity.addImageViews();
				
			}
        		break;
        	case 1002:
    			activity.showMainView();
    			String msg = (String) response.get("ERRORDESTRIPTION");
    			AppUtils.showToast(activity, msg);
        		return;
            // 1008 skips the text step and goes straight to the picture step below.
            case 1008:
                break;
            default:
                return;
        }
        // load the next picture; the image listener posts 1008 when it is done
        if (activity.index < activity.pictureList.size()) {
            // With index at 0 and three pictures, 1001 loads picture 0, the next two 1008 messages
            // load pictures 1 and 2, and the third finds index 3 and ends the chain.
            ImageLoader.getInstance().displayImage((String) activity.pictureList.get(activity.index), activity.imageViews[activity.index], activity.imageListener);
        }
    }
}
