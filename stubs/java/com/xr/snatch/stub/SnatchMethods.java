/* Working replacement for the app's Hessian server, which can't be had: start-up, snatch (夺宝) and
 * user methods, one static method per JUDGEMETHOD, listed in register(). Replies carry ERRORCODE,
 * ERRORDESTRIPTION and the keys the app reads, in the types it casts to. */
package com.xr.snatch.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class SnatchMethods {

	static void register(Map<String, SnatchServer.Handler> t) {
		t.put("SYSTEM-STARTSET", SnatchMethods::startSet);
		t.put("FIRSTPAGE-ALLLIST", SnatchMethods::allList);
		t.put("SNATCHTREATURE-CAROUSEPIC", SnatchMethods::carousel);
		t.put("FIRSTPAGE-RECENTRUNLOTTRY", SnatchMethods::recentFour);
		t.put("RECENT-RUNLOTTRY", SnatchMethods::recentDraws);
		t.put("HOME-SWITCHER", SnatchMethods::switchers);
		t.put("ASGSRAHASDGEANFGJYYGJNF", SnatchMethods::unclaimedWins);
		t.put("GETUSER-NEWSESSION", SnatchMethods::newSession);
		t.put("SNATCHTREATURE-GETBAOBIUSERINFO", SnatchMethods::baobiUserInfo);
		t.put("SNATCHTREASURE-ADDRESSLIST", SnatchMethods::addressList);
		t.put("SHAREURL-INFO", SnatchMethods::shareInfo);
	}

	/** 启动设置：m_openwho 首页（1 夺宝，2 商城），m_close（n 显示商城首页的返回夺宝按钮），启动图及链接 */
	static Map<String, Object> startSet(Store s, Map<String, Object> req) {
		Map<String, Object> r = Store.ok();
		r.putAll(Store.pick(s.settings, "m_openwho", "m_close", "m_picture", "m_url"));
		return r;
	}

	/** 首页商品：在售的期，m_sign 排序：1 人气（已售多），2 剩余人次少，3 最新，4 总需人次多（首页第 2、3 个标签发 3、2） */
	static Map<String, Object> allList(Store s, Map<String, Object> req) {
		List<Map<String, Object>> open = new ArrayList<>();
		for (Map<String, Object> p : s.periods)
			if (Store.num(p, "m_leftno") > 0)
				open.add(p);
		Comparator<Map<String, Object>> order = null;
		switch (String.valueOf(req.get("m_sign"))) {
		case "1": order = Comparator.comparingInt(p -> Store.num(p, "m_leftno") - Store.num(p, "m_allnum")); break;
		case "2": order = Comparator.comparingInt(p -> Store.num(p, "m_leftno")); break;
		case "3": order = Comparator.comparing(p -> (String) p.get("m_buildtime"), Comparator.reverseOrder()); break;
		case "4": order = Comparator.comparingInt(p -> -Store.num(p, "m_allnum")); break;
		}
		if (order != null)
			open.sort(order);
		return Store.list("FIRSTPAGEGOODSINFO", s.page(open, req), "m_goodsid", "m_period", "m_title", "m_picturelist", "m_allnum", "m_leftno");
	}

	/** 首页轮播图（m_flag "0" 网页链接 m_url，否则商品 m_goodsid/m_period） */
	static Map<String, Object> carousel(Store s, Map<String, Object> req) {
		return Store.list("HEADPICLIST", s.banners, "m_headpiclist", "m_flag", "m_url", "m_goodsid", "m_period");
	}

	/** 满员的期，开奖时刻新的在前（倒计时的在最前） */
	private static List<Map<String, Object>> full(Store s) {
		List<Map<String, Object>> full = new ArrayList<>();
		for (Map<String, Object> p : s.periods)
			if (p.get("drawat") != null)
				full.add(p);
		full.sort(Comparator.comparing(p -> -(Long) p.get("drawat")));
		return full;
	}

	/** 揭晓行：m_flag "1" 已揭晓（中奖者、幸运号、参与人次、揭晓时间），"0" 倒计时 m_lottery_time 秒 */
	private static Map<String, Object> drawRow(Store s, Map<String, Object> p) {
		Map<String, Object> r = Store.pick(p, "m_goodsid", "m_title");
		r.put("m_numperion", p.get("m_period"));
		r.put("m_piclist", Store.firstPicture(p));
		long at = (Long) p.get("drawat");
		if (Store.drawn(p)) {
			r.putAll(Store.pick(p, "m_luckno", "m_joinnum"));
			r.put("m_flag", "1");
			r.put("m_nickname", s.user((String) p.get("winner")).get("m_nickname"));
			r.put("m_kaijiangtime", Store.time(at));
		} else {
			r.put("m_flag", "0");
			r.put("m_lottery_time", String.valueOf((at - System.currentTimeMillis() + 999) / 1000));
		}
		return r;
	}

	/** 首页最新揭晓（前 4 个） */
	static Map<String, Object> recentFour(Store s, Map<String, Object> req) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> p : full(s))
			if (rows.size() < 4)
				rows.add(drawRow(s, p));
		Map<String, Object> r = Store.ok();
		r.put("RECENTRUNLOTTERYLIST", rows);
		return r;
	}

	/** 最新揭晓页，分页 */
	static Map<String, Object> recentDraws(Store s, Map<String, Object> req) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> p : s.page(full(s), req))
			rows.add(drawRow(s, p));
		Map<String, Object> r = Store.ok();
		r.put("RECENTRUNLOTTERYLIST", rows);
		return r;
	}

	/** 中奖广播：已揭晓的期，新的在前；时间为毫秒 Long */
	static Map<String, Object> switchers(Store s, Map<String, Object> req) {
		List<Map<String, Object>> drawn = new ArrayList<>();
		for (Map<String, Object> p : full(s))
			if (Store.drawn(p))
				drawn.add(p);
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> p : s.page(drawn, req)) {
			Map<String, Object> row = Store.pick(p, "m_period", "m_goodsid");
			row.put("m_gname", p.get("m_title"));
			row.put("m_uname", s.user((String) p.get("winner")).get("m_nickname"));
			row.put("m_currenttime", System.currentTimeMillis());
			row.put("m_publishtime", p.get("drawat"));
			rows.add(row);
		}
		Map<String, Object> r = Store.ok();
		r.put("m_switchers", rows);
		return r;
	}

	/** 未领奖的中奖（m_name 的用户）：String[]：[0] 用户 [1] 揭晓时间 [2] 图片路径（接在 m_picurlstr 后）[3] 标题
	 * [4] 幸运号 [5] 商品 [6] 期号 [7] 总需 [8] 参与人次 [9] 昵称 [10] 订单号 */
	static Map<String, Object> unclaimedWins(Store s, Map<String, Object> req) {
		Object uid = req.get("m_name");
		if (s.user((String) uid) == null)
			return Store.error("0003", "请先登录");
		String prefix = (String) s.settings.get("m_picurlstr");
		List<String[]> rows = new ArrayList<>();
		for (Map<String, Object> p : full(s)) {
			if (!Store.drawn(p) || !uid.equals(p.get("winner")) || "y".equals(p.get("claimed")))
				continue;
			String time = Store.time((Long) p.get("drawat")), pic = Store.firstPicture(p);
			rows.add(new String[] {(String) uid, time, pic.startsWith(prefix) ? pic.substring(prefix.length()) : pic,
					(String) p.get("m_title"), (String) p.get("m_luckno"), (String) p.get("m_goodsid"),
					(String) p.get("m_period"), (String) p.get("m_allnum"), (String) p.get("m_joinnum"), (String) s.user((String) uid).get("m_nickname"),
					time + p.get("m_goodsid") + p.get("m_period")});
		}
		Map<String, Object> r = Store.ok();
		r.put("m_picurlstr", prefix);
		r.put("m_pickering", rows);
		return r;
	}

	/** 用户当前的登录 session（单设备登录检查） */
	static Map<String, Object> newSession(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.user((String) req.get("m_name"));
		if (u == null || u.get("m_session") == null || "".equals(u.get("m_session")))
			return Store.error("0003", "请先登录");
		Map<String, Object> r = Store.ok();
		r.put("m_session", u.get("m_session"));
		return r;
	}

	/** 用户头像、昵称、宝币 */
	static Map<String, Object> baobiUserInfo(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "请先登录");
		Map<String, Object> r = Store.ok();
		r.putAll(Store.pick(u, "m_headpicture", "m_nickname", "m_baobi"));
		return r;
	}

	/** 用户的收货地址（表 addresses，m_userid 为用户）和充值账号（用户的 m_chongzhi：[备用手机, QQ, 支付宝]） */
	static Map<String, Object> addressList(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "请先登录");
		List<Map<String, Object>> mine = new ArrayList<>();
		for (Map<String, Object> a : s.table("addresses"))
			if (u.get("m_userid").equals(a.get("m_userid")))
				mine.add(a);
		Map<String, Object> r = Store.list("ADRESSINFOLIST", mine, "m_Getaddressid", "m_Getname", "m_Getphone",
				"m_Getproname", "m_Getcityname", "m_Getareaname", "m_Getaddress");
		r.put("USERCHONGZHILIST", u.get("m_chongzhi") == null ? new ArrayList<String>() : u.get("m_chongzhi"));
		return r;
	}

	/** 分享链接和 "标题@内容" */
	static Map<String, Object> shareInfo(Store s, Map<String, Object> req) {
		Map<String, Object> r = Store.ok();
		r.putAll(Store.pick(s.settings, "m_urlinfo", "m_title"));
		return r;
	}
}
