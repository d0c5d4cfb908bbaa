/*
 * SAX handler that builds a list of provinces, each holding cities that hold districts, from an
 * area XML file. startElement makes a fresh model for each province, city or district tag, and
 * endElement attaches the finished object to its parent, so the nesting in the file decides the
 * tree.
 */
package com.xr.snatch.service;

import java.util.ArrayList;
import java.util.List;

import com.xr.snatch.model.CityModel;
import com.xr.snatch.model.DistrictModel;
import com.xr.snatch.model.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ProvinceXmlHandler extends DefaultHandler {
	/**
	 * Filled in document order; getProvinces returns this same list, not a copy.
	 */
	private List provinces = new ArrayList();
	ProvinceModel currentProvince = new ProvinceModel();
	CityModel currentCity = new CityModel();
	DistrictModel currentDistrict = new DistrictModel();

	public List getProvinces() {
		return provinces;
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (qName.equals("province")) {
			currentProvince = new ProvinceModel();
			// Attributes are read by position, so the first attribute becomes the name whatever it
			// is called.
			currentProvince.setName(attributes.getValue(0));
			currentProvince.setCityList(new ArrayList());
		} else if (qName.equals("city")) {
			currentCity = new CityModel();
			currentCity.setName(attributes.getValue(0));
			currentCity.setDistrictList(new ArrayList());
		} else if (qName.equals("district")) {
			currentDistrict = new DistrictModel();
			currentDistrict.setName(attributes.getValue(0));
			// The second attribute of a district is taken as its zipcode.
			currentDistrict.setZipcode(attributes.getValue(1));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (qName.equals("district")) {
			currentCity.getDistrictList().add(this.currentDistrict);
		} else if (qName.equals("city")) {
			currentProvince.getCityList().add(this.currentCity);
		} else if (qName.equals("province")) {
			provinces.add(this.currentProvince);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
	}

}
