/*
 * Groups one shop's id, name, goods list, default postage and postage rule with a checked flag,
 * and can be parcelled or serialized. ShopBeanCreator reads back feerule, yunfee, sid, sname and
 * sgoods in that order. checked is not parcelled and returns as false.
 */
package com.xr.snatch.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ShopBean implements Parcelable,Serializable{
	
	private static final long serialVersionUID = 1L;

	public static final Parcelable.Creator<ShopBean> CREATOR = new ShopBeanCreator();

	String sid;// 商家id
	
	String sname;// 商家名称
	
	/**
	 * A raw list. writeList parcels each element through its own writeToParcel, and the reader
	 * resolves the elements through NMGoodsBean's class loader.
	 */
	List sgoods;// 商家商品列表
	
	//默认邮费
	double yunfee = 0;
	
	//默认邮费规则
	String feerule;
	
	//商家是否选中
	private boolean checked;

	
	
	
	
	public String getFeerule() {
		return feerule;
	}

	public void setFeerule(String feerule) {
		this.feerule = feerule;
	}

	public double getYunfee() {
		return yunfee;
	}

	public void setYunfee(double yunfee) {
		this.yunfee = yunfee;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public List getSgoods() {
		return sgoods;
	}

	public void setSgoods(List sgoods) {
		this.sgoods = sgoods;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(feerule);
		dest.writeDouble(yunfee);
		dest.writeString(sid);
		dest.writeString(sname);
		dest.writeList(sgoods);
	}
}
