/*
 * Callback that receives one String result through onResult.
 */
package com.xr.snatch.mall;

public interface StringCallback {
    public void onResult(String result);
}
