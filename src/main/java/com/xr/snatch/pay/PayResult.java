/*
 * Extracts resultStatus and result from the raw string once, at construction. The getters then
 * return those stored fields.
 */
package com.xr.snatch.pay;

/**
 * 支付宝支付结果：解析 PayTask.pay() 返回的字符串
 * resultStatus={9000};memo={...};result={...}
 * （9000 支付成功，8000 支付结果确认中，其他为失败）
 */
public class PayResult {
	private static final String[] KEYS = { "resultStatus", "memo", "result" };
	private final String raw;
	private String resultStatus;
	private String result;

	public PayResult(String raw) {
		this.raw = raw;
		parse();
	}

	/** 解析结果字符串；构造时已调用，重复调用结果相同 */
	public void parse() {
		resultStatus = valueOf("resultStatus");
		result = valueOf("result");
	}

	/** 取 key={值}：值到下一个 "};其他key={" 或末尾的 "}" 为止 */
	private String valueOf(String key) {
		if (raw == null) {
			return null;
		}
		String prefix = key + "={";
		// The key is matched at the start or right after a semicolon. A missing key, like a null
		// raw string, yields null.
		int start = raw.startsWith(prefix) ? 0 : raw.indexOf(";" + prefix);
		if (start < 0) {
			return null;
		}
		start = raw.indexOf(prefix, start) + prefix.length();
		int end = raw.endsWith("}") ? raw.length() - 1 : raw.length();
		for (String k : KEYS) {
			// For example, in resultStatus={9000};memo={};result={ok} the value of resultStatus
			// starts at 14 and the nearest "};memo={" sits at 18, so 9000 is returned. The value
			// of result runs up to the final brace and gives ok.
			int i = raw.indexOf("};" + k + "={", start);
			if (i >= 0 && i < end) {
				end = i;
			}
		}
		return start <= end ? raw.substring(start, end) : "";
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
