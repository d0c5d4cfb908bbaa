/*
 * Rebuilds GoodsBean objects from a Parcel and makes typed arrays for them, serving as the bean's
 * CREATOR.
 */
package com.xr.snatch.bean;

import android.os.Parcel;
import android.os.Parcelable;

class GoodsBeanCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		 return readGoodsBean(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newGoodsArray(size);
	}
	
	/**
	 * Reads values in exactly the order GoodsBean.writeToParcel wrote them. Reading one value too
	 * many or too few shifts every later value into the wrong field, for example mPeriod landing
	 * in mIsTwoHandsFlag.
	 */
	public GoodsBean readGoodsBean(Parcel dest){
		GoodsBean goodsBean = new GoodsBean();
		goodsBean.thFlag = dest.readString();
		goodsBean.mImage = dest.readString();
		goodsBean.mTitle = dest.readString();
		goodsBean.mPrice = dest.readString();
		goodsBean.mOlderprice = dest.readString();
		goodsBean.mAllcount = dest.readString();
		goodsBean.mLastcount = dest.readString();
		goodsBean.mId = dest.readString();
		goodsBean.mTakeTimes = dest.readInt();
		goodsBean.mPeriod = dest.readString();
		goodsBean.mIsTwoHandsFlag = dest.readString();
		goodsBean.msalecount = dest.readString();
		
		return goodsBean;
	}

	public GoodsBean[] newGoodsArray(int size) {
		return new GoodsBean[size];
	}
	
}
