/*
 * Copies the names chosen in the area picker into GetWinActivity's selectedProvince, selectedCity
 * and selectedDistrict, which later fill the address requests, and shows each name on one of three
 * buttons.
 */
package com.xr.snatch.usercenter.record_win;

class AddressCallback implements com.xr.snatch.widget.AreaPicker.OnAreaSelectedListener {

    final GetWinActivity activity;

    AddressCallback(GetWinActivity getwinactivity) {
        super();
        this.activity = getwinactivity;
    }

    /**
     * The three index arguments are not kept.
     */
    @Override
    public void onSelected(String province, String city, String district, int proIndex,
            int cityIndex, int disIndex) {
        activity.selectedProvince = province;
        activity.selectedCity = city;
        activity.selectedDistrict = district;
        activity.btnFirst.setText(province);
        activity.btnSecond.setText(city);
        activity.btnThird.setText(district);
    }
}
