/*
 * A Parcelable.Creator for ParcelableMap: createFromParcel builds one through its Parcel
 * constructor, and newArray allocates a typed array of the requested size with null elements.
 */
package com.xr.snatch.util;

import android.os.Parcel;
import android.os.Parcelable;

class ParcelableMapCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readMap(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newMapArray(size);
	}

	public ParcelableMap readMap(Parcel in) {
		return new ParcelableMap(in);
	}

	public ParcelableMap[] newMapArray(int size) {
		return new ParcelableMap[size];
	}
}
