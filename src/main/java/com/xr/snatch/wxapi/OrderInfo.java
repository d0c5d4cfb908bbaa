/*
 * A plain mutable holder for an order's amount, product name and merchant trade number.
 */
package com.xr.snatch.wxapi;

/**
 * 微信支付订单信息（金额、商品名、商户订单号），交给 WechatPayTask
 */
public class OrderInfo {
	public double totalamount;
	public String productname;
	public String outtradeno;
}
