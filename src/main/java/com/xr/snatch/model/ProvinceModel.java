/*
 * A plain data holder for a province's name and its city list, read and written through bean
 * accessors with no checks.
 */
package com.xr.snatch.model;

import java.util.List;

/**
 * 省份：名称和所辖城市（ProvinceXmlHandler从province_data.xml解析）。
 */
public class ProvinceModel {
	private String name;
	private List<CityModel> cityList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CityModel> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityModel> cityList) {
		this.cityList = cityList;
	}
}
