/*
 * Screen for entering an address, with a three-level area picker. onCreate injects views through
 * xUtils, links the province field to the picker and sends an SNATCHTREASURE-ADDRESSLIST request
 * answered through AddAddressRequestListener, while saving is handed to
 * AddAddressSaveClickListener. Each time the picker opens, loadAddressData parses
 * province_data.xml from assets with ProvinceXmlHandler, filling provinces2 and the inherited name
 * arrays and lookup maps. showPicker then turns provinces2 into three parallel nested name lists
 * for AreaPickerDialog, whose choice goes to AddAddressAreaListener.
 */
package com.xr.snatch.usercenter;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xr.snatch.R;
import com.xr.snatch.base.AddressBaseActivity;
import com.xr.snatch.server.AccessTokenKeeper;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.service.ProvinceXmlHandler;
import com.xr.snatch.util.LoadingDialog;
import com.xr.snatch.widget.AreaPickerDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import com.xr.snatch.model.CityModel;
import com.xr.snatch.model.DistrictModel;
import com.xr.snatch.model.ProvinceModel;

@ContentView(R.layout.activity_addaddress)
public class AddAddressActivity extends AddressBaseActivity {
	
	Map requestParams, accessInfo, extraParams, response;
	ServerDao serverDao;
	int selectedIndex;
	String provinceName = "", cityName = "", districtName = "";
	
	//popup picker view
    private PopupWindow popupWindow;
    String provinceValue, cityValue, districtValue, postalValue;
    
    @ViewInject(R.id.title) private TextView titleText;
    @ViewInject(R.id.change_btn) private TextView changeButton;
	@ViewInject(R.id.province_tv) TextView provinceText;
	@ViewInject(R.id.name_edt) EditText nameEdit;
	@ViewInject(R.id.phone_edt) EditText phoneEdit;
	@ViewInject(R.id.detailedaddress) EditText addressEdit;
    
	private List provinces2 = null;

