/* Working replacement for the app's Hessian server, which can't be had: snatch cart and payment (cart, join a draw, pay with 宝币, recharge)
 * methods, one static method per JUDGEMETHOD, listed in register(). Replies carry ERRORCODE,
 * ERRORDESTRIPTION and the keys the app reads, in the types it casts to.
 * Tables: carts {m_cartid, m_userid, m_goodsid, m_period, m_num}; joins, baobilog (shared contracts);
 * snatchorders {m_orderno, m_userid, m_buygoodsinfo, m_needbaobi, m_payflag, m_paid} (orders not paid
 * from the balance, waiting for Alipay/WeChat); paysettings [{m_payway}]. */
package com.xr.snatch.stub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class CartMethods {

	static void register(Map<String, SnatchServer.Handler> t) {
		t.put("SNATCHTREATURE-CARTLIST", CartMethods::cartList);
		t.put("SNATCHTREASUREMODIFY-CARTNUM", CartMethods::modifyCartNum);
		t.put("SNATCHREASURED-DELETECART", CartMethods::deleteCart);
		t.put("SNATCHTREATURE-SUBMITORDER", CartMethods::submitOrder);
		t.put("JUDGESTOCKNUM", CartMethods::judgeStock);
		t.put("ALIPAY-SIGNPIDACCOUNT", CartMethods::alipaySign);
		t.put("CONTROLER-PAY", CartMethods::payWays);
	}

	/** 某商品的某一期 */
	static Map<String, Object> period(Store s, Object goodsId, Object period) {
		for (Map<String, Object> p : s.periods)
			if (String.valueOf(p.get("m_goodsid")).equals(String.valueOf(goodsId)) && String.valueOf(p.get("m_period")).equals(String.valueOf(period)))
				return p;
		return null;
	}

	/** 用户的购物车行 */
	private static List<Map<String, Object>> lines(Store s, Map<String, Object> user) {
		List<Map<String, Object>> mine = new ArrayList<>();
		for (Map<String, Object> c : s.table("carts"))
			if (user.get("m_userid").equals(c.get("m_userid")))
				mine.add(c);
		return mine;
	}

	private static Map<String, Object> line(Store s, Map<String, Object> user, Object cartId) {
		for (Map<String, Object> c : lines(s, user))
			if (String.valueOf(c.get("m_cartid")).equals(String.valueOf(cartId)))
				return c;
		return null;
	}

	private static int count(Object text) {
		try {
			return Integer.parseInt(String.valueOf(text).trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** 夺宝购物车：每行带上该期的图片、标题、总需、剩余人次；空车答 0001（界面显示空购物车） */
	static Map<String, Object> cartList(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "请先登录");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> c : s.page(lines(s, u), req)) {
			Map<String, Object> p = period(s, c.get("m_goodsid"), c.get("m_period"));
			Map<String, Object> row = Store.pick(p == null ? new HashMap<>() : p, "m_picturelist", "m_title", "m_allnum", "m_leftno");
			row.putAll(Store.pick(c, "m_goodsid", "m_cartid", "m_period"));
			row.put("m_cartnum", String.valueOf(c.get("m_num")));
			rows.add(row);
		}
		if (rows.isEmpty())
			return Store.error("0001", "购物车暂无商品");
		Map<String, Object> r = Store.ok();
		r.put("DUOBAOCARTLIST", rows);
		return r;
	}

	/** 改一行的参与人次：1 到该期剩余人次 */
	static Map<String, Object> modifyCartNum(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "请先登录");
		Map<String, Object> c = line(s, u, req.get("m_cartid"));
		if (c == null)
			return Store.error("0001", "购物车中没有该商品");
		Map<String, Object> p = period(s, c.get("m_goodsid"), c.get("m_period"));
		int n = count(req.get("m_goodsnum"));
		if (n < 1 || p == null || n > Store.num(p, "m_leftno"))
			return Store.error("0002", "参与人次不合法");
		c.put("m_num", String.valueOf(n));
		return Store.ok();
	}

	/** 删除购物车行（夺宝购物车 carts 和商城购物车 mallcarts 共用） */
	static Map<String, Object> deleteCart(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "请先登录");
		List<String> ids = new ArrayList<>();
		Object given = req.get("m_cartid");
		for (Object id : given instanceof List ? (List<?>) given : java.util.Collections.singletonList(given))
			ids.add(String.valueOf(id));
		int removed = 0;
		for (String table : new String[] {"carts", "mallcarts"})
			for (java.util.Iterator<Map<String, Object>> i = s.table(table).iterator(); i.hasNext();) {
				Map<String, Object> c = i.next();
				if (u.get("m_userid").equals(c.get("m_userid")) && ids.contains(String.valueOf(c.get("m_cartid")))) {
					i.remove();
					removed++;
				}
			}
		return removed == 0 ? Store.error("0001", "购物车中没有这些商品") : Store.ok();
	}

	/** 提交夺宝订单：每份 1 宝币。m_payflag "1" 用宝币余额支付：扣余额、记参与（幸运号）、减剩余人次、
	 * 清掉已付的购物车行、记宝币账；否则订单待支付宝/微信支付。答 orderno */
	static Map<String, Object> submitOrder(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "请先登录");
		List<Map<String, Object>> items = req.get("m_buygoodsinfo") instanceof List ? (List<Map<String, Object>>) req.get("m_buygoodsinfo") : new ArrayList<>();
		if (items.isEmpty())
			return Store.error("0001", "请选择商品");
		int total = 0;
		for (Map<String, Object> item : items) {
			Map<String, Object> p = period(s, item.get("m_goodsid"), item.get("m_period"));
			int n = count(item.get("m_goodsnum"));
			if (p == null || n < 1)
				return Store.error("0001", "商品信息有误");
			if (n > Store.num(p, "m_leftno"))
				return Store.error("0002", "【第" + p.get("m_period") + "期】" + p.get("m_title") + " 剩余人次不足");
			total += n;
		}
		String time = Store.time(System.currentTimeMillis());
		String orderNo = time + s.nextId(s.table("snatchorders"), "m_id", 1);
		Map<String, Object> order = new HashMap<>();
		order.put("m_id", orderNo.substring(time.length()));
		order.put("m_orderno", orderNo);
		order.put("m_userid", u.get("m_userid"));
		order.put("m_buygoodsinfo", items);
		order.put("m_needbaobi", String.valueOf(total));
		order.put("m_payflag", req.get("m_payflag"));
		if ("1".equals(req.get("m_payflag"))) {
			int balance = count(u.get("m_baobi"));
			if (balance < total)
				return Store.error("0002", "宝币余额不足");
			s.credit(u, -total, "夺宝消费");
			for (Map<String, Object> item : items)
				join(s, u, period(s, item.get("m_goodsid"), item.get("m_period")), count(item.get("m_goodsnum")), time);
			order.put("m_paid", "y");
		} else
			order.put("m_paid", "n");
		s.table("snatchorders").add(order);
		Map<String, Object> r = Store.ok();
		r.put("orderno", orderNo);
		return r;
	}

	/** 记一次参与：幸运号接着该期已售的号往后排，剩余人次减少，该期的购物车行删掉；售完即定 3 分钟后开奖 */
	private static void join(Store s, Map<String, Object> u, Map<String, Object> p, int n, String time) {
		int left = Store.num(p, "m_leftno"), sold = Store.num(p, "m_allnum") - left;
		List<String> numbers = new ArrayList<>();
		for (int i = 1; i <= n; i++)
			numbers.add(String.valueOf(10000000 + sold + i));
		Map<String, Object> j = new HashMap<>();
		j.put("m_userid", u.get("m_userid"));
		j.put("m_goodsid", p.get("m_goodsid"));
		j.put("m_period", p.get("m_period"));
		j.put("m_joinnum", String.valueOf(n));
		j.put("m_numbers", numbers);
		j.put("m_jointime", time);
		s.table("joins").add(j);
		p.put("m_leftno", String.valueOf(left - n));
		for (Map<String, Object> c : lines(s, u))
			if (String.valueOf(c.get("m_goodsid")).equals(String.valueOf(p.get("m_goodsid"))) && String.valueOf(c.get("m_period")).equals(String.valueOf(p.get("m_period"))))
				s.table("carts").remove(c);
		if (left - n == 0)
			draw(s, p, time);
	}

	/** 售完（soldAt）的期：从本期的参与记录里抽一个幸运号（规则中未知的彩票开奖号码一项），3 分钟后揭晓 */
	private static void draw(Store s, Map<String, Object> p, String soldAt) {
		List<Map<String, Object>> joins = BrowseMethods.joins(s, p);
		Random random = new Random();
		Map<String, Object> lucky = joins.get(random.nextInt(joins.size()));
		List<String> numbers = (List<String>) lucky.get("m_numbers");
		int joined = 0;
		for (Map<String, Object> j : joins)
			if (lucky.get("m_userid").equals(j.get("m_userid")))
				joined += count(j.get("m_joinnum"));
		p.put("winner", lucky.get("m_userid"));
		p.put("m_luckno", numbers.get(random.nextInt(numbers.size())));
		p.put("m_soldtime", soldAt);
		p.put("m_joinnum", String.valueOf(joined));
		p.put("drawat", System.currentTimeMillis() + 180000L);
	}

	/** 支付宝/微信支付前查库存：订单里每期的剩余人次都还够 */
	static Map<String, Object> judgeStock(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "请先登录");
		Map<String, Object> order = Store.find(s.table("snatchorders"), "m_orderno", req.get("m_orderno"));
		if (order == null || !u.get("m_userid").equals(order.get("m_userid")))
			return Store.error("0001", "订单不存在");
		for (Map<String, Object> item : (List<Map<String, Object>>) order.get("m_buygoodsinfo")) {
			Map<String, Object> p = period(s, item.get("m_goodsid"), item.get("m_period"));
			if (p == null || count(item.get("m_goodsnum")) > Store.num(p, "m_leftno"))
				return Store.error("0002", "商品库存不足");
		}
		return Store.ok();
	}

	/** 支付宝订单串的服务器端签名（替身：订单串的 SHA-256 摘要，Base64） */
	static Map<String, Object> alipaySign(Store s, Map<String, Object> req) {
		Object content = req.get("m_content");
		if (content == null || "".equals(content))
			return Store.error("0001", "签名内容为空");
		try {
			// The m_sign returned is only a SHA-256 digest of the order string in Base64, with no
			// key. Alipay's gateway expects an RSA or RSA2 signature made with the merchant's
			// private key, so it will not accept an order string signed this way.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(content).getBytes(StandardCharsets.UTF_8));
			Map<String, Object> r = Store.ok();
			r.put("m_sign", Base64.getEncoder().encodeToString(digest));
			return r;
		} catch (Exception e) {
			return Store.error("0002", "签名失败");
		}
	}

	/** 开放的充值方式：m_payway "0" 两种，"1" 支付宝，"2" 微信（表 paysettings） */
	static Map<String, Object> payWays(Store s, Map<String, Object> req) {
		List<Map<String, Object>> t = s.table("paysettings");
		Map<String, Object> r = Store.ok();
		r.put("m_payway", t.isEmpty() ? "0" : String.valueOf(t.get(0).get("m_payway")));
		return r;
	}
}
