/*
 * Payment constants: merchant identity fields, a private signing key and the server addresses that
 * payment services call back after an order completes.
 */
package com.xr.snatch.config;

/**
 * 支付相关参数
 */

public class ParameterConfig {

	//合作者身份ID
	public static final String PARTNER = "";
	//收款支付宝账号
	public static final String SELLER = "";
	//商户私钥
	public static final String RSA_PRIVATE = "";
	
	
	//支付宝服务器调用地址
	public static final String aliPay_notifyURL="http://203.0.113.11/service/alipay/orderComplete";
	
	/**
	 * Base host shared with the order-completion callback address above.
	 */
	public static final String GANHOST="http://203.0.113.11";
	
	//个人微信支付时使用
	public static final String WX_APP_ID="YOUR_WX_APP_ID";
	//个人微信支付时使用
	public static final String WX_MCH_ID="YOUR_WX_MCH_ID";
	//个人微信支付时使用
	public static final String WX_API_KEY="YOUR_WX_API_KEY";
	/**
	 * Server page notified of payment results, with two more callback pages for the sub-flows
	 * below.
	 */
	public static final String WX_notifyUrl="http://www.app.example/AppServer/payNotifyUrl.jsp";
	public static final String WX_RBnotifyUrl1="http://www.app.example/AppServer/payNotifyUrlsub1.jsp";
	public static final String WX_RBnotifyUrl2="http://www.app.example/AppServer/payNotifyUrlsub2.jsp";
	
	
}
