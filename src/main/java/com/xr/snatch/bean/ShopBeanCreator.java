/*
 * Rebuilds ShopBean instances from a Parcel and makes typed arrays, serving as the bean's CREATOR.
 */
package com.xr.snatch.bean;

import android.os.Parcel;
import android.os.Parcelable;

class ShopBeanCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		 return readShopBean(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newShopArray(size);
	}
	
	public ShopBean readShopBean(Parcel dest){
		ShopBean shopBean = new ShopBean();
		shopBean.feerule = dest.readString();
		shopBean.yunfee = dest.readDouble();
		shopBean.sid = dest.readString();
		shopBean.sname = dest.readString();
		// The class loader lets Parcel find each element's CREATOR. The goods come back with only
		// the fields that NMGoodsBean parcels.
		shopBean.sgoods = dest.readArrayList(NMGoodsBean.class.getClassLoader());
		
		return shopBean;
	}

	public ShopBean[] newShopArray(int size) {
		return new ShopBean[size];
	}
	
}
