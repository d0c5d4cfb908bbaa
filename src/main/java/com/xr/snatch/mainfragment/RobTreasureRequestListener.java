package com.xr.snatch.mainfragment;

import android.os.Message;

import com.xr.snatch.server.ServerDao;

import java.util.Map;

//请求结果处理，按接口和成功/失败分发消息
class RobTreasureRequestListener implements ServerDao.RequestListener {

    final RobTreasureFragment fragment;

    RobTreasureRequestListener(RobTreasureFragment fragment){
        this.fragment = fragment;
    }

    /**
     * One listener serves every request this fragment sends. JUDGEMETHOD picks the code pair and
     * ERRORCODE picks its success or failure member.
     */
    @Override
    public void requestListener(Map map) {
        if (map != null && map.get("ERRORCODE") != null) {
            fragment.message = new Message();
            // Success/failure pairs by JUDGEMETHOD: FIRSTPAGE-ALLLIST 19/20,
            // SNATCHTREATURE-ADDCART 277/278, SNATCHTREATURE-CAROUSEPIC 23/24, HOME-SWITCHER
            // 33/34, FIRSTPAGE-RECENTRUNLOTTRY 25/32, and the last entry 10010/10020.
            if (map.get("ERRORCODE").equals("0000")) {
                if (map.get("JUDGEMETHOD").equals("FIRSTPAGE-ALLLIST")) {
                    fragment.message.what = 19;
                } else if (map.get("JUDGEMETHOD").equals("SNATCHTREATURE-ADDCART")) {
                    fragment.message.what = 277;
                } else if (map.get("JUDGEMETHOD").equals("SNATCHTREATURE-CAROUSEPIC")) {
                    fragment.message.what = 23;
                } else if (map.get("JUDGEMETHOD").equals("HOME-SWITCHER")) {
                    fragment.message.what = 33;
                } else if (map.get("JUDGEMETHOD").equals("FIRSTPAGE-RECENTRUNLOTTRY")) {
                    fragment.message.what = 25;
                } else if (map.get("JUDGEMETHOD").equals("ASGSRAHASDGEANFGJYYGJNF")) {
                    fragment.message.what = 10010;
                }
            } else {
                if (map.get("JUDGEMETHOD").equals("FIRSTPAGE-ALLLIST")) {
                    fragment.message.what = 20;
                } else if (map.get("JUDGEMETHOD").equals("SNATCHTREATURE-ADDCART")) {
                    fragment.message.what = 278;
                } else if (map.get("JUDGEMETHOD").equals("SNATCHTREATURE-CAROUSEPIC")) {
                    fragment.message.what = 24;
                } else if (map.get("JUDGEMETHOD").equals("HOME-SWITCHER")) {
                    fragment.message.what = 34;
                } else if (map.get("JUDGEMETHOD").equals("FIRSTPAGE-RECENTRUNLOTTRY")) {
                    fragment.message.what = 32;
                } else if (map.get("JUDGEMETHOD").equals("ASGSRAHASDGEANFGJYYGJNF")) {
                    fragment.message.what = 10020;
                }
            }
            fragment.message.obj = map;
            fragment.handler.sendMessage(fragment.message);
        }
    };
}
