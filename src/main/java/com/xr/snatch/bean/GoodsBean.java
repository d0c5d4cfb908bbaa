/*
 * Describes one goods item: its image, prices, counts, period and flags as strings, and a
 * participation count as an int. It can travel between Android components as a Parcelable or
 * through Java serialization. writeToParcel and GoodsBeanCreator.readGoodsBean must list the same
 * fields in the same order, because a Parcel holds values without names. mIsChecked and mCartid
 * are left out of the parcel, so an unparcelled copy has false and null there.
 */
package com.xr.snatch.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GoodsBean implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Android looks up this static field by name to rebuild instances. The creator sits in the
	 * same package so it can assign the package-private fields directly.
	 */
	public static final Parcelable.Creator<GoodsBean> CREATOR = new GoodsBeanCreator();

	String mImage;
	String mTitle;
	String mPrice;
	String mOlderprice;
	String mAllcount;
	String mLastcount;
	String mId;
	String mIsTwoHandsFlag;// 是否是二手
	String msalecount;

	String mPeriod;
	/** 参与次数 */
	int mTakeTimes;
	String thFlag;
	private boolean mIsChecked;
	private String mCartid;

	public String getThFlag() {
		return thFlag;
	}

	public void setThFlag(String thFlag) {
		this.thFlag = thFlag;
	}

	public String getmIsTwoHandsFlag() {
		return mIsTwoHandsFlag;
	}

	public void setmIsTwoHandsFlag(String mIsTwoHandsFlag) {
		this.mIsTwoHandsFlag = mIsTwoHandsFlag;
	}

	public String getmPeriod() {
		return mPeriod;
	}

	public void setmPeriod(String mPeriod) {
		this.mPeriod = mPeriod;
	}

	public boolean ismIsChecked() {
		return mIsChecked;
	}

	public void setmIsChecked(boolean mIsChecked) {
		this.mIsChecked = mIsChecked;
	}

	public int getmTakeTimes() {
		return mTakeTimes;
	}

	public void setmTakeTimes(int mTakeTimes) {
		this.mTakeTimes = mTakeTimes;
	}

	public String getmAllcount() {
		return mAllcount;
	}

	public void setmAllcount(String mAllcount) {
		this.mAllcount = mAllcount;
	}

	public String getmLastcount() {
		return mLastcount;
	}

	public void setmLastcount(String mLastcount) {
		this.mLastcount = mLastcount;
	}

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmOlderprice() {
		return mOlderprice;
	}

	public void setmOlderprice(String mOlderprice) {
		this.mOlderprice = mOlderprice;
	}

	public String getmImage() {
		return mImage;
	}

	public void setmImage(String mImage) {
		this.mImage = mImage;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmPrice() {
		return mPrice;
	}

	public void setmPrice(String mPrice) {
		this.mPrice = mPrice;
	}

	public String getMsalecount() {
		return msalecount;
	}

	public void setMsalecount(String msalecount) {
		this.msalecount = msalecount;
	}

	/**
	 * Zero means the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(thFlag);
		dest.writeString(mImage);
		dest.writeString(mTitle);
		dest.writeString(mPrice);
		dest.writeString(mOlderprice);
		dest.writeString(mAllcount);
		dest.writeString(mLastcount);
		dest.writeString(mId);
		dest.writeInt(mTakeTimes);
		dest.writeString(mPeriod);
		dest.writeString(mIsTwoHandsFlag);
		dest.writeString(msalecount);
	}

	public String getmCartid() {
		return mCartid;
	}

	public void setmCartid(String mCartid) {
		this.mCartid = mCartid;
	}

}
