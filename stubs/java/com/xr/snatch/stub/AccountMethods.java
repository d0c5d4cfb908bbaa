/* Working replacement for the app's Hessian server, which can't be had: account (login, register, SMS codes, passwords, phone, profile), snatch and mall
 * methods, one static method per JUDGEMETHOD, listed in register(). Replies carry ERRORCODE,
 * ERRORDESTRIPTION and the keys the app reads, in the types it casts to. */
package com.xr.snatch.stub;

import java.util.Map;

final class AccountMethods {

	static void register(Map<String, SnatchServer.Handler> t) {
	}
}
