/*
 * Carries one participant row as five strings with plain accessors. The class is neither
 * Serializable nor Parcelable, so an instance cannot be put in a Bundle or an object stream.
 */
package com.xr.snatch.bean;

/**夺宝详情数据
 */
public class RobGoodsDetailBean {

	private String userheadImage;// ": "头像",
	private String userPhone;// ": "手机号",
	private String userIp;// ": "IP",
	private String joinNumber;// ": "参与号码",
	private String joinTime;// ": "时间"

	public String getUserheadImage() {
		return userheadImage;
	}

	public void setUserheadImage(String userheadImage) {
		this.userheadImage = userheadImage;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserIp() {
		return userIp;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}

	public String getJoinNumber() {
		return joinNumber;
	}

	public void setJoinNumber(String joinNumber) {
		this.joinNumber = joinNumber;
	}

	public String getJoinTime() {
		return joinTime;
	}

	public void setJoinTime(String joinTime) {
		this.joinTime = joinTime;
	}

	@Override
	public String toString() {
		return "RobGoodsDetailBean [userheadImage=" + userheadImage + ", userPhone=" + userPhone + ", userIp=" + userIp + ", joinNumber=" + joinNumber + ", joinTime=" + joinTime + "]";
	}

}
