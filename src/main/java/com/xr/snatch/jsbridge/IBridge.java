package com.xr.snatch.jsbridge;

/**
 * JS桥的接口
 * 
 */
public interface IBridge {
}
