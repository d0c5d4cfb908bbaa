/*
 * Holds one specification entry in six string slots. The slots are reachable through the valueN
 * accessors and also through named aliases over the same fields, so a value set with
 * setPrice("9.9") reads back from getValue5 as well as from getPrice.
 */
package com.xr.snatch.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GuiGeBean implements Parcelable, Serializable {
	/**
	 * Fixed so that previously serialized copies of this class stay loadable.
	 */
	private static final long serialVersionUID = -6618439707348456670L;
	private String value1;
	private String value2;
	private String value3;
	private String value4;
	private String value5;
	private String value6;

	public String getValue1() {
		return value1;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public String getValue3() {
		return value3;
	}

	public void setValue3(String value3) {
		this.value3 = value3;
	}

	public String getValue4() {
		return value4;
	}

	public void setValue4(String value4) {
		this.value4 = value4;
	}

	public String getValue5() {
		return value5;
	}

	public void setValue5(String value5) {
		this.value5 = value5;
	}

	public String getValue6() {
		return value6;
	}

	public void setValue6(String value6) {
		this.value6 = value6;
	}

	// 规格字段：value1 编号(m_no)，value2 规格id(m_id)，value3 规格名(m_guige)，value4 m_gg，value5 价格(m_price)，value6 原价(m_olderpic)
	public void setNo(String no) { value1 = no; }
	/**
	 * Several aliases share a slot: getGuige and getGuigeName both return value3, and
	 * getOlderPrice and getPrimePrice both return value6. setNo and setGg have no named getter, so
	 * their values are read with getValue1 and getValue4.
	 */
	public void setId(String id) { value2 = id; }
	public String getId() { return value2; }
	public void setGuige(String guige) { value3 = guige; }
	public String getGuige() { return value3; }
	public String getGuigeName() { return value3; }
	public void setGg(String gg) { value4 = gg; }
	public void setPrice(String price) { value5 = price; }
	public String getPrice() { return value5; }
	public void setOlderPrice(String olderPrice) { value6 = olderPrice; }
	public String getOlderPrice() { return value6; }
	public String getPrimePrice() { return value6; }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
