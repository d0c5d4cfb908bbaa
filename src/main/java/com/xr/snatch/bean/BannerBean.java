/*
 * Holds one banner entry as five public strings, with no logic.
 */
package com.xr.snatch.bean;

public class BannerBean {

    public String imgurl;
    public String gperiod;// ": "期号",
    public String url;// ": "链接地址",
    public String flag;
    public String gid;
}
