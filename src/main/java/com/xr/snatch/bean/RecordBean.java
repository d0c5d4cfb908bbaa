/*
 * Holds one participation record: the goods and period it belongs to, counts, the winner's
 * details, a reveal flag and the list of numbers taken. It can go through a Parcel via
 * RecordBeanCreator or through Java serialization. The parcel carries only mImage, mTitle,
 * mAllcount, mLastcount, mId, mTakeTimes and mPeriod.
 */
package com.xr.snatch.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecordBean implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<RecordBean> CREATOR = new RecordBeanCreator();

    String mImage;
    String mTitle;
    String mAllcount;
    String mLastcount;
    String mId;
    /**
     * Starts as "0" rather than null. The parcel skips this field and the creator begins from new
     * RecordBean(), so an unparcelled record also reports "0".
     */
    private String mSellcount = "0";//已购买
    String mPeriod;
    /** 参与次数 */
    int mTakeTimes;
    /**
     * A String field separate from the int mTakeTimes above. It is reached through
     * getMtakeTimes/setMtakeTimes rather than getmTakeTimes, and only the int field is parcelled.
     */
    private String mtakeTimes;
    private String luckyUser;
    private String luckyNo;
    private String luckyTakeTimes;
    private String luckyShowTime;
    private String msalecount;
    private String mShowFlag;//0为没有揭晓 1揭晓
    /**
     * Starts as an empty ArrayList, so callers can add numbers without a null check.
     * setmRobTreasureNos replaces the instance and accepts null. For Java serialization, the
     * elements must be Serializable.
     */
    private List mRobTreasureNos = new ArrayList();//参与号码数据

    public List getmRobTreasureNos() {
        return mRobTreasureNos;
    }

    public void setmRobTreasureNos(List mRobTreasureNos) {
        this.mRobTreasureNos = mRobTreasureNos;
    }

    public String getmShowFlag() {
        return mShowFlag;
    }

    public void setmShowFlag(String mShowFlag) {
        this.mShowFlag = mShowFlag;
    }

    public String getLuckyUser() {
        return luckyUser;
    }

    public void setLuckyUser(String luckyUser) {
        this.luckyUser = luckyUser;
    }

    public String getLuckyNo() {
        return luckyNo;
    }

    public void setLuckyNo(String luckyNo) {
        this.luckyNo = luckyNo;
    }

    public String getLuckyTakeTimes() {
        return luckyTakeTimes;
    }

    public void setLuckyTakeTimes(String luckyTakeTimes) {
        this.luckyTakeTimes = luckyTakeTimes;
    }

    public String getLuckyShowTime() {
        return luckyShowTime;
    }

    public void setLuckyShowTime(String luckyShowTime) {
        this.luckyShowTime = luckyShowTime;
    }

    public String getmPeriod() {
        return mPeriod;
    }

    public void setmPeriod(String mPeriod) {
        this.mPeriod = mPeriod;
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

    public String getMsalecount() {
        return msalecount;
    }

    public void setMsalecount(String msalecount) {
        this.msalecount = msalecount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mImage);
        dest.writeString(mTitle);
        dest.writeString(mAllcount);
        dest.writeString(mLastcount);
        dest.writeString(mId);
        dest.writeInt(mTakeTimes);
        dest.writeString(mPeriod);
    }

    public String getmSellcount() {
        return mSellcount;
    }

    public void setmSellcount(String mSellcount) {
        this.mSellcount = mSellcount;
    }

    public String getMtakeTimes() {
        return mtakeTimes;
    }

    public void setMtakeTimes(String mtakeTimes) {
        this.mtakeTimes = mtakeTimes;
    }

}
