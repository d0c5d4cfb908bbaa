/* Working replacement for the app's Hessian server, which can't be had: exchange mall and zones (zone lists, exchange orders)
 * methods, one static method per JUDGEMETHOD, listed in register(). Replies carry ERRORCODE,
 * ERRORDESTRIPTION and the keys the app reads, in the types it casts to. */
package com.xr.snatch.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ExchangeMethods {

	static void register(Map<String, SnatchServer.Handler> t) {
		t.put("FIRSTPAGE-GOODSLIST", ExchangeMethods::zoneGoods);
		t.put("FIRSTPAGE-GOODSLISTPIC", ExchangeMethods::zonePicture);
		t.put("DUIHUAN-SUBMITORDER", ExchangeMethods::exchangeOrder);
	}

	/** 专区（表 zonepics 中的 m_sign：A 宝币兑换，B 精选，Z 新品，Y 热卖，C 特卖，E 二手，F 旅游）的商品，分页；商品的 zones 含该专区 */
	static Map<String, Object> zoneGoods(Store s, Map<String, Object> req) {
		if (Store.find(s.table("zonepics"), "m_sign", req.get("m_sign")) == null)
			return Store.error("0001", "没有该专区");
		return MallMethods.zoneGoods(s, req);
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
	 * 价格取规格（表 mallspecs）的 m_price，合计取整（同 app）；给了 m_orderno（SHOP-SUBMITORDER 的单号）时付该号的待支付订单。
	 * 扣用户的 m_baobi，订单入表 orders（m_state "1" 待发货，m_onlinepayway "A" 宝币），记一笔 baobilog。
	 */
	static Map<String, Object> exchangeOrder(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "请先登录");
		Object userId = u.get("m_userid");
		List<Map<String, Object>> orders = s.table("orders");
		List<Map<String, Object>> made = new ArrayList<>();
		Object orderNo = req.get("m_orderno");
		if (orderNo != null && !"".equals(orderNo)) {
			for (Map<String, Object> o : orders)
				if (orderNo.equals(o.get("m_orderno")) && userId.equals(o.get("m_userid")) && "0".equals(o.get("m_state")))
					made.add(o);
			if (made.isEmpty())
				return Store.error("0001", "订单不存在或已支付");
		} else {
			Map<String, Object> address = Store.find(s.table("addresses"), "m_Getaddressid", req.get("m_addressid"));
			if (address == null || !userId.equals(address.get("m_userid")))
				return Store.error("0001", "请先添加收货地址");
			for (Map<String, Object> shop : (List<Map<String, Object>>) req.get("m_buygoodsinfo")) {
				Map<String, Object> o = MallMethods.shopOrder(s, shop);
				if (o == null)
					return Store.error("0001", "商品或规格不存在");
				o.put("m_userid", userId);
				o.put("m_addressid", address.get("m_Getaddressid"));
				made.add(o);
			}
			if (made.isEmpty())
				return Store.error("0001", "请选择要兑换的商品");
		}
		double total = 0;
		for (Map<String, Object> o : made)
			total += Double.parseDouble((String) o.get("m_realprice"));
		int cost = (int) total;
		int balance = Store.num(u, "m_baobi");
		if (balance < cost)
			return Store.error("0002", "宝币余额不足，请充值~");
		String now = Store.time(System.currentTimeMillis());
		String no = orderNo == null || "".equals(orderNo) ? null : (String) orderNo;
		for (int i = orders.size() + 1; no == null; i++)
			if (Store.find(orders, "m_orderno", now + String.format("%04d", i)) == null)
				no = now + String.format("%04d", i);
		for (Map<String, Object> o : made) {
			o.put("m_state", "1");
			o.put("m_onlinepayway", "A");
			if (!orders.contains(o)) {
				o.put("m_orderno", no);
				orders.add(o);
			}
		}
		s.credit(u, -cost, "兑换商品");
		Map<String, Object> r = Store.error("0000", "兑换成功");
		r.put("orderno", no);
		return r;
	}
}
