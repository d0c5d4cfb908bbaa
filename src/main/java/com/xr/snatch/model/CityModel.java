/*
 * A plain data holder for a city's name and its district list, read and written through bean
 * accessors with no checks.
 */
package com.xr.snatch.model;

import java.util.List;

/**
 * 城市：名称和所辖区县。
 */
public class CityModel {
	private String name;
	private List<DistrictModel> districtList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<DistrictModel> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<DistrictModel> districtList) {
		this.districtList = districtList;
	}
}
