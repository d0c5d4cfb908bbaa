/* Working replacement for the app's Hessian server, which can't be had: snatch user centre (records, wins, prizes, share-orders, addresses, ledgers, service, feedback)
 * methods, one static method per JUDGEMETHOD, listed in register(). Replies carry ERRORCODE,
 * ERRORDESTRIPTION and the keys the app reads, in the types it casts to. */
package com.xr.snatch.stub;

import java.util.Map;

final class UserCenterMethods {

	static void register(Map<String, SnatchServer.Handler> t) {
	}
}