	/**
	 * Both are created with this activity at construction, so they exist before initData sends the
	 * address-list request.
	 */
	Handler messageHandler = new AddAddressHandler(this);
    ServerDao.RequestListener requestListener = new AddAddressRequestListener(this);
    LoadingDialog areaHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come first, since setupListeners and initData use the injected views.
		ViewUtils.inject(this);
		setupListeners();
		initData();
	}

	private void setupListeners() {
		PickerClickListener listener = new PickerClickListener();
		provinceText.setOnClickListener(listener);
	}

	private void initData() {
		requestParams = new HashMap();
		areaHelper = new LoadingDialog(this);
		extraParams = new HashMap();
		accessInfo = new HashMap();
		response = new HashMap();
		
		// The saved token replaces the empty map above; m_userid and m_session from it identify
		// the request.
		accessInfo = AccessTokenKeeper.readAccessToken(this);
		serverDao = new ServerDao(this);
		requestParams.put("JUDGEMETHOD", "SNATCHTREASURE-ADDRESSLIST");
		requestParams.put("m_name", accessInfo.get("m_userid"));
		requestParams.put("m_session", accessInfo.get("m_session"));
		serverDao.ServerRequestCallback(requestParams, requestListener);
		changeButton.setOnClickListener(new AddAddressSaveClickListener(this));
	}

	private class PickerClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showPicker();
		}

	}
	
	private void showPicker() {
		// The asset is parsed again on every open, on the calling thread, before the lists are
		// built.
		loadAddressData();
		ArrayList options1Items = new ArrayList();
		ArrayList options2Items = new ArrayList();
		ArrayList options3Items = new ArrayList();
		// options1Items holds one name per province, in file order.
		for (int i = 0; i < provinces2.size(); i++) {// 遍历省份
			options1Items.add(((ProvinceModel) provinces2.get(i)).getName());
		}
		System.out.println(options1Items.toString());
		for (int i = 0; i < provinces2.size(); i++) {// 遍历省份

			// options2Items.get(i) lists the city names of province i, keeping indices aligned
			// with options1Items.
			ArrayList cityList = new ArrayList();// 该省的城市列表（第二级）

			for (int j = 0; j < ((ProvinceModel) provinces2.get(i)).getCityList().size(); j++) {// 遍历该省份的所有城市
				cityList.add(((CityModel) ((ProvinceModel) provinces2.get(i)).getCityList()
						.get(j)).getName());
			}

			options2Items.add(cityList);
		}
		System.out.println(options2Items.toString());
		for (int i = 0; i < provinces2.size(); i++) {// 遍历省份

			ArrayList cityList = new ArrayList();

			for (int j = 0; j < ((ProvinceModel) provinces2.get(i)).getCityList().size(); j++) {// 遍历该省份的所有城市
				ArrayList city_AreaList = new ArrayList();// 该城市的所有地区列表

				// options3Items.get(i).get(j) lists the districts of city j in province i; for
				// example, one province with cities of 3 and 1 districts gives [[[d1, d2, d3],
				// [d4]]].
				for (int k = 0; k < ((CityModel) ((ProvinceModel) provinces2.get(i)).getCityList().get(j)).getDistrictList()
						.size(); k++) {// 遍历该城市的所有地区
					city_AreaList.add(((DistrictModel) ((CityModel) ((ProvinceModel) provinces2.get(i)).getCityList().get(j)).getDistrictList()
							.get(k)).getName());
				}
				cityList.add(city_AreaList);// 添加该城市所有地区数据

			}
			options3Items.add(cityList);// 添加该省所有地区数据
		}
		System.out.println(options3Items.toString());
		AreaPickerDialog areaPicker = new AreaPickerDialog(AddAddressActivity.this, options1Items, options2Items, options3Items);

		areaPicker.setAreaListener(new AddAddressAreaListener(this));
		
		areaPicker.show();
	}

	@Override
	protected void loadAddressData() {
		AssetManager assetManager = getAssets();
		try {
			InputStream inputStream = assetManager.open("province_data.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			ProvinceXmlHandler handler = new ProvinceXmlHandler();
			// parse runs ProvinceXmlHandler's callbacks to the end; its list is read only
			// afterward.
			parser.parse(inputStream, handler);
			inputStream.close();
			provinces2 = handler.getProvinces();

			// Defaults come from the first district of the first city of the first province, and
			// are set only when the province list and that first city list are non-empty.
			if ((provinces2 != null) && (!provinces2.isEmpty())) {
				this.defaultProvince = ((ProvinceModel) provinces2.get(0)).getName();

				List cityList2 = ((ProvinceModel) provinces2.get(0)).getCityList();

				if ((cityList2 != null) && (!cityList2.isEmpty())) {
					defaultCity = ((CityModel) cityList2.get(0)).getName();

					List tempDistrictsList = ((CityModel) cityList2.get(0)).getDistrictList();

					defaultDistrict = ((DistrictModel) tempDistrictsList.get(0)).getName();
					defaultZipCode = ((DistrictModel) tempDistrictsList.get(0)).getZipcode();
				}
			}

			// provinces gets one name per parsed province; citiesByProvince maps province name to
			// city names, districtsByCity maps city name to district names, and zipCodesByDistrict
			// maps district name to zipcode.
			provinces = new String[provinces2.size()];
			for (int i = 0; i < provinces2.size(); i++) {
				provinces[i] = ((ProvinceModel) provinces2.get(i)).getName();
				List cityList = ((ProvinceModel) provinces2.get(i)).getCityList();
				String[] cityNames = new String[cityList.size()];

				for (int j = 0; j < cityList.size(); j++) {
					cityNames[j] = ((CityModel) cityList.get(j)).getName();
					List districtList = ((CityModel) cityList.get(j)).getDistrictList();
					String[] distrinctNameArray = new String[districtList
							.size()];

					DistrictModel[] distrinctArray = new DistrictModel[districtList
							.size()];

					for (int k = 0; k < districtList.size(); k++) {
						DistrictModel _ex = new DistrictModel(
								((DistrictModel) districtList.get(k)).getName(),
								((DistrictModel) districtList.get(k)).getZipcode());

						// Keys are bare names, so a district name that recurs in another city
						// keeps only the last zipcode parsed; districtsByCity treats repeated city
						// names the same way.
						this.zipCodesByDistrict.put(
								((DistrictModel) districtList.get(k)).getName(),
								((DistrictModel) districtList.get(k)).getZipcode());

						distrinctArray[k] = _ex;
						distrinctNameArray[k] = _ex.getName();
					}
					this.districtsByCity.put(cityNames[j],
							distrinctNameArray);
				}

				this.citiesByProvince.put(
						((ProvinceModel) provinces2.get(i)).getName(), cityNames);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.back)
	private void backOnClick(View v) {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
