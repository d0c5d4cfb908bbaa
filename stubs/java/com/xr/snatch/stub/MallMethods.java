/* Working replacement for the app's Hessian server, which can't be had: normal-mall (多购) methods,
 * one static method per JUDGEMETHOD, listed in register(). Replies carry ERRORCODE,
 * ERRORDESTRIPTION and the keys the app reads, in the types it casts to. */
package com.xr.snatch.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MallMethods {

	static void register(Map<String, SnatchServer.Handler> t) {
		t.put("FIRSTPAGE-YOURSENJOY", MallMethods::zoneGoods);
		t.put("FIRSTPAGE-CAROUSEPIC", MallMethods::carousel);
		t.put("MALL-CLASSIFY", MallMethods::classify);
		t.put("MALL-SUBCLASSIFY", MallMethods::subClassify);
	}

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
}
