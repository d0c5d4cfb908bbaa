/* Working replacement for the app's Hessian server, which can't be had: exchange mall and zones (zone lists, exchange orders)
 * methods, one static method per JUDGEMETHOD, listed in register(). Replies carry ERRORCODE,
 * ERRORDESTRIPTION and the keys the app reads, in the types it casts to. */
package com.xr.snatch.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ExchangeMethods {

	static void register(Map<String, SnatchServer.Handler> t) {
		t.put("FIRSTPAGE-GOODSLIST", ExchangeMethods::zoneGoods);
		t.put("FIRSTPAGE-GOODSLISTPIC", ExchangeMethods::zonePicture);
		t.put("DUIHUAN-SUBMITORDER", ExchangeMethods::exchangeOrder);
	}

	/** 专区（表 zonepics 中的 m_sign：A 宝币兑换，B 精选，Z 新品，Y 热卖，C 特卖，E 二手，F 旅游）的商品，分页；商品的 zones 含该专区 */
	static Map<String, Object> zoneGoods(Store s, Map<String, Object> req) {
		Object sign = req.get("m_sign");
		if (Store.find(s.table("zonepics"), "m_sign", sign) == null)
			return Store.error("0001", "没有该专区");
		List<Map<String, Object>> zone = new ArrayList<>();
		for (Map<String, Object> g : s.mallGoods)
			if (String.valueOf(g.get("zones")).contains((String) sign))
				zone.add(g);
		return Store.list("CLASSIFYGOODSINFO", s.page(zone, req), "m_goodsid", "m_picturelist", "m_title", "m_shouflag", "m_price", "m_original");
	}

	/** 专区头图 m_piclist */
	static Map<String, Object> zonePicture(Store s, Map<String, Object> req) {
		Map<String, Object> zone = Store.find(s.table("zonepics"), "m_sign", req.get("m_sign"));
		if (zone == null)
			return Store.error("0001", "没有该专区");
		Map<String, Object> r = Store.ok();
		r.put("m_piclist", zone.get("m_piclist"));
		return r;
	}

	/**
	 * 兑换下单并用宝币支付：m_buygoodsinfo 为 [{m_shopid, <店铺号>: [{m_goodsid, m_goodsnum, m_guigeid}]}]，每店一单，
	 * 价格取商品规格（m_guige 中 m_id 为 m_guigeid）的 m_price，合计取整（同 app）；m_orderno 已有时付该待支付订单。
	 * 扣用户的 m_baobi，订单入表 orders（m_state "1" 待发货，m_onlinepayway "A" 宝币），记一笔 baobilog。
	 */
	static Map<String, Object> exchangeOrder(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "请先登录");
		List<Map<String, Object>> orders = s.table("orders");
		List<Map<String, Object>> made = new ArrayList<>();
		Object orderNo = req.get("m_orderno");
		if (orderNo != null && !"".equals(orderNo)) {
			Map<String, Object> o = Store.find(orders, "m_orderno", orderNo);
			if (o == null || !u.get("m_userid").equals(o.get("m_userid")) || !"0".equals(o.get("m_state")))
				return Store.error("0001", "订单不存在或已支付");
			made.add(o);
		} else {
			Map<String, Object> address = Store.find(s.table("addresses"), "m_Getaddressid", req.get("m_addressid"));
			if (address == null || !u.get("m_userid").equals(address.get("m_userid")))
				return Store.error("0001", "请先添加收货地址");
			for (Map<String, Object> shop : (List<Map<String, Object>>) req.get("m_buygoodsinfo")) {
				Map<String, Object> o = order(s, u, shop, address);
				if (o == null)
					return Store.error("0001", "商品或规格不存在");
				made.add(o);
			}
		}
		double total = 0;
		for (Map<String, Object> o : made)
			total += Double.parseDouble((String) o.get("m_realprice"));
		int cost = (int) total;
		int balance = Store.num(u, "m_baobi");
		if (made.isEmpty() || balance < cost)
			return Store.error("0002", made.isEmpty() ? "请选择要兑换的商品" : "宝币余额不足，请充值~");
		String now = Store.time(System.currentTimeMillis());
		for (Map<String, Object> o : made) {
			o.put("m_state", "1");
			o.put("m_onlinepayway", "A");
			if (!orders.contains(o)) {
				String no;
				for (int i = orders.size() + 1;; i++)
					if (Store.find(orders, "m_orderno", no = "DH" + now + i) == null)
						break;
				o.put("m_orderno", no);
				orders.add(o);
			}
		}
		u.put("m_baobi", String.valueOf(balance - cost));
		Map<String, Object> log = new HashMap<>();
		log.put("m_userid", u.get("m_userid"));
		log.put("m_money", "-" + cost);
		log.put("m_type", "兑换商品");
		log.put("m_time", now);
		s.table("baobilog").add(log);
		Map<String, Object> r = Store.error("0000", "兑换成功");
		r.put("orderno", made.get(0).get("m_orderno"));
		return r;
	}

	/** 一个店铺的订单行（SHOPUSERORDER-LIST 的 ORDERINFO 各键，加 m_userid、m_addressid；单号付款时给）；商品或规格不存在时 null */
	private static Map<String, Object> order(Store s, Map<String, Object> u, Map<String, Object> shop, Map<String, Object> address) {
		Object shopId = shop.get("m_shopid");
		List<Map<String, Object>> goodsInfo = new ArrayList<>();
		double total = 0;
		String shopName = null, shopQq = null;
		for (Map<String, Object> line : (List<Map<String, Object>>) shop.get(shopId)) {
			Map<String, Object> g = Store.find(s.mallGoods, "m_goodsid", line.get("m_goodsid"));
			Map<String, Object> spec = g == null || !(g.get("m_guige") instanceof List) ? null
					: Store.find((List<Map<String, Object>>) g.get("m_guige"), "m_id", line.get("m_guigeid"));
			if (spec == null)
				return null;
			int num = Store.num(line, "m_goodsnum");
			total += num * Double.parseDouble((String) spec.get("m_price"));
			shopName = (String) g.get("m_shopname");
			shopQq = (String) g.get("m_shopqq");
			Map<String, Object> item = new HashMap<>();
			item.put("m_id", g.get("m_goodsid"));
			item.put("m_picturelist", g.get("m_picturelist"));
			item.put("m_name", g.get("m_title") + " " + spec.get("m_guige"));
			item.put("m_price", spec.get("m_price"));
			item.put("m_num", String.valueOf(num));
			item.put("m_flag", "");
			goodsInfo.add(item);
		}
		if (goodsInfo.isEmpty())
			return null;
		Map<String, Object> o = new HashMap<>();
		o.put("m_userid", u.get("m_userid"));
		o.put("m_realprice", String.valueOf(total));
		o.put("m_shopid", shopId);
		o.put("m_shopname", shopName);
		o.put("m_shopphone", shopQq);
		o.put("m_datetime", Store.time(System.currentTimeMillis()));
		o.put("m_addressid", address.get("m_Getaddressid"));
		o.put("m_goodsinfo", goodsInfo);
		return o;
	}
}
