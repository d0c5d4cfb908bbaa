/* Working replacement for the app's Hessian server, which can't be had: snatch user centre (records, wins, prizes, share-orders, addresses, ledgers, service, feedback)
 * methods, one static method per JUDGEMETHOD, listed in register(). Replies carry ERRORCODE,
 * ERRORDESTRIPTION and the keys the app reads, in the types it casts to. */
package com.xr.snatch.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the user-centre requests from the Store tables, each handler taking the request map and
 * returning a reply map. Rows in joins are grouped per goods and period, with their numbers and
 * counts summed; a period's flag comes from m_leftno and whether drawat has passed. Prize progress
 * is a list of step times in a prizes row: prize() builds a one-step row on demand, and
 * updateState adds it to the table only once a step is recorded, so an unrecorded win stays at
 * step 1. Exchange progress works the same way on exchanges rows, with the log rebuilt from m_flag
 * when absent and stored back.
 */
final class UserCenterMethods {

	static void register(Map<String, SnatchServer.Handler> t) {
		t.put("SNATCHTREASURE-ORDERLIST", UserCenterMethods::orderList);
		t.put("SNATCHTREATURE-GETLOTTERYLIST", UserCenterMethods::lotteryList);
		t.put("SNATCHTREATURE-ORDERRECORD", UserCenterMethods::orderRecord);
		t.put("SNATCHTREATURE-UPDATESTATE", UserCenterMethods::updateState);
		t.put("SNATCHREASURE-ADDADDRESS", UserCenterMethods::addAddress);
		t.put("SNATCHREASURE-UPDATEADDRESS", UserCenterMethods::updateAddress);
		t.put("SNATCHTREASURE-ADDCHONGZHI", UserCenterMethods::saveAccounts);
		t.put("SNATCHTREASURE-UPDATECHONGZHI", UserCenterMethods::saveAccounts);
		t.put("SNATCHTREATURE-ADDSHOWORDER", UserCenterMethods::addShowOrder);
		t.put("SNATCHTREATURE-USERSHOWORDER", UserCenterMethods::userShowOrder);
		t.put("SNATCHTREATURE-BAOBIDETAILIST-TWO", UserCenterMethods::baobiDetail);
		t.put("SNATCHTREATURE-REDPOCKETLIST", UserCenterMethods::redPocketList);
		t.put("DUIHUANRECOREDSERSDGS", UserCenterMethods::exchangeRecords);
		t.put("ADFHERHEDFGDRGDFGDFG", UserCenterMethods::exchangeLog);
		t.put("DSARHDRGSDHERWTGERGED", UserCenterMethods::exchangeState);
		t.put("USERCENTER-KEFUPHONE", UserCenterMethods::servicePhone);
		t.put("ADVICES-BACK", UserCenterMethods::advice);
	}

	private static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	// ---- 夺宝记录 ----

	/** 期的状态：m_flag "1" 进行中，"0" 揭晓中（满员未开奖），"2" 已揭晓 */
	private static String periodFlag(Map<String, Object> p) {
		if (Store.num(p, "m_leftno") > 0)
			return "1";
		return Store.drawn(p) ? "2" : "0";
	}

