/*
 * Turns the request listener's result codes into screen changes on the handler's thread. 1001 and
 * 1003 report an added or updated address and close the screen with result 1. 1002 shows the
 * server's error text. 1004 fills the form from the first entry of an address list and switches
 * the screen between add and update mode through selectedIndex. Every branch except 1004's empty
 * case also hides the progress that the save click showed.
 */
package com.xr.snatch.usercenter;

import android.os.Handler;
import android.os.Message;

import com.xr.snatch.util.AppUtils;

import java.util.List;
import java.util.Map;

class AddAddressHandler extends Handler {
    final AddAddressActivity addAddressActivity;

    AddAddressHandler(AddAddressActivity activity) {
        addAddressActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // msg.obj is the raw response map from the listener. A message whose JUDGEMETHOD matched
        // no branch has what 0 and a null obj, and no case here handles it.
        Map response = (Map) msg.obj;
        switch (msg.what) {
            case 1001:
                if (response != null) {
                    AppUtils.showToast(addAddressActivity, "添加地址成功");

                    // Result code 1 tells the starting screen that an address was saved. The
                    // screen finishes only when a response is present, but progress is hidden
                    // either way.
                    addAddressActivity.setResult(1);
                    addAddressActivity.finish();
                }
                addAddressActivity.areaHelper.dismissProgress();
                break;
            case 1002:
                addAddressActivity.areaHelper.dismissProgress();
                if (response != null) {
                    // The toast text is the server's value under ERRORDESTRIPTION, with the key
                    // spelled exactly as here.
                    String errorMsg = (String) response.get("ERRORDESTRIPTION");
                    AppUtils.showToast(addAddressActivity, errorMsg);
                }
                break;
            case 1003:
                addAddressActivity.areaHelper.dismissProgress();
                if (response != null) {
                    AppUtils.showToast(addAddressActivity, "修改成功");

                    addAddressActivity.setResult(1);
                    addAddressActivity.finish();
                }
                break;
            case 1004:
                addAddressActivity.areaHelper.dismissProgress();
                List addressList = (List) response.get("ADRESSINFOLIST");
                // An empty list leaves selectedIndex 0, so the save click sends an add request.
                // Otherwise selectedIndex 1 makes it send an update of this entry.
                if (addressList.size() == 0) {
                    addAddressActivity.selectedIndex = 0;
                } else {
                    addAddressActivity.selectedIndex = 1;

                    // Only the first address is used. Its m_Getaddressid is kept in postalValue
                    // and later sent as m_addressid, so the update targets this entry.
                    Map addrMap = (Map) addressList.get(0);
                    addAddressActivity.provinceValue = (String) addrMap.get("m_Getname");
                    addAddressActivity.cityValue = (String) addrMap.get("m_Getphone");
                    addAddressActivity.provinceName = (String) addrMap.get("m_Getproname");
                    addAddressActivity.cityName = (String) addrMap.get("m_Getcityname");
                    addAddressActivity.districtName = (String) addrMap.get("m_Getareaname");
                    addAddressActivity.districtValue = (String) addrMap.get("m_Getaddress");
                    addAddressActivity.postalValue = (String) addrMap.get("m_Getaddressid");

                    addAddressActivity.nameEdit.setText(addAddressActivity.provinceValue);
                    addAddressActivity.phoneEdit.setText(addAddressActivity.cityValue);
                    addAddressActivity.provinceText.setText(addAddressActivity.provinceName + addAddressActivity.cityName + addAddressActivity.districtName);
                    addAddressActivity.addressEdit.setText(addAddressActivity.districtValue);
                }
                break;
        }
    }
}
