/*
 * Fills the address screen from the address-list response. The first address goes into the person,
 * phone and address texts, and the first three entries of USERCHONGZHILIST go into three account
 * texts. Code 1001 is the success path; 1002 shows the server's error text instead. Both paths end
 * by calling showMainView.
 */
package com.xr.snatch.usercenter;

import android.os.Handler;
import android.os.Message;

import com.xr.snatch.util.AppUtils;

import java.util.List;
import java.util.Map;

class AddressHandler extends Handler {
    final AddressActivity addressActivity;

    AddressHandler(AddressActivity activity) {
        addressActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // The response map is attached by the request listener for both codes.
        Map response = (Map) msg.obj;
        switch (msg.what) {
            case 1001:
                if (response != null) {
                    addressActivity.addressList = (List) response
                            .get("ADRESSINFOLIST");
                    addressActivity.accountList = (List) response
                            .get("USERCHONGZHILIST");
                    // An empty address list clears the three texts, so values from an earlier load
                    // do not remain on screen.
                    if (addressActivity.addressList.size() == 0) {
                        addressActivity.personText.setText("");
                        addressActivity.phoneText.setText("");
                        addressActivity.addressText.setText("");
                    } else {
                        // Only the first address is shown. The address text joins province, city,
                        // district and the m_Getaddress detail with no separators; for example
                        // "A", "B", "C", "12 Road" gives "ABC12 Road".
                        Map addrMap = (Map) addressActivity.addressList.get(0);
                        addressActivity.personText.setText((String) addrMap
                                .get("m_Getname"));
                        addressActivity.phoneText.setText((String) addrMap
                                .get("m_Getphone"));
                        String provincecityName = (String) addrMap
                                .get("m_Getproname");
                        String provincecityName2 = (String) addrMap
                                .get("m_Getcityname");
                        String districtName = (String) addrMap
                                .get("m_Getareaname");
                        String detailAddress = (String) addrMap
                                .get("m_Getaddress");
                        addressActivity.addressText.setText(provincecityName
                                + provincecityName2 + districtName + detailAddress);

                    }
                    // An empty account list clears the texts. A non-empty one is read by position
                    // and must hold at least three entries: index 0 goes to phoneText2, 1 to
                    // QQText and 2 to ZHIFUBAOText, each cast to CharSequence.
                    if (addressActivity.accountList.size() == 0) {
                        addressActivity.phoneText2.setText("");
                        addressActivity.QQText.setText("");
                        addressActivity.ZHIFUBAOText.setText("");
                    } else {
                        addressActivity.phoneText2
                                .setText((CharSequence) addressActivity.accountList
                                        .get(0));
                        addressActivity.QQText
                                .setText((CharSequence) addressActivity.accountList
                                        .get(1));
                        addressActivity.ZHIFUBAOText
                                .setText((CharSequence) addressActivity.accountList
                                        .get(2));
                    }
                }
                // showMainView runs on success and failure alike, even when response is null.
                addressActivity.showMainView();
                break;
            case 1002:
                if (response != null) {
                    // On failure the server's ERRORDESTRIPTION is shown as a toast, and the main
                    // view is still shown afterwards.
                    String errorMsg = (String) response
                            .get("ERRORDESTRIPTION");
                    AppUtils.showToast(addressActivity, errorMsg);
                }
                addressActivity.showMainView();
                break;
        }
    }
}
