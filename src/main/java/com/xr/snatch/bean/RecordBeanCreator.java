/*
 * Rebuilds RecordBean instances from a Parcel and makes typed arrays, acting as the bean's
 * CREATOR.
 */
package com.xr.snatch.bean;

import android.os.Parcel;
import android.os.Parcelable;

class RecordBeanCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		 return readRecordBean(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newRecordArray(size);
	}
	
	/**
	 * Reads the seven values in exactly the order writeToParcel wrote them. The bean's
	 * initializers supply the rest, so mSellcount is "0" and the number list is empty.
	 */
	public RecordBean readRecordBean(Parcel dest){
		RecordBean recordBean = new RecordBean();
		recordBean.mImage = dest.readString();
		recordBean.mTitle = dest.readString();
		recordBean.mAllcount = dest.readString();
		recordBean.mLastcount = dest.readString();
		recordBean.mId = dest.readString();
		recordBean.mTakeTimes = dest.readInt();
		recordBean.mPeriod = dest.readString();
		
		
		return recordBean;
	}

	public RecordBean[] newRecordArray(int size) {
		return new RecordBean[size];
	}
	
}
