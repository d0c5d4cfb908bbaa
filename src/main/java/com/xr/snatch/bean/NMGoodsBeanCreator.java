/*
 * Rebuilds NMGoodsBean instances from a Parcel and creates typed arrays for them, acting as the
 * bean's CREATOR.
 */
package com.xr.snatch.bean;

import android.os.Parcel;
import android.os.Parcelable;

class NMGoodsBeanCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return readNMGoodsBean(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newNMGoodsArray(size);
	}

	/**
	 * Reads isTour, gnum, gprice, chosenGuige, yunFee and feeRule first, then the product and shop
	 * strings, matching writeToParcel value for value. Fields it never assigns, such as cartid,
	 * shopid and checked, stay null or false.
	 */
	public NMGoodsBean readNMGoodsBean(Parcel dest) {
		NMGoodsBean goodsBean = new NMGoodsBean();
		goodsBean.isTour = dest.readString();
		goodsBean.gnum = dest.readInt();
		goodsBean.gprice = dest.readDouble();
		goodsBean.chosenGuige = dest.readString();
		goodsBean.yunFee = dest.readDouble();
		goodsBean.feeRule = dest.readString();

		goodsBean.image = dest.readString();
		goodsBean.title = dest.readString();
		goodsBean.price = dest.readString();
		goodsBean.olderprice = dest.readString();
		goodsBean.id = dest.readString();
		goodsBean.isTwoHandsFlag = dest.readString();
		goodsBean.guigestyle = dest.readString();// 规格尺寸
		goodsBean.guigeid = dest.readString();// 规格id
		goodsBean.shopname = dest.readString();
		goodsBean.shopTel = dest.readString();
		goodsBean.shopQQ = dest.readString();
		return goodsBean;
	}

	public NMGoodsBean[] newNMGoodsArray(int size) {
		return new NMGoodsBean[size];
	}

}
