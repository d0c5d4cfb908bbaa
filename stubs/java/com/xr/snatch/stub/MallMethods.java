/* Working replacement for the app's Hessian server, which can't be had: normal-mall (多购) methods,
 * one static method per JUDGEMETHOD, listed in register(). Replies carry ERRORCODE,
 * ERRORDESTRIPTION and the keys the app reads, in the types it casts to. */
package com.xr.snatch.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MallMethods {

	static void register(Map<String, SnatchServer.Handler> t) {
		t.put("FIRSTPAGE-YOURSENJOY", MallMethods::zoneGoods);
		t.put("FIRSTPAGE-CAROUSEPIC", MallMethods::carousel);
		t.put("MALL-CLASSIFY", MallMethods::classify);
		t.put("MALL-SUBCLASSIFY", MallMethods::subClassify);
		t.put("FIRSTPAGE-PROMOTIONINFO", MallMethods::promotion);
		t.put("MALL-GOODSLIST", MallMethods::classGoods);
		t.put("SHOP-SEARCHLIST", MallMethods::search);
		t.put("GOODSLIST-INFO", MallMethods::goodsInfo);
		t.put("SHOP-GOODSEVALUATE", MallMethods::reviews);
		t.put("SHOP-ADDTOCART", MallMethods::addToCart);
		t.put("SHOPCART-LISTINFO", MallMethods::cartList);
		t.put("SHOPUDATE-CARTNUM", MallMethods::cartNum);
		t.put("SHOP-SUBMITORDER", MallMethods::submitOrder);
	}

	static final String[] GOODS_KEYS = {"m_goodsid", "m_picturelist", "m_title", "m_shouflag", "m_price", "m_original", "m_flag"};

	/** 专区商品（m_sign 为专区：D 首页推荐，Z/Y/B/C 各专区），分页 */
	static Map<String, Object> zoneGoods(Store s, Map<String, Object> req) {
		List<Map<String, Object>> zone = new ArrayList<>();
		for (Map<String, Object> g : s.mallGoods)
			if (String.valueOf(g.get("zones")).contains(String.valueOf(req.get("m_sign"))))
				zone.add(g);
		return Store.list("CLASSIFYGOODSINFO", s.page(zone, req), "m_goodsid", "m_picturelist", "m_title", "m_shouflag", "m_price", "m_original", "m_flag");
	}

	/** 商城首页轮播图（m_flag "1" 网页 m_weburl，否则活动 m_id） */
	static Map<String, Object> carousel(Store s, Map<String, Object> req) {
		return Store.list("HEADPICLIST", s.mallBanners, "m_headpiclist", "m_flag", "m_weburl", "m_id");
	}

	private static List<Map<String, Object>> children(Store s, Object parentId, String... keys) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> c : s.categories)
			if (c.get("m_parentid").equals(parentId))
				rows.add(Store.pick(c, keys));
		return rows;
	}

	/** 一级分类 */
	static Map<String, Object> classify(Store s, Map<String, Object> req) {
		Map<String, Object> r = Store.ok();
		r.put("MARTCLASSIFY", children(s, "0", "m_classifyid", "m_classifyname"));
		return r;
	}

	/** 二级分类（m_flag "1" 普通商品，"2" 旅游，m_lvyoupic 旅游头图） */
	static Map<String, Object> subClassify(Store s, Map<String, Object> req) {
		Object id = req.get("m_mainclassifyid");
		if (Store.find(s.categories, "m_classifyid", id) == null)
			return Store.error("0001", "没有该分类");
		Map<String, Object> r = Store.ok();
		r.put("MARTCLASSIFY", children(s, id, "m_classifyid", "m_classifyname", "m_piclist", "m_flag", "m_lvyoupic"));
		return r;
	}

	/** 活动商品（m_picid 为轮播图的 m_id）：HEADPICLIST 为活动头图（字符串），商品分页 */
	static Map<String, Object> promotion(Store s, Map<String, Object> req) {
		Map<String, Object> p = Store.find(s.table("promotions"), "m_picid", req.get("m_picid"));
		if (p == null)
			return Store.error("0001", "活动不存在");
		List<Map<String, Object>> goods = new ArrayList<>();
		for (Object id : (List<?>) p.get("m_goodsids"))
			goods.add(Store.find(s.mallGoods, "m_goodsid", id));
		Map<String, Object> r = Store.list("CLASSIFYGOODSINFO", s.page(goods, req), GOODS_KEYS);
		r.put("HEADPICLIST", p.get("m_headpic"));
		return r;
	}

	private static double price(Map<String, Object> m, String key) {
		return Double.parseDouble(String.valueOf(m.get(key)));
	}

	private static int sales(Store s, Map<String, Object> g) {
		Map<String, Object> d = Store.find(s.table("malldetails"), "m_goodsid", g.get("m_goodsid"));
		return d == null ? 0 : Store.num(d, "m_sales");
	}

	/** 排序：1 默认，2/3 销量降/升，4/5 价格降/升 */
	private static void sort(Store s, List<Map<String, Object>> goods, Object sign) {
		Comparator<Map<String, Object>> bySales = Comparator.comparingInt(g -> sales(s, g));
		Comparator<Map<String, Object>> byPrice = Comparator.comparingDouble(g -> price(g, "m_price"));
		switch (String.valueOf(sign)) {
		case "2": goods.sort(bySales.reversed()); break;
		case "3": goods.sort(bySales); break;
		case "4": goods.sort(byPrice.reversed()); break;
		case "5": goods.sort(byPrice); break;
		}
	}

	/** 二级分类的商品（m_classifyid），m_sign 排序，分页；没有商品时列表为空 */
	static Map<String, Object> classGoods(Store s, Map<String, Object> req) {
		if (Store.find(s.categories, "m_classifyid", req.get("m_classifyid")) == null)
			return Store.error("0001", "没有该分类");
		List<Map<String, Object>> goods = new ArrayList<>();
		for (Map<String, Object> g : s.mallGoods)
			if (req.get("m_classifyid").equals(g.get("m_classifyid")))
				goods.add(g);
		sort(s, goods, req.get("m_sign"));
		return Store.list("CLASSIFYGOODSINFO", s.page(goods, req), GOODS_KEYS);
	}

	/** 搜索标题含 m_content 的商城商品（有分类的，兑换商品不在内）：m_sign "1" 在分类 m_classid 内，"2" 全部；m_newsign 排序，分页。
	 *  m_flag "1" 结果有普通商品，"2" 只有旅游商品；这一页没有商品时答失败 */
	static Map<String, Object> search(Store s, Map<String, Object> req) {
		String word = String.valueOf(req.get("m_content")).trim();
		List<Map<String, Object>> goods = new ArrayList<>();
		boolean normal = false;
		for (Map<String, Object> g : s.mallGoods)
			if (!word.isEmpty() && String.valueOf(g.get("m_title")).contains(word) && g.get("m_classifyid") != null
					&& (!"1".equals(req.get("m_sign")) || g.get("m_classifyid").equals(req.get("m_classid")))) {
				goods.add(g);
				normal |= "1".equals(g.get("m_flag"));
			}
		sort(s, goods, req.get("m_newsign"));
		List<Map<String, Object>> page = s.page(goods, req);
		if (page.isEmpty())
			return Store.error("0001", goods.isEmpty() ? "没有找到相关商品" : "没有更多商品了");
		Map<String, Object> r = Store.list("CLASSIFYGOODSINFO", page, GOODS_KEYS);
		r.put("m_flag", normal ? "1" : "2");
		return r;
	}

	private static List<Map<String, Object>> specs(Store s, Object goodsId) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> g : s.table("mallspecs"))
			if (g.get("m_goodsid").equals(goodsId))
				rows.add(g);
		return rows;
	}

	/** 商品详情（表 mallgoods、malldetails、mallspecs、shops）：规格、轮播图、详情图、参数、运费、商家 */
	static Map<String, Object> goodsInfo(Store s, Map<String, Object> req) {
		Map<String, Object> d = Store.find(s.table("malldetails"), "m_goodsid", req.get("m_goodsid"));
		Map<String, Object> g = Store.find(s.mallGoods, "m_goodsid", req.get("m_goodsid"));
		if (d == null || g == null)
			return Store.error("0001", "商品不存在或已下架");
		Map<String, Object> shop = Store.find(s.table("shops"), "m_shopid", d.get("m_shopid"));
		Map<String, Object> r = Store.ok();
		r.putAll(Store.pick(d, "m_shopid", "m_apppic", "m_description", "m_guigestyle", "m_yunfee", "m_yunfeerule"));
		r.put("m_title", g.get("m_title"));
		r.putAll(Store.pick(shop, "m_shopname", "m_shopqq"));
		List<Map<String, Object>> specs = new ArrayList<>();
		for (Map<String, Object> spec : specs(s, g.get("m_goodsid")))
			specs.add(Store.pick(spec, "m_no", "m_gg", "m_id", "m_olderpic", "m_price", "m_guige"));
		r.put("m_guige", specs);
		return r;
	}

	/** 商品评价（表 reviews），新的在前，分页；写评价的用户给出头像和昵称 */
	static Map<String, Object> reviews(Store s, Map<String, Object> req) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> v : s.table("reviews"))
			if (v.get("m_goodsid").equals(req.get("m_goodsid"))) {
				Map<String, Object> row = Store.pick(v, "m_buildtime", "m_star", "m_content");
				Map<String, Object> u = s.user((String) v.get("m_userid"));
				row.put("m_headpicture", u.get("m_headpicture"));
				row.put("m_name", u.get("m_nickname"));
				rows.add(row);
			}
		rows.sort(Comparator.comparing(v -> (String) v.get("m_buildtime"), Comparator.reverseOrder()));
		return Store.list("EVALUATEINFO", s.page(rows, req), "m_headpicture", "m_name", "m_buildtime", "m_star", "m_content");
	}

	private static int count(Object n) {
		try {
			return Integer.parseInt(String.valueOf(n).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 规格：m_guigeid 为空时取商品的第一个规格；不是这个商品的规格为 null */
	private static Map<String, Object> spec(Store s, Object goodsId, Object specId) {
		List<Map<String, Object>> specs = specs(s, goodsId);
		if (specId == null || "".equals(specId))
			return specs.isEmpty() ? null : specs.get(0);
		return Store.find(specs, "m_id", specId);
	}

	/** 加入购物车（表 mallcarts）：同一商品同一规格的行加数量 */
	static Map<String, Object> addToCart(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "请先登录");
		Map<String, Object> spec = spec(s, req.get("m_goodsid"), req.get("m_guigeid"));
		Map<String, Object> d = Store.find(s.table("malldetails"), "m_goodsid", req.get("m_goodsid"));
		int num = count(req.get("m_num"));
		if (spec == null || d == null)
			return Store.error("0001", "商品或规格不存在");
		if (num < 1)
			return Store.error("0001", "购买数量不正确");
		List<Map<String, Object>> carts = s.table("mallcarts");
		for (Map<String, Object> c : carts)
			if (c.get("m_userid").equals(u.get("m_userid")) && c.get("m_guigeid").equals(spec.get("m_id"))) {
				c.put("m_num", String.valueOf(count(c.get("m_num")) + num));
				return Store.ok();
			}
		Map<String, Object> line = new HashMap<>();
		// 购物车编号与夺宝购物车分开（SNATCHREASURED-DELETECART 按编号从两张表删）
		line.put("m_cartid", s.nextId(carts, "m_cartid", 900001));
		line.put("m_userid", u.get("m_userid"));
		line.put("m_goodsid", spec.get("m_goodsid"));
		line.put("m_guigeid", spec.get("m_id"));
		line.put("m_num", String.valueOf(num));
		line.put("m_shopid", d.get("m_shopid"));
		carts.add(line);
		return Store.ok();
	}

	/** 用户的购物车，按商家分组（商家分页）；购物车空时答失败 */
	static Map<String, Object> cartList(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "请先登录");
		List<Map<String, Object>> shops = new ArrayList<>();
		for (Map<String, Object> c : s.table("mallcarts")) {
			if (!c.get("m_userid").equals(u.get("m_userid")))
				continue;
			Map<String, Object> shop = Store.find(shops, "m_shopid", c.get("m_shopid"));
			if (shop == null) {
				shop = new HashMap<>();
				shop.put("m_shopid", c.get("m_shopid"));
				shop.put("m_shopname", Store.find(s.table("shops"), "m_shopid", c.get("m_shopid")).get("m_shopname"));
				shop.put("m_cartlist", new ArrayList<Map<String, Object>>());
				shops.add(shop);
			}
			Map<String, Object> g = Store.find(s.mallGoods, "m_goodsid", c.get("m_goodsid"));
			Map<String, Object> line = Store.pick(c, "m_cartid", "m_goodsid", "m_guigeid", "m_num");
			line.put("m_title", g.get("m_title"));
			line.put("m_piclist", g.get("m_picturelist"));
			line.put("m_price", spec(s, c.get("m_goodsid"), c.get("m_guigeid")).get("m_price"));
			((List<Map<String, Object>>) shop.get("m_cartlist")).add(line);
		}
		List<Map<String, Object>> page = s.page(shops, req);
		if (page.isEmpty())
			return Store.error("0001", shops.isEmpty() ? "购物车还是空的" : "没有更多了");
		Map<String, Object> r = Store.ok();
		r.put("m_myshopcartlist", page);
		return r;
	}

	/** 改购物车一行的数量（1..99） */
	static Map<String, Object> cartNum(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "请先登录");
		Map<String, Object> c = Store.find(s.table("mallcarts"), "m_cartid", req.get("m_cartid"));
		int num = count(req.get("m_goodsnum"));
		if (c == null || !c.get("m_userid").equals(u.get("m_userid")))
			return Store.error("0001", "购物车中没有该商品");
		if (num < 1 || num > 99)
			return Store.error("0001", "商品数量应在1到99之间");
		c.put("m_num", String.valueOf(num));
		return Store.ok();
	}

	/** 提交订单（表 orders）：每个商家一行，同一个订单号，价格按规格价算，状态 "0" 待支付；
	 *  买下的规格从用户的购物车中去掉。带 m_baobi 的是兑换商城的订单（m_onlinepayway "A" 宝币）。答 orderno */
	static Map<String, Object> submitOrder(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "请先登录");
		Object userId = u.get("m_userid");
		Map<String, Object> address = Store.find(s.table("addresses"), "m_Getaddressid", req.get("m_addressid"));
		if (address == null || !userId.equals(address.get("m_userid")))
			return Store.error("0001", "请先添加收货地址");
		List<Map<String, Object>> orders = new ArrayList<>();
		String orderNo = Store.time(System.currentTimeMillis()) + String.format("%04d", s.table("orders").size() + 1);
		List<Object> bought = new ArrayList<>();
		for (Map<String, Object> shopInfo : (List<Map<String, Object>>) req.get("m_buygoodsinfo")) {
			Map<String, Object> order = shopOrder(s, shopInfo);
			if (order == null)
				return Store.error("0001", "订单商品有误");
			for (Map<String, Object> line : (List<Map<String, Object>>) shopInfo.get(String.valueOf(shopInfo.get("m_shopid"))))
				bought.add(line.get("m_guigeid"));
			order.put("m_orderno", orderNo);
			order.put("m_userid", userId);
			order.put("m_onlinepayway", req.containsKey("m_baobi") ? "A" : "");
			order.put("m_state", "0");
			order.put("m_addressid", address.get("m_Getaddressid"));
			orders.add(order);
		}
		if (orders.isEmpty())
			return Store.error("0001", "订单商品有误");
		s.table("orders").addAll(orders);
		s.table("mallcarts").removeIf(c -> userId.equals(c.get("m_userid")) && bought.contains(c.get("m_guigeid")));
		Map<String, Object> r = Store.ok();
		r.put("orderno", orderNo);
		return r;
	}

	/** 一个店铺的订单行（SHOPUSERORDER-LIST 的 ORDERINFO 各键，单号、用户、状态、地址由调用者给）；店铺、商品、规格或数量不对时 null */
	static Map<String, Object> shopOrder(Store s, Map<String, Object> shopInfo) {
		Object shopId = shopInfo.get("m_shopid");
		Map<String, Object> shop = Store.find(s.table("shops"), "m_shopid", shopId);
		List<Map<String, Object>> lines = (List<Map<String, Object>>) shopInfo.get(String.valueOf(shopId));
		if (shop == null || lines == null || lines.isEmpty())
			return null;
		List<Map<String, Object>> goodsInfo = new ArrayList<>();
		double total = 0;
		for (Map<String, Object> line : lines) {
			Map<String, Object> g = Store.find(s.mallGoods, "m_goodsid", line.get("m_goodsid"));
			Map<String, Object> d = Store.find(s.table("malldetails"), "m_goodsid", line.get("m_goodsid"));
			Map<String, Object> spec = spec(s, line.get("m_goodsid"), line.get("m_guigeid"));
			int num = count(line.get("m_goodsnum"));
			if (g == null || spec == null || d == null || !shopId.equals(d.get("m_shopid")) || num < 1)
				return null;
			total += price(spec, "m_price") * num;
			goodsInfo.add(orderItem(g, spec, num));
		}
		Map<String, Object> o = new HashMap<>();
		o.put("m_realprice", String.format(Locale.ROOT, "%.2f", total));
		o.put("m_shopid", shopId);
		o.put("m_shopname", shop.get("m_shopname"));
		o.put("m_shopphone", shop.get("m_shopqq"));
		o.put("m_datetime", Store.time(System.currentTimeMillis()));
		o.put("m_goodsinfo", goodsInfo);
		return o;
	}

	/** 订单里的一件商品（SHOPUSERORDER-LIST 的 m_goodsinfo 行） */
	static Map<String, Object> orderItem(Map<String, Object> goods, Map<String, Object> spec, int num) {
		Map<String, Object> item = new HashMap<>();
		item.put("m_id", goods.get("m_goodsid"));
		item.put("m_guigeid", spec.get("m_id"));
		item.put("m_picturelist", goods.get("m_picturelist"));
		item.put("m_name", goods.get("m_title"));
		item.put("m_price", spec.get("m_price"));
		item.put("m_num", String.valueOf(num));
		item.put("m_flag", "");
		return item;
	}
}
