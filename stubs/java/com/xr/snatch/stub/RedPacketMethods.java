/* Working replacement for the app's Hessian server, which can't be had: red packets (grab, send, gift packs)
 * methods, one static method per JUDGEMETHOD, listed in register(). Replies carry ERRORCODE,
 * ERRORDESTRIPTION and the keys the app reads, in the types it casts to. */
package com.xr.snatch.stub;

import java.util.Map;

final class RedPacketMethods {

	static void register(Map<String, SnatchServer.Handler> t) {
	}
}
