/*
 * Resizes each picture path queued in Bimp.drr from index Bimp.max onward, adds the bitmap to
 * Bimp.bmp and saves it under the path's base name. After each picture it posts message 1 to the
 * activity's shareOrderHandler. Bimp.max counts the paths already handled, and the lock on
 * Bimp.drr covers the whole loop.
 */
package com.xr.snatch.usercenter.record_win;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.xr.snatch.usercenter.selectorpicture.Bimp;
import com.xr.snatch.util.FileUtils;

import java.io.IOException;

class BitmapSaveTask
        implements Runnable {

    final RecordShareOrderActivity activity;

    BitmapSaveTask(RecordShareOrderActivity recordshareorderactivity) {
        super();
        this.activity = recordshareorderactivity;
    }

    @Override
    public void run() {
        synchronized (Bimp.drr) { // 同一时间只有一个任务处理drr
        // The loop ends when max equals size: a success raises max, and a failure removes the path
        // so that size falls.
        while (Bimp.max != Bimp.drr.size()) {
            try {
                String path = (String) Bimp.drr.get(Bimp.max);
                Log.i("INFO", path);
                Bitmap bitmap = Bimp.revitionImageSize(path);
                Bimp.bmp.add(bitmap);
                // Example: "/sdcard/DCIM/a.jpg" gives the file name "a".
                String fileName = (new StringBuilder()).append(""). append(path.substring(1 + path.lastIndexOf("/"), path.lastIndexOf("."))).toString();
                FileUtils.saveBitmap(bitmap, fileName);
                Bimp.max = 1 + Bimp.max;
                Message message = new Message();
                message.what = 1;
                activity.shareOrderHandler.sendMessage(message);
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
                Bimp.drr.remove(Bimp.max); // 读不出的图片不再重试
            }
        }
        }
        // This message is sent even when no path was pending, so the grid is refreshed once after
        // the loop.
        Message message = new Message();
        message.what = 1;
        activity.shareOrderHandler.sendMessage(message);
    }
}
