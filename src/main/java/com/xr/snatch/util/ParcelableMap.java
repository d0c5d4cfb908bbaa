/*
 * A String-keyed HashMap that writes its entries into a Parcel with writeMap. The package-private
 * Parcel constructor rebuilds it with readMap.
 */
package com.xr.snatch.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * 可放进 Parcel 的 Map，由 ParcelableMapCreator 读回。
 */
public class ParcelableMap extends HashMap<String, Object> implements Parcelable {
	private static final long serialVersionUID = 1L;

	public static final Parcelable.Creator CREATOR = new ParcelableMapCreator();

	ParcelableMap(Parcel in) {
		// Values are read back using this class's loader, so they must be types that Parcel's
		// writeMap and readMap support.
		in.readMap(this, ParcelableMap.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(this);
	}
}
