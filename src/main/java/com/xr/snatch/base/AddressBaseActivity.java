/*
 * Reads province, city and district names with zip codes from the province_data.xml asset into
 * lookup tables for address pickers. loadAddressData parses the file on each call and takes the
 * first province, city and district as defaults. It fills provinces and three maps keyed by name.
 * Until it runs, provinces and the province and city defaults are null.
 */
package com.xr.snatch.base;

import android.app.Activity;
import android.content.res.AssetManager;

import com.xr.snatch.model.CityModel;
import com.xr.snatch.model.DistrictModel;
import com.xr.snatch.model.ProvinceModel;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class AddressBaseActivity extends Activity {
	protected String[] provinces;
	@SuppressWarnings("rawtypes")
	protected Map citiesByProvince = new HashMap();
	@SuppressWarnings("rawtypes")
	protected Map districtsByCity = new HashMap();
	@SuppressWarnings("rawtypes")
	protected Map zipCodesByDistrict = new HashMap();
	protected String defaultProvince;
	protected String defaultCity;
	protected String defaultDistrict = "";
	protected String defaultZipCode = "";

	@SuppressWarnings("unchecked")
	protected void loadAddressData() {

		InputStream input;
		try {
			AssetManager assetManager = getAssets();
			input = assetManager.open("province_data.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser saxParse = spf.newSAXParser();
			com.xr.snatch.service.ProvinceXmlHandler provinceXmlHandler = new com.xr.snatch.service.ProvinceXmlHandler();
			saxParse.parse(input, provinceXmlHandler);
			input.close();
			List<ProvinceModel> proList = provinceXmlHandler.getProvinces();
			// Defaults come from the first entry at each level, that is the first district of the
			// first city of the first province.
			if (proList != null && !proList.isEmpty()) {
				defaultProvince = proList.get(0).getName();
				List<CityModel> cityList = proList.get(0).getCityList();
				if (cityList != null && !cityList.isEmpty()) {
					defaultCity = cityList.get(0).getName();
					List<DistrictModel> districtList = cityList.get(0)
							.getDistrictList();
					defaultDistrict = districtList.get(0).getName();
					defaultZipCode = districtList.get(0).getZipcode();
				}
			}
			// 初始化省份信息
			provinces = new String[proList.size()];
			for (int i = 0; i < proList.size(); i++) {
				provinces[i] = proList.get(i).getName();
				List<CityModel> cityList = proList.get(i).getCityList();
				String[] cities = new String[cityList.size()];
				for (int j = 0; j < cityList.size(); j++) {
					cities[j] = cityList.get(j).getName();
					List<DistrictModel> districtList = cityList.get(j)
							.getDistrictList();
					String[] distrinctNameArray = new String[districtList
							.size()];
					DistrictModel[] distrinctArray = new DistrictModel[districtList
							.size()];
					for (int k = 0; k < districtList.size(); k++) {
						DistrictModel districtModel = new DistrictModel(districtList.get(
								k).getName(), districtList.get(k).getZipcode());
						zipCodesByDistrict.put(districtList.get(k).getName(),
								districtList.get(k).getZipcode());
						distrinctArray[k] = districtModel;
						distrinctNameArray[k] = districtModel.getName();
					}
					districtsByCity.put(cities[j], distrinctNameArray);
				}
				// 省-市的数据，保存到citiesByProvince
				citiesByProvince.put(proList.get(i).getName(), cities);
			}

		} catch (Throwable e) {
			// Any Throwable, such as a parse error or a null list from the handler, is only
			// printed, so fields filled before it keep their partial contents.
			e.printStackTrace();
		}
	}
}
