/*
 * Receives the province, city and district chosen in the area picker, stores the three names on
 * the add-address screen and shows them joined with no separator in provinceText; the positions
 * are ignored.
 */
package com.xr.snatch.usercenter;

import com.xr.snatch.widget.AreaPicker;

class AddAddressAreaListener implements AreaPicker.OnAreaSelectedListener {
    final AddAddressActivity addAddressActivity;

    AddAddressAreaListener(AddAddressActivity activity) {
        addAddressActivity = activity;
    }

    @Override
    public void onSelected(String provinceName, String cityName,
                           String districtName, int provincePosition, int cityPosition,
                           int districtPosition) {
        // These fields are what the save click later sends as m_Getproname, m_Getcityname and
        // m_Getareaname. For example, names "A", "B", "C" show as "ABC".
        addAddressActivity.provinceName = provinceName;
        addAddressActivity.cityName = cityName;
        addAddressActivity.districtName = districtName;
        addAddressActivity.provinceText
                .setText(addAddressActivity.provinceName
                        + addAddressActivity.cityName
                        + addAddressActivity.districtName);
    }
}
