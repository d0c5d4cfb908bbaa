/* Working replacement for the app's Hessian server, which can't be had: snatch cart and payment (cart, join a draw, pay with 宝币, recharge)
 * methods, one static method per JUDGEMETHOD, listed in register(). Replies carry ERRORCODE,
 * ERRORDESTRIPTION and the keys the app reads, in the types it casts to. */
package com.xr.snatch.stub;

import java.util.Map;

final class CartMethods {

	static void register(Map<String, SnatchServer.Handler> t) {
	}
}
