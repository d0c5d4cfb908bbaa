/*
 * Exposes PayResult in the wxapi package by passing the raw result string to its constructor.
 */
package com.xr.snatch.wxapi;

import com.xr.snatch.pay.PayResult;

/**
 * 支付宝结果字符串解析（与 pay.PayResult 相同）
 */
public class PayResultParser extends PayResult {
	public PayResultParser(String raw) {
		super(raw);
	}
}