	/** 用户 m_name 参与的期（表 joins 按商品和期合并，新的在前），m_sign "0" 全部，"1" 进行中，"2" 已揭晓；m_session 不查（他人的记录也可看） */
	static Map<String, Object> orderList(Store s, Map<String, Object> req) {
		if (s.user(str(req.get("m_name"))) == null)
			return Store.error("0003", "用户不存在");
		Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
		List<Map<String, Object>> joins = new ArrayList<>();
		for (Map<String, Object> j : s.table("joins"))
			if (req.get("m_name").equals(j.get("m_userid")))
				joins.add(j);
		joins.sort(Comparator.comparing(j -> str(j.get("m_jointime")), Comparator.reverseOrder()));
		String sign = str(req.get("m_sign"));
		for (Map<String, Object> j : joins) {
			Map<String, Object> p = CartMethods.period(s, j.get("m_goodsid"), j.get("m_period"));
			if (p == null)
				continue;
			String flag = periodFlag(p);
			if ("1".equals(sign) && "2".equals(flag) || "2".equals(sign) && !"2".equals(flag))
				continue;
			Map<String, Object> row = rows.get(p.get("m_goodsid") + "/" + p.get("m_period"));
			if (row == null) {
				row = Store.pick(p, "m_goodsid", "m_title", "m_allnum");
				row.put("m_picture", Store.firstPicture(p));
				row.put("m_numperion", p.get("m_period"));
				row.put("m_flag", flag);
				row.put("m_saled", String.valueOf(Store.num(p, "m_allnum") - Store.num(p, "m_leftno")));
				row.put("m_listlotteyno", new ArrayList<String>());
				row.put("m_joinnum", "0");
				if ("2".equals(flag)) {
					Map<String, Object> winner = s.user(str(p.get("winner")));
					row.put("m_userid", winner == null ? str(p.get("winner")) : winner.get("m_nickname"));
					row.put("m_luckno", p.get("m_luckno"));
					row.put("m_dejiangjoinnum", p.get("m_joinnum"));
					row.put("m_lottery_time", Store.time((Long) p.get("drawat")));
				}
				rows.put(p.get("m_goodsid") + "/" + p.get("m_period"), row);
			}
			if (j.get("m_numbers") instanceof List)
				((List<String>) row.get("m_listlotteyno")).addAll((List<String>) j.get("m_numbers"));
			row.put("m_joinnum", String.valueOf(Store.num(row, "m_joinnum") + Store.num(j, "m_joinnum")));
		}
		Map<String, Object> r = Store.ok();
		r.put("DUOBAOORDERLIST", s.page(new ArrayList<>(rows.values()), req));
		return r;
	}

	// ---- 中奖与领奖 ----
	// 领奖进度在表 prizes：{m_goodsid, m_period, m_orderno, m_log（各步时间 yyyyMMddHHmmss）, m_addressid}，
	// 没有行的中奖只走了第 1 步（获得奖品），订单号同 ASGSRAHASDGEANFGJYYGJNF 的 [10]

	/** 一个中奖的领奖行（没有就按第 1 步新建，不入表） */
	private static Map<String, Object> prize(Store s, Map<String, Object> p) {
		for (Map<String, Object> row : s.table("prizes"))
			if (p.get("m_goodsid").equals(row.get("m_goodsid")) && p.get("m_period").equals(row.get("m_period")))
				return row;
		String time = Store.time((Long) p.get("drawat"));
		Map<String, Object> row = new HashMap<>();
		row.put("m_goodsid", p.get("m_goodsid"));
		row.put("m_period", p.get("m_period"));
		// The order number is the draw time string followed by goods id and period, so goods 7 in
		// period 3 gives a number ending in 73; winByOrder finds a win by comparing against this
		// for each of the user's wins, unless a stored prizes row holds another number.
		row.put("m_orderno", time + p.get("m_goodsid") + p.get("m_period"));
		row.put("m_log", new ArrayList<>(Arrays.asList(time)));
		return row;
	}

	/** 用户已揭晓的中奖，新的在前 */
	private static List<Map<String, Object>> wins(Store s, Object userId) {
		List<Map<String, Object>> wins = new ArrayList<>();
		for (Map<String, Object> p : s.periods)
			if (userId != null && userId.equals(p.get("winner")) && Store.drawn(p))
				wins.add(p);
		wins.sort(Comparator.comparing(p -> -(Long) p.get("drawat")));
		return wins;
	}

