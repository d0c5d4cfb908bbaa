/*
 * Runs the address-then-order steps of claiming a prize, driven by the codes GetWinRequestListener
 * produces for each server reply. An address list reply (10011) either adds a first address or
 * updates the first listed one. A successful add (1001) or update (1003) then sends the
 * order-state request, whose reply (275 or 276) ends the flow. selectedRegion carries the address
 * id between steps. progressDialog is shown while the address requests run and is dismissed on
 * every other handled code.
 */
package com.xr.snatch.usercenter.record_win;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.xr.snatch.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GetWinHandler extends Handler {

    final GetWinActivity activity;

    GetWinHandler(GetWinActivity getwinactivity) {
        super();
        this.activity = getwinactivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        Map map = (Map) message.obj;
        // Code 10021, a failed address list request, has no case, so it changes nothing and the
        // progress dialog is left as it was.
        switch (message.what) {
            // Address added: the address list is read again for the new id, then the order is
            // marked with m_orderstate 2 and the address id held in selectedRegion.
            case 1001: {
                activity.progressDialog.dismissProgress();
                if (activity.selectedRegion == null) { // 新地址的id需重新查询地址列表获得
                    activity.onSubmitClick(null);
                    break;
                }
                // This point is reached only with a non-null selectedRegion, so m_addressid is
                // set; m_name and m_session come from userId and session, not from userInfo as in
                // the address requests.
                Map map2 = new HashMap();
                map2.put("JUDGEMETHOD", "SNATCHTREATURE-UPDATESTATE");
                map2.put("m_name", activity.userId);
                map2.put("m_session", activity.session);
                map2.put("m_orderno", activity.orderNo);
                Log.i("INFO", "___orderno: " + activity.orderNo);
                map2.put("m_orderstate", "2");
                map2.put("m_addressid", activity.selectedRegion);
                activity.serverDao.ServerRequestCallback(map2,
                        activity.requestListener);
                break;
            }
            // The update succeeded, so the same order-state request as in case 1001 is sent
            // without the null check; the update sent in case 10011 is built from the
            // selectedRegion just read from the list.
            case 1003: {
                activity.progressDialog.dismissProgress();
                Map map2 = new HashMap();
                map2.put("JUDGEMETHOD", "SNATCHTREATURE-UPDATESTATE");
                map2.put("m_name", activity.userId);
                map2.put("m_session", activity.session);
                map2.put("m_orderno", activity.orderNo);
                map2.put("m_orderstate", "2");
                map2.put("m_addressid", activity.selectedRegion);
                // 日志中不输出会话
                Map loggedParams = new HashMap(map2);
                loggedParams.remove("m_session");
                Log.i("INFO", "___map1: " + loggedParams.toString());
                activity.serverDao.ServerRequestCallback(map2,
                        activity.requestListener);
                break;
            }

            // The address list was read: the first entry's m_Getaddressid becomes selectedRegion,
            // so with several saved addresses the first one is the one overwritten and used.
            case 10011:
                List list = (List) map.get("ADRESSINFOLIST");
                if (list.size() > 0) {
                    activity.selectedRegion = (String) ((Map)list.get(0)).get("m_Getaddressid");
                }
                activity.progressDialog.showProgress("正在提交...");
                // With no saved address, a new one is added from tempParams and its reply comes
                // back as 1001 or 1002; selectedRegion keeps its earlier value, which decides the
                // branch taken in case 1001.
                if (list.size() == 0) {
                    activity.tempParams = new HashMap();
                    activity.tempParams.put("JUDGEMETHOD", "SNATCHREASURE-ADDADDRESS");
                    activity.tempParams.put("m_name",
                            activity.userInfo.get("m_userid"));
                    activity.tempParams.put("m_session",
                            activity.userInfo.get("m_session"));
                    activity.tempParams.put("m_linkperson", activity.receiverName);
                    activity.tempParams.put("m_linkphone", activity.receiverPhone);
                    activity.tempParams.put("m_Getproname", activity.selectedProvince);
                    activity.tempParams.put("m_Getcityname", activity.selectedCity);
                    activity.tempParams.put("m_Getareaname", activity.selectedDistrict);
                    activity.tempParams.put("m_detailaddress", activity.detailAddress);
                    activity.serverDao.ServerRequestCallback(activity.tempParams,
                            activity.requestListener);
                } else {
                    // Otherwise the first listed address is replaced with the receiver and area
                    // fields in extraParams, and the reply comes back as 1003 or 1002.
                    activity.extraParams = new HashMap();
                    activity.extraParams.put("JUDGEMETHOD", "SNATCHREASURE-UPDATEADDRESS");
                    activity.extraParams.put("m_addressid",
                            activity.selectedRegion);
                    activity.extraParams.put("m_name",
                            activity.userInfo.get("m_userid"));
                    activity.extraParams.put("m_session",
                            activity.userInfo.get("m_session"));
                    activity.extraParams.put("m_linkperson", activity.receiverName);
                    activity.extraParams.put("m_linkphone", activity.receiverPhone);
                    activity.extraParams.put("m_Getproname",
                            activity.selectedProvince);
                    activity.extraParams.put("m_Getcityname",
                            activity.selectedCity);
                    activity.extraParams.put("m_Getareaname",
                            activity.selectedDistrict);
                    activity.extraParams.put("m_detailaddress", activity.detailAddress);
                    activity.serverDao.ServerRequestCallback(activity.extraParams,
                            activity.requestListener);
                }
                break;
            // The order state was updated: the toast and finish need a non-null reply map, while
            // the progress dialog is dismissed either way.
            case 275:
                activity.progressDialog.dismissProgress();
                if (map != null) {
                    AppUtils.showToast(activity, "领取成功~");
                    activity.finish();
                }

                break;
            // Address add or update failed.
            case 1002:
                activity.progressDialog.dismissProgress();
                AppUtils.showToast(activity, (String) map.get("ERRORDESTRIPTION"));
                break;
            // The order state update failed: only the progress dialog is dismissed, and no message
            // is shown to the user.
            case 276:
                activity.progressDialog.dismissProgress();
                break;
        }
    }
}
