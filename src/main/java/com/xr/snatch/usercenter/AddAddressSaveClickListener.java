/*
 * Validates the add-address form and sends either an add or an update request, choosing by
 * selectedIndex, which the address-list response set. Both paths build a parameter map with the
 * user id and session from accessInfo, the form text and the picked area names. They then show a
 * progress indicator and pass requestListener, so the reply returns through the request listener
 * and the handler that hides the progress.
 */
package com.xr.snatch.usercenter;

import android.view.View;

import com.xr.snatch.util.AppUtils;

import java.util.HashMap;

class AddAddressSaveClickListener implements View.OnClickListener {
    final AddAddressActivity addAddressActivity;

    AddAddressSaveClickListener(AddAddressActivity activity) {
        addAddressActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // Name, phone and detailed address must all be non-empty. Otherwise only a toast asking to
        // complete the form is shown and nothing is sent.
        if (!AppUtils.isEmptyOrNull(addAddressActivity.nameEdit.getText()
                .toString())
                && !AppUtils.isEmptyOrNull(addAddressActivity.phoneEdit.getText()
                .toString())
                && !AppUtils
                .isEmptyOrNull(addAddressActivity.addressEdit.getText()
                        .toString())) {
            // selectedIndex 0 means no existing address was loaded, so an add is sent. Any other
            // value sends an update of the loaded entry.
            if (addAddressActivity.selectedIndex == 0) {
                // Add mode also requires a non-empty provinceName, which only the area picker sets
                // here. Without it the request is stopped with a toast.
                if (addAddressActivity.provinceName.equals("")) {
                    AppUtils.showToast(addAddressActivity, "请选择省市区");
                } else {
                    // A fresh map is built on each click, so no key from an earlier attempt is
                    // carried over.
                    addAddressActivity.extraParams = new HashMap<>();
                    addAddressActivity.extraParams.put("JUDGEMETHOD",
                            "SNATCHREASURE-ADDADDRESS");
                    // m_name carries the stored m_userid, not the typed name; the typed name goes
                    // in m_linkperson.
                    addAddressActivity.extraParams
                            .put("m_name",
                                    addAddressActivity.accessInfo
                                            .get("m_userid"));
                    addAddressActivity.extraParams
                            .put("m_session",
                                    addAddressActivity.accessInfo
                                            .get("m_session"));
                    addAddressActivity.extraParams.put("m_linkperson",
                            addAddressActivity.nameEdit.getText().toString());
                    addAddressActivity.extraParams.put("m_linkphone",
                            addAddressActivity.phoneEdit.getText().toString());
                    addAddressActivity.extraParams.put("m_Getproname",
                            addAddressActivity.provinceName);
                    addAddressActivity.extraParams.put("m_Getcityname",
                            addAddressActivity.cityName);
                    addAddressActivity.extraParams.put("m_Getareaname",
                            addAddressActivity.districtName);
                    addAddressActivity.extraParams.put("m_detailaddress",
                            addAddressActivity.addressEdit.getText().toString());
                    addAddressActivity.areaHelper.showProgress("添加中...");
                    addAddressActivity.serverDao.ServerRequestCallback(
                            addAddressActivity.extraParams,
                            addAddressActivity.requestListener);
                }
            } else {
                // The edited text is copied back into the screen fields before the map is built,
                // so those fields hold the values that were submitted.
                addAddressActivity.provinceValue = addAddressActivity.nameEdit
                        .getText().toString();
                addAddressActivity.cityValue = addAddressActivity.phoneEdit
                        .getText().toString();
                addAddressActivity.districtValue = addAddressActivity.addressEdit
                        .getText().toString();
                // The update parameters are built in the response field, replacing whatever it
                // held. m_addressid comes from postalValue, filled from m_Getaddressid when the
                // list loaded. The area names are the loaded ones unless the picker changed them.
                addAddressActivity.response = new HashMap<>();
                addAddressActivity.response.put("JUDGEMETHOD",
                        "SNATCHREASURE-UPDATEADDRESS");
                addAddressActivity.response.put("m_addressid",
                        addAddressActivity.postalValue);
                addAddressActivity.response.put("m_name",
                        addAddressActivity.accessInfo.get("m_userid"));
                addAddressActivity.response.put("m_session",
                        addAddressActivity.accessInfo.get("m_session"));
                addAddressActivity.response.put("m_linkperson",
                        addAddressActivity.provinceValue);
                addAddressActivity.response.put("m_linkphone",
                        addAddressActivity.cityValue);
                addAddressActivity.response.put("m_Getproname",
                        addAddressActivity.provinceName);
                addAddressActivity.response.put("m_Getcityname",
                        addAddressActivity.cityName);
                addAddressActivity.response.put("m_Getareaname",
                        addAddressActivity.districtName);
                addAddressActivity.response.put("m_detailaddress",
                        addAddressActivity.districtValue);
                addAddressActivity.areaHelper.showProgress("修改中...");
                addAddressActivity.serverDao.ServerRequestCallback(
                        addAddressActivity.response,
                        addAddressActivity.requestListener);
            }
        } else {
            AppUtils.showToast(addAddressActivity, "请将信息填写完整");
        }
    }
}
