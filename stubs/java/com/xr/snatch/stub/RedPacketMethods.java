/* Working replacement for the app's Hessian server, which can't be had: red packets (grab, send, gift packs)
 * methods, one static method per JUDGEMETHOD, listed in register(). Replies carry ERRORCODE,
 * ERRORDESTRIPTION and the keys the app reads, in the types it casts to. */
package com.xr.snatch.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class RedPacketMethods {

	static void register(Map<String, SnatchServer.Handler> t) {
		t.put("SNATCHTREATURE-GRABEREDPOCKET2", RedPacketMethods::redPackets);
		t.put("SNATCHTREATURE-ADDREDPOCKET", RedPacketMethods::grab);
		t.put("USERPHONE-BLIND-IS", RedPacketMethods::phoneBound);
		t.put("CHONGZHI-LIBAO-LIST", RedPacketMethods::giftPacks);
		t.put("CHOGNZHI-LIBAO-GIVE", RedPacketMethods::claimGiftPack);
		t.put("NEWUSER-LIBAO-PACKAGE", RedPacketMethods::newUserPack);
	}

	/** 表 redgrabs 中 userId 抢过的红包 */
	private static boolean grabbed(Store s, Object packetId, Object userId) {
		for (Map<String, Object> g : s.table("redgrabs"))
			if (g.get("m_redpocketid").equals(packetId) && g.get("m_userid").equals(userId))
				return true;
		return false;
	}

	/** 红包还剩的份数：m_count 减去已抢的 */
	private static int left(Store s, Map<String, Object> packet) {
		int left = Store.num(packet, "m_count");
		for (Map<String, Object> g : s.table("redgrabs"))
			if (g.get("m_redpocketid").equals(packet.get("m_redpocketid")))
				left--;
		return left;
	}

	/** 可抢的红包（还有剩余、m_name 的用户没抢过），新的在前，分页 */
	static Map<String, Object> redPackets(Store s, Map<String, Object> req) {
		List<Map<String, Object>> open = new ArrayList<>();
		for (Map<String, Object> p : s.table("redpackets"))
			if (left(s, p) > 0 && !grabbed(s, p.get("m_redpocketid"), req.get("m_name")))
				open.add(p);
		open.sort(Comparator.comparing(p -> (String) p.get("m_buildtime"), Comparator.reverseOrder()));
		return Store.list("REDPOCKERLIST", s.page(open, req), "m_buildtime", "m_shopname", "m_title", "m_redpocketid", "m_price");
	}

	/** 抢红包：每人每个红包一次，抢到的 m_price 宝币记入余额 */
	static Map<String, Object> grab(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "登录已失效，请重新登录");
		Map<String, Object> p = Store.find(s.table("redpackets"), "m_redpocketid", req.get("m_redpocketid"));
		if (p == null)
			return Store.error("0001", "红包不存在");
		if (grabbed(s, p.get("m_redpocketid"), u.get("m_userid")))
			return Store.error("0002", "您已经领过这个红包了");
		if (left(s, p) <= 0)
			return Store.error("0002", "手慢了，红包已被抢光");
		Map<String, Object> g = new HashMap<>();
		g.put("m_redpocketid", p.get("m_redpocketid"));
		g.put("m_userid", u.get("m_userid"));
		g.put("m_price", p.get("m_price"));
		g.put("m_time", Store.time(System.currentTimeMillis()));
		s.table("redgrabs").add(g);
		s.credit(u, Store.num(p, "m_price"), "红包");
		return Store.ok();
	}

	/** 是否绑定了手机：m_flag "Y" 已绑定，"N" 未绑定（用户的 m_phone） */
	static Map<String, Object> phoneBound(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.user((String) req.get("m_userid"));
		if (u == null)
			return Store.error("0001", "用户不存在");
		Map<String, Object> r = Store.ok();
		Object phone = u.get("m_phone");
		r.put("m_flag", phone == null || "".equals(phone) ? "N" : "Y");
		return r;
	}

	/** 礼包列表：每行一个键 m_type<类> → {m_id, m_isgive（"0" 未领取，"1" 已领取）, m_fullprice, m_countprice} */
	static Map<String, Object> giftPacks(Store s, Map<String, Object> req) {
		Object uid = req.get("m_userid");
		if (s.user((String) uid) == null)
			return Store.error("0001", "用户不存在");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> pack : s.table("libao")) {
			Map<String, Object> m = Store.pick(pack, "m_id", "m_fullprice", "m_countprice");
			m.put("m_isgive", claimed(s, pack.get("m_id"), uid) ? "1" : "0");
			Map<String, Object> row = new HashMap<>();
			row.put("m_type" + pack.get("m_type"), m);
			rows.add(row);
		}
		Map<String, Object> r = Store.ok();
		r.put("m_list", rows);
		return r;
	}

	private static boolean claimed(Store s, Object packId, Object userId) {
		for (Map<String, Object> c : s.table("libaoclaims"))
			if (c.get("m_id").equals(packId) && c.get("m_userid").equals(userId))
				return true;
		return false;
	}

	/** 不能领礼包的原因（用户不存在、未绑定手机）；能领时 null */
	private static String unbound(Map<String, Object> u) {
		if (u == null)
			return "用户不存在";
		return u.get("m_phone") == null || "".equals(u.get("m_phone")) ? "请先绑定手机号" : null;
	}

	/** 领礼包：累计充值（用户的 m_rechargetotal）满 m_fullprice 才能领，每人每个礼包一次，送 m_countprice 宝币 */
	static Map<String, Object> claimGiftPack(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.user((String) req.get("m_userid"));
		String refused = unbound(u);
		if (refused != null)
			return Store.error("0001", refused);
		Map<String, Object> pack = Store.find(s.table("libao"), "m_id", req.get("m_id"));
		if (pack == null)
			return Store.error("0001", "礼包不存在");
		if (claimed(s, pack.get("m_id"), u.get("m_userid")))
			return Store.error("0002", "您已经领取过该礼包");
		int total = u.get("m_rechargetotal") == null ? 0 : Store.num(u, "m_rechargetotal");
		if (total < Store.num(pack, "m_fullprice"))
			return Store.error("0002", "累计充值未满" + pack.get("m_fullprice") + "，暂不能领取");
		Map<String, Object> c = new HashMap<>();
		c.put("m_id", pack.get("m_id"));
		c.put("m_userid", u.get("m_userid"));
		c.put("m_time", Store.time(System.currentTimeMillis()));
		s.table("libaoclaims").add(c);
		s.credit(u, Store.num(pack, "m_countprice"), "礼包");
		return Store.error("0000", "领取成功，获得" + pack.get("m_countprice") + "宝币");
	}

	/** 新手礼包：每人一次，送 newuserpack 的 m_countprice 宝币（用户的 m_newuserpack 记下已领） */
	static Map<String, Object> newUserPack(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.user((String) req.get("m_userid"));
		String refused = unbound(u);
		if (refused != null)
			return Store.error("0001", refused);
		if ("y".equals(u.get("m_newuserpack")))
			return Store.error("0002", "您已经领取过新手礼包");
		String amount = (String) s.table("newuserpack").get(0).get("m_countprice");
		u.put("m_newuserpack", "y");
		s.credit(u, Integer.parseInt(amount), "新手礼包");
		return Store.error("0000", "新手礼包领取成功，获得" + amount + "宝币");
	}
}