	/** 中奖记录：m_flag 为领奖进度步数 + 1（2 获得奖品 … 6 晒单分享） */
	static Map<String, Object> lotteryList(Store s, Map<String, Object> req) {
		if (s.user(str(req.get("m_name"))) == null)
			return Store.error("0003", "用户不存在");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> p : s.page(wins(s, req.get("m_name")), req)) {
			Map<String, Object> prize = prize(s, p);
			Map<String, Object> row = Store.pick(p, "m_goodsid", "m_period", "m_title", "m_luckno", "m_joinnum");
			row.put("m_picture", Store.firstPicture(p));
			row.put("m_lotterytime", Store.time((Long) p.get("drawat")));
			row.put("m_orderno", prize.get("m_orderno"));
			row.put("m_flag", String.valueOf(((List) prize.get("m_log")).size() + 1));
			rows.add(row);
		}
		Map<String, Object> r = Store.ok();
		r.put("GETLOTTERYGOODSLIST", rows);
		return r;
	}

	/** 登录用户订单号为 m_orderno 的中奖（期） */
	private static Map<String, Object> winByOrder(Store s, Map<String, Object> user, Object orderNo) {
		for (Map<String, Object> p : wins(s, user.get("m_userid")))
			if (prize(s, p).get("m_orderno").equals(orderNo))
				return p;
		return null;
	}

	/** 领奖进度：每步一行 {m_buildtime} */
	static Map<String, Object> orderRecord(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "请先登录");
		Map<String, Object> p = winByOrder(s, u, req.get("m_orderno"));
		if (p == null)
			return Store.error("0001", "没有该中奖订单");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Object time : (List) prize(s, p).get("m_log")) {
			Map<String, Object> row = new HashMap<>();
			row.put("m_buildtime", time);
			rows.add(row);
		}
		Map<String, Object> r = Store.ok();
		r.put("OEDERRECORDLIST", rows);
		return r;
	}

	/** 领奖进度往下一步：m_orderstate "2" 确认收货地址（m_addressid，第 1 步时），"4" 确认收货（已派发，第 3 步时） */
	static Map<String, Object> updateState(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "请先登录");
		Map<String, Object> p = winByOrder(s, u, req.get("m_orderno"));
		if (p == null)
			return Store.error("0001", "没有该中奖订单");
		Map<String, Object> prize = prize(s, p);
		List<Object> log = (List<Object>) prize.get("m_log");
		String state = str(req.get("m_orderstate"));
		if ("2".equals(state) && log.size() == 1) {
			Object addressId = req.get("m_addressid");
			if (Store.find(s.table("addresses"), "m_Getaddressid", addressId) == null)
				return Store.error("0001", "请选择收货地址");
			prize.put("m_addressid", addressId);
			p.put("claimed", "y");
		} else if (!("4".equals(state) && log.size() == 3))
			return Store.error("0001", "订单状态不符");
		log.add(Store.time(System.currentTimeMillis()));
		if (!s.table("prizes").contains(prize))
			s.table("prizes").add(prize);
		return Store.ok();
	}

	// ---- 收货地址与充值账号 ----

	private static void putAddress(Map<String, Object> a, Map<String, Object> req) {
		a.put("m_Getname", str(req.get("m_linkperson")));
		a.put("m_Getphone", str(req.get("m_linkphone")));
		a.put("m_Getproname", str(req.get("m_Getproname")));
		a.put("m_Getcityname", str(req.get("m_Getcityname")));
		a.put("m_Getareaname", str(req.get("m_Getareaname")));
		a.put("m_Getaddress", str(req.get("m_detailaddress")));
	}

	static Map<String, Object> addAddress(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "请先登录");
		Map<String, Object> a = new HashMap<>();
		a.put("m_userid", u.get("m_userid"));
		a.put("m_Getaddressid", s.nextId(s.table("addresses"), "m_Getaddressid", 1));
		putAddress(a, req);
		s.table("addresses").add(a);
		Map<String, Object> r = Store.ok();
		r.put("m_addressid", a.get("m_Getaddressid"));
		return r;
	}

	static Map<String, Object> updateAddress(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "请先登录");
		Map<String, Object> a = Store.find(s.table("addresses"), "m_Getaddressid", req.get("m_addressid"));
		if (a == null || !u.get("m_userid").equals(a.get("m_userid")))
			return Store.error("0001", "地址不存在");
		putAddress(a, req);
		return Store.ok();
	}

	/** 充值账号：用户的 m_chongzhi = [备用手机, QQ, 支付宝（m_weixinhao）] */
	static Map<String, Object> saveAccounts(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "请先登录");
		u.put("m_chongzhi", new ArrayList<>(Arrays.asList(str(req.get("m_telno")), str(req.get("m_qqno")), str(req.get("m_weixinhao")))));
		return Store.ok();
	}

	// ---- 晒单 ----
	// 表 showorders：{m_userid, m_goodsid, m_numperion, m_goodstitle, m_title, m_content, m_showpic（图片地址）, m_showtime}

	static Map<String, Object> addShowOrder(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "请先登录");
		Map<String, Object> p = CartMethods.period(s, req.get("m_goodsid"), req.get("m_periodid"));
		if (p == null || !u.get("m_userid").equals(p.get("winner")) || !Store.drawn(p))
			return Store.error("0001", "只能晒中奖的商品");
		List<Map<String, Object>> table = s.table("showorders");
		List<String> pics = new ArrayList<>();
		Object bytes = req.get("m_picbyte");
		// Only the count of entries in m_picbyte is used and their bytes are not kept; each
		// picture gets an address from the new row's position and its index, so with 2 rows
		// already stored two pictures get names ending 3-1.jpg and 3-2.jpg.
		for (int i = 0; bytes instanceof List && i < ((List) bytes).size(); i++)
			pics.add("http://img.shop.example/show/" + (table.size() + 1) + "-" + (i + 1) + ".jpg");
		Map<String, Object> row = new HashMap<>();
		row.put("m_userid", u.get("m_userid"));
		row.put("m_goodsid", p.get("m_goodsid"));
		row.put("m_numperion", p.get("m_period"));
		row.put("m_goodstitle", p.get("m_title"));
		row.put("m_title", str(req.get("m_title")));
		row.put("m_content", str(req.get("m_content")));
		row.put("m_showpic", pics);
		row.put("m_showtime", Store.time(System.currentTimeMillis()));
		table.add(row);
		// 已确认收货的奖品走到第 5 步：晒单分享
		Map<String, Object> prize = prize(s, p);
		List<Object> log = (List<Object>) prize.get("m_log");
		if (log.size() == 4)
			log.add(row.get("m_showtime"));
		return Store.ok();
	}

	/** 用户 m_name 的晒单，新的在前；m_session 不查（他人的晒单也可看） */
	static Map<String, Object> userShowOrder(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.user(str(req.get("m_name")));
		if (u == null)
			return Store.error("0003", "用户不存在");
		List<Map<String, Object>> mine = new ArrayList<>();
		for (Map<String, Object> row : BrowseMethods.showOrders(s, null))
			if (u.get("m_userid").equals(row.get("m_userid")))
				mine.add(row);
		return Store.list("m_showorderlist", s.page(mine, req), "m_headpicture", "m_showtime", "m_goodstitle", "m_title",
				"m_content", "m_numperion", "m_showpic");
	}

	// ---- 宝币明细、红包收入 ----

	private static List<Map<String, Object>> ledger(Store s, Object userId) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> row : s.table("baobilog"))
			if (userId.equals(row.get("m_userid")))
				rows.add(row);
		rows.sort(Comparator.comparing(r -> str(r.get("m_time")), Comparator.reverseOrder()));
		return rows;
	}

	private static double money(Map<String, Object> row) {
		return Double.parseDouble(str(row.get("m_money")));
	}

	/** 宝币明细（表 baobilog）：m_flag "0" 入账（正数），"1" 出账（负数，显示其绝对值） */
	static Map<String, Object> baobiDetail(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "请先登录");
		boolean income = !"1".equals(req.get("m_flag"));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> row : ledger(s, u.get("m_userid"))) {
			if (money(row) > 0 != income)
				continue;
			Map<String, Object> r = new HashMap<>();
			r.put("m_buildtime", row.get("m_time"));
			r.put("m_instructions", row.get("m_type"));
			r.put("m_baobi", str(row.get("m_money")).replace("-", "").replace("+", ""));
			rows.add(r);
		}
		Map<String, Object> r = Store.ok();
		r.put("BAOBILIST", s.page(rows, req));
		return r;
	}

	/** 红包收入：宝币明细中说明含“红包”的入账，m_allbaobi 为其合计 */
	static Map<String, Object> redPocketList(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "请先登录");
		List<Map<String, Object>> rows = new ArrayList<>();
		long all = 0;
		for (Map<String, Object> row : ledger(s, u.get("m_userid"))) {
			if (money(row) <= 0 || !str(row.get("m_type")).contains("红包"))
				continue;
			Map<String, Object> r = new HashMap<>();
			r.put("m_baobi", String.valueOf((long) money(row)));
			r.put("m_buildtime", row.get("m_time"));
			rows.add(r);
			all += (long) money(row);
		}
		Map<String, Object> r = Store.ok();
		r.put("GETREDPOCKETLIST", s.page(rows, req));
		r.put("m_allbaobi", String.valueOf(all));
		return r;
	}

	// ---- 积分兑换记录（表 exchanges） ----
	// 进度在行的 m_log：[{m_state, m_buildtime}]；没有时由 m_flag 推出（2..m_flag 各一步，时间为兑换时间）

	private static List<Map<String, Object>> exchangeLog(Map<String, Object> row) {
		List<Map<String, Object>> log = (List<Map<String, Object>>) row.get("m_log");
		if (log == null) {
			log = new ArrayList<>();
			int flag = 2;
			try {
				flag = Integer.parseInt(str(row.get("m_flag")));
			} catch (NumberFormatException e) {
			}
			for (int state = 2; state <= flag; state++) {
				Map<String, Object> step = new HashMap<>();
				step.put("m_state", String.valueOf(state));
				step.put("m_buildtime", row.get("m_lotterytime"));
				log.add(step);
			}
			row.put("m_log", log);
		}
		return log;
	}

	/** 用户 m_name 的兑换记录（只凭 m_name），新的在前 */
	static Map<String, Object> exchangeRecords(Store s, Map<String, Object> req) {
		if (s.user(str(req.get("m_name"))) == null)
			return Store.error("0003", "请先登录");
		List<Map<String, Object>> mine = new ArrayList<>();
		for (Map<String, Object> row : s.table("exchanges"))
			if (req.get("m_name").equals(row.get("m_userid")))
				mine.add(row);
		mine.sort(Comparator.comparing(r -> str(r.get("m_lotterytime")), Comparator.reverseOrder()));
		return Store.list("m_duihuanrecored", mine, "m_picture", "m_lotterytime", "m_saletitle", "m_score", "m_goodsid", "m_orderno", "m_flag");
	}

	private static Map<String, Object> exchange(Store s, Map<String, Object> req) {
		for (Map<String, Object> row : s.table("exchanges"))
			if (str(req.get("m_name")).equals(row.get("m_userid")) && str(req.get("m_orderno")).equals(str(row.get("m_orderno"))))
				return row;
		return null;
	}

	/** 一个兑换订单的进度 */
	static Map<String, Object> exchangeLog(Store s, Map<String, Object> req) {
		Map<String, Object> row = exchange(s, req);
		if (row == null)
			return Store.error("0001", "没有该兑换订单");
		Map<String, Object> r = Store.ok();
		r.put("OEDERRECORDLIST", exchangeLog(row));
		return r;
	}

	/** 兑换订单往下一步：m_orderstate 为当前 m_flag + 1（3 确认收货地址，4 商品派发，5 确认收货） */
	static Map<String, Object> exchangeState(Store s, Map<String, Object> req) {
		Map<String, Object> row = exchange(s, req);
		if (row == null)
			return Store.error("0001", "没有该兑换订单");
		List<Map<String, Object>> log = exchangeLog(row);
		String state = str(req.get("m_orderstate"));
		// The requested state must be exactly the next one: with a log of 2 steps (states 2 and 3)
		// only "4" is accepted, and once the log holds 4 steps (up to state 5) every request
		// fails.
		if (!state.equals(String.valueOf(log.size() + 2)) || log.size() >= 4)
			return Store.error("0001", "订单状态不符");
		Map<String, Object> step = new HashMap<>();
		step.put("m_state", state);
		step.put("m_buildtime", Store.time(System.currentTimeMillis()));
		log.add(step);
		row.put("m_flag", state);
		if ("3".equals(state))
			row.put("m_addressid", req.get("m_addressid"));
		return Store.ok();
	}

	// ---- 客服与意见反馈 ----

	/** 客服电话（表 servicephones） */
	static Map<String, Object> servicePhone(Store s, Map<String, Object> req) {
		return Store.list("SERVICEPHONE", s.table("servicephones"), "m_phone");
	}

	/** 意见反馈存入表 advices */
	static Map<String, Object> advice(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "请先登录");
		if (str(req.get("m_content")).trim().isEmpty())
			return Store.error("0001", "请填写您的建议");
		Map<String, Object> row = new HashMap<>();
		row.put("m_userid", u.get("m_userid"));
		row.put("m_content", req.get("m_content"));
		row.put("m_phone", str(req.get("m_phone")));
		row.put("m_time", Store.time(System.currentTimeMillis()));
		s.table("advices").add(row);
		return Store.ok();
	}
}
