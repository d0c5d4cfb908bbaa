/*
 * Holds one record as five public strings and has no methods.
 */
package com.xr.snatch.bean;

public class LiBaoBean {

	public String id;
	public String title;
	public String totalCou;
	public String giveCou;
	public String flag;

}
