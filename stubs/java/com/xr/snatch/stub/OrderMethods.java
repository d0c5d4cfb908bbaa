/* Working replacement for the app's Hessian server, which can't be had: mall orders (my orders, order actions, delivery, evaluation, returns)
 * methods, one static method per JUDGEMETHOD, listed in register(). Replies carry ERRORCODE,
 * ERRORDESTRIPTION and the keys the app reads, in the types it casts to. */
package com.xr.snatch.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class OrderMethods {

	static void register(Map<String, SnatchServer.Handler> t) {
		t.put("SHOPUSERORDER-LIST", OrderMethods::orderList);
		t.put("SHOP-UPDATESTATE", OrderMethods::updateState);
		t.put("ORDER-NONAME", OrderMethods::delivery);
		t.put("PUBLISH-COMMENT", OrderMethods::publishComment);
		t.put("USERGET-BCAKGOODSLIST", OrderMethods::returnList);
		t.put("USERSUBMIT-TUIHUOAPPLY", OrderMethods::returnApply);
		t.put("TUIHUOPAGE-ADDBUTTON", OrderMethods::returnAction);
		t.put("USERSUBMIT-TUIHUOINFO", OrderMethods::returnDelivery);
	}

	static final String[] ORDER_KEYS = {"m_orderno", "m_onlinepayway", "m_realprice", "m_shopname", "m_shopid", "m_datetime",
			"m_shopphone", "m_state", "m_goodsinfo"};
	static final String[] RETURN_KEYS = {"m_listid", "m_orderno", "m_name", "m_num", "m_buildtime", "m_flag", "m_piclist",
			"m_title", "m_orderprice", "m_qq", "m_goodsid", "m_shopid"};
	/** 列表页签 m_sign（2..5）对应的订单状态；1 为全部 */
	static final String[] TAB_STATE = {null, null, "0", "1", "2", "3"};
	/** 订单可改到的状态 → 允许的原状态：取消 4←0，申请退款 6←1，取消退款 1←6/8（退款中或被拒绝），确认收款 9←7，确认收货 3←2 */
	static final Map<String, List<String>> FROM = new HashMap<>();
	static {
		FROM.put("4", Arrays.asList("0"));
		FROM.put("6", Arrays.asList("1"));
		FROM.put("1", Arrays.asList("6", "8"));
		FROM.put("9", Arrays.asList("7"));
		FROM.put("3", Arrays.asList("2"));
	}

	private static Map<String, Object> notLoggedIn() {
		return Store.error("0002", "登录已失效，请重新登录");
	}

	/** 本人订单号为 orderNo 的各行（一个订单号下每个商家一行） */
	private static List<Map<String, Object>> rows(Store s, Map<String, Object> user, Object orderNo) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> o : s.table("orders"))
			if (user.get("m_userid").equals(o.get("m_userid")) && o.get("m_orderno").equals(orderNo))
				rows.add(o);
		return rows;
	}

	/** 本人订单号 orderNo 中商家 shopId 的那一行 */
	private static Map<String, Object> order(Store s, Map<String, Object> user, Object orderNo, Object shopId) {
		return Store.find(rows(s, user, orderNo), "m_shopid", shopId);
	}

	/** 我的订单：本人的订单按页签筛选，新的在前；该页没有订单时答 0001（第 1 页显示为空提示） */
	static Map<String, Object> orderList(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return notLoggedIn();
		int tab = Integer.parseInt(String.valueOf(req.get("m_sign")));
		List<Map<String, Object>> mine = new ArrayList<>();
		for (Map<String, Object> o : s.table("orders"))
			if (u.get("m_userid").equals(o.get("m_userid")) && (TAB_STATE[tab] == null || TAB_STATE[tab].equals(o.get("m_state"))))
				mine.add(o);
		mine.sort((a, b) -> String.valueOf(b.get("m_datetime")).compareTo(String.valueOf(a.get("m_datetime"))));
		List<Map<String, Object>> page = s.page(mine, req);
		return page.isEmpty() ? Store.error("0001", "暂无相关订单") : Store.list("ORDERINFO", page, ORDER_KEYS);
	}

	/** 改订单状态：m_sign "1" 删除（已取消/已完成/退款完成的订单），否则改为 m_state（申请退款时记下 m_account；取消过退款的不能再申请） */
	static Map<String, Object> updateState(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return notLoggedIn();
		List<Map<String, Object>> rows = rows(s, u, req.get("m_orderno"));
		if (rows.isEmpty())
			return Store.error("0001", "订单不存在");
		if ("1".equals(req.get("m_sign"))) {
			for (Map<String, Object> o : rows)
				if (!Arrays.asList("4", "5", "9").contains(o.get("m_state")))
					return Store.error("0001", "该订单不能删除");
			s.table("orders").removeAll(rows);
			return Store.error("0000", "删除成功");
		}
		List<String> from = FROM.get(req.get("m_state"));
		for (Map<String, Object> o : rows) {
			if (from == null || !from.contains(o.get("m_state")))
				return Store.error("0001", "订单状态已改变，请刷新");
			// 退款只能申请一次：取消过退款的订单不能再申请
			if ("6".equals(req.get("m_state")) && o.get("m_refundcancelled") != null)
				return Store.error("0001", "退款只能申请一次");
		}
		for (Map<String, Object> o : rows) {
			if ("1".equals(req.get("m_state")))
				o.put("m_refundcancelled", "1");
			o.put("m_state", req.get("m_state"));
			if (req.get("m_account") != null)
				o.put("m_account", req.get("m_account"));
		}
		return Store.ok();
	}

	/** 物流信息：订单的快递公司代码与运单号 */
	static Map<String, Object> delivery(Store s, Map<String, Object> req) {
		for (Map<String, Object> o : s.table("orders"))
			if (o.get("m_orderno").equals(req.get("m_orderno")) && o.get("m_postage") != null)
				return Store.list("ORDERWULIU", Arrays.asList(o), "m_postname", "m_postage");
		return Store.error("0001", "暂无物流信息");
	}

	/** 评价订单商品：每件商品一条评价记入 reviews（商品评价列表读它），订单改为已完成 */
	static Map<String, Object> publishComment(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return notLoggedIn();
		Map<String, Object> o = order(s, u, req.get("m_orderno"), req.get("m_shopid"));
		if (o == null || !"3".equals(o.get("m_state")))
			return Store.error("0001", "该订单不能评价");
		String now = Store.time(System.currentTimeMillis());
		for (Map<String, Object> g : (List<Map<String, Object>>) req.get("m_goodsinfo")) {
			Map<String, Object> r = new HashMap<>();
			r.put("m_goodsid", g.get("m_goodsid"));
			r.put("m_star", g.get("m_starnum"));
			r.put("m_content", g.get("m_content"));
			r.put("m_name", u.get("m_nickname"));
			r.put("m_headpicture", u.get("m_headpicture"));
			r.put("m_buildtime", now);
			r.put("m_userid", u.get("m_userid"));
			r.put("m_orderno", o.get("m_orderno"));
			s.table("reviews").add(0, r);
		}
		o.put("m_state", "5");
		return Store.error("0000", "评价成功");
	}

	private static void setGoodsFlag(Store s, Map<String, Object> ret, String flag) {
		Map<String, Object> o = order(s, ret, ret.get("m_orderno"), ret.get("m_shopid"));
		Map<String, Object> g = o == null ? null : Store.find((List<Map<String, Object>>) o.get("m_goodsinfo"), "m_id", ret.get("m_goodsid"));
		if (g != null)
			g.put("m_flag", flag);
	}

	/** 我的退货：本人的退货单，新的在前 */
	static Map<String, Object> returnList(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return notLoggedIn();
		List<Map<String, Object>> mine = new ArrayList<>();
		for (Map<String, Object> r : s.table("returns"))
			if (u.get("m_userid").equals(r.get("m_userid")))
				mine.add(0, r);
		return Store.list("BACKGOODSLIST", mine, RETURN_KEYS);
	}

	/** 申请退货：待评价订单中未退过的一件商品，新退货单状态 1（发起退货），商品记上同一标记 */
	static Map<String, Object> returnApply(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return notLoggedIn();
		Map<String, Object> o = order(s, u, req.get("m_orderno"), req.get("m_shopid"));
		Map<String, Object> g = o == null ? null : Store.find((List<Map<String, Object>>) o.get("m_goodsinfo"), "m_id", req.get("m_goodsid"));
		if (g == null || !"3".equals(o.get("m_state")))
			return Store.error("0001", "该商品不能退货");
		if (!"".equals(g.get("m_flag")) && g.get("m_flag") != null)
			return Store.error("0001", "该商品已申请过退货");
		List<Map<String, Object>> returns = s.table("returns");
		Map<String, Object> r = new HashMap<>();
		r.put("m_listid", s.nextId(returns, "m_listid", 1));
		r.put("m_userid", u.get("m_userid"));
		r.put("m_orderno", o.get("m_orderno"));
		r.put("m_name", o.get("m_shopname"));
		r.put("m_qq", o.get("m_shopphone"));
		r.put("m_shopid", o.get("m_shopid"));
		r.put("m_goodsid", g.get("m_id"));
		r.put("m_num", g.get("m_num"));
		r.put("m_piclist", g.get("m_picturelist"));
		r.put("m_title", g.get("m_name"));
		r.put("m_orderprice", g.get("m_price"));
		r.put("m_buildtime", Store.time(System.currentTimeMillis()));
		r.put("m_reason", req.get("m_reason"));
		r.put("m_flag", "1");
		returns.add(r);
		setGoodsFlag(s, r, "1");
		return Store.ok();
	}

	/** 退货单操作：m_state "8" 取消退货（仅发起时），"5" 确认收到退款（仅商家已退款时，退货完成为 6） */
	static Map<String, Object> returnAction(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return notLoggedIn();
		Map<String, Object> r = Store.find(s.table("returns"), "m_listid", req.get("m_listid"));
		if (r == null || !u.get("m_userid").equals(r.get("m_userid")))
			return Store.error("0001", "退货单不存在");
		String action = String.valueOf(req.get("m_state"));
		String flag = "8".equals(action) && "1".equals(r.get("m_flag")) ? "8" : "5".equals(action) && "5".equals(r.get("m_flag")) ? "6" : null;
		if (flag == null)
			return Store.error("0001", "退货单状态已改变，请刷新");
		r.put("m_flag", flag);
		setGoodsFlag(s, r, flag);
		return Store.error("0000", "8".equals(flag) ? "已取消退货" : "已确认收款");
	}

	/** 退货快递信息：商家已同意（2）的退货单记下快递公司与单号，改为用户已发货（3） */
	static Map<String, Object> returnDelivery(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return notLoggedIn();
		for (Map<String, Object> r : s.table("returns"))
			if (u.get("m_userid").equals(r.get("m_userid")) && r.get("m_orderno").equals(req.get("m_orderno"))
					&& r.get("m_goodsid").equals(req.get("m_goodsid")) && "2".equals(r.get("m_flag"))) {
				r.put("m_postname", req.get("m_postname"));
				r.put("m_postno", req.get("m_postno"));
				r.put("m_flag", "3");
				setGoodsFlag(s, r, "3");
				return Store.ok();
			}
		return Store.error("0001", "退货单状态已改变");
	}
}
