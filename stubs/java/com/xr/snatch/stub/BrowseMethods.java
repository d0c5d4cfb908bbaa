/* Working replacement for the app's Hessian server, which can't be had: snatch browsing (home tab, categories, search, newest draws, goods detail, share-orders)
 * methods, one static method per JUDGEMETHOD, listed in register(). Replies carry ERRORCODE,
 * ERRORDESTRIPTION and the keys the app reads, in the types it casts to. */
package com.xr.snatch.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class BrowseMethods {

	static void register(Map<String, SnatchServer.Handler> t) {
		t.put("SNATCHTREATURE-ADDCART", BrowseMethods::addCart);
		t.put("SNATCHTREASURE-CLASSIFY", BrowseMethods::classify);
		t.put("SNATCHTREATURE-GOODSLIST", BrowseMethods::classifyGoods);
		t.put("SNATCHTREATURE-HOTSEARCH", BrowseMethods::hotSearch);
		t.put("SNATCHTREATURE-SEARCHCONTENT", BrowseMethods::search);
		t.put("SNATCHTREATURE-GOODSDETAIL", BrowseMethods::detail);
		t.put("KYJFNNKJTRHDBTYHFBDFJRYFH", BrowseMethods::detail);
		t.put("SNATCHTREATURE-JOINJIRECORD", BrowseMethods::joinRecords);
		t.put("USERDUIHUANSCORE", BrowseMethods::score);
		t.put("USERDUIHUANREVORED", BrowseMethods::exchange);
		t.put("COUNT-REGULATIONLIST", BrowseMethods::calculation);
		t.put("SNATCHTREATURE-OLDOPENLIST", BrowseMethods::oldDraws);
		t.put("SNATCHTREATURE-GOODSPICTUREDETAIL", BrowseMethods::pictures);
		t.put("FJFJFYKFHBGFHRTJKGJYYGJNF", BrowseMethods::allShowOrders);
		t.put("SNATCHTREATURE-SHOWORDERLIST-TWO", BrowseMethods::goodsShowOrders);
		t.put("SNATCHTREATURE-SHOWORDERDETAIL", BrowseMethods::showOrder);
		t.put("MYCENTER-LUNBOTUDETAIL", BrowseMethods::article);
	}

	private static final String[] GOODS_KEYS = {"m_goodsid", "m_period", "m_title", "m_saletitle", "m_picturelist", "m_allnum", "m_leftno"};

	private static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	/** 在售（还有剩余人次）的期 */
	private static List<Map<String, Object>> open(Store s) {
		List<Map<String, Object>> open = new ArrayList<>();
		for (Map<String, Object> p : s.periods)
			if (Store.num(p, "m_leftno") > 0)
				open.add(p);
		return open;
	}

	/** 一期的参与记录，新的在前 */
	static List<Map<String, Object>> joins(Store s, Map<String, Object> p) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> j : s.table("joins"))
			if (p.get("m_goodsid").equals(j.get("m_goodsid")) && p.get("m_period").equals(j.get("m_period")))
				rows.add(j);
		rows.sort(Comparator.comparing(j -> str(j.get("m_jointime")), Comparator.reverseOrder()));
		return rows;
	}

	/** 一期里某用户的号码 */
	private static List<String> numbers(Store s, Map<String, Object> p, Object userId) {
		List<String> numbers = new ArrayList<>();
		for (Map<String, Object> j : joins(s, p))
			if (userId != null && userId.equals(j.get("m_userid")))
				numbers.addAll((List<String>) j.get("m_numbers"));
		return numbers;
	}

	/** 加入夺宝购物车（表 carts）：同一用户同一期已有的一行加上份数 */
	static Map<String, Object> addCart(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "请先登录");
		Map<String, Object> p = CartMethods.period(s, req.get("m_goodsid"), req.get("m_period"));
		if (p == null || Store.num(p, "m_leftno") <= 0)
			return Store.error("0002", "本期已满员，请参与下一期");
		int num = Math.max(1, Integer.parseInt(str(req.get("m_num")).isEmpty() ? "1" : str(req.get("m_num"))));
		List<Map<String, Object>> carts = s.table("carts");
		for (Map<String, Object> c : carts)
			if (u.get("m_userid").equals(c.get("m_userid")) && p.get("m_goodsid").equals(c.get("m_goodsid"))
					&& p.get("m_period").equals(c.get("m_period"))) {
				c.put("m_num", String.valueOf(Math.min(Store.num(p, "m_leftno"), Store.num(c, "m_num") + num)));
				return Store.error("0000", "已加入购物车");
			}
		Map<String, Object> row = new HashMap<>();
		row.put("m_cartid", s.nextId(carts, "m_cartid", 1));
		row.put("m_userid", u.get("m_userid"));
		row.put("m_goodsid", p.get("m_goodsid"));
		row.put("m_period", p.get("m_period"));
		row.put("m_num", String.valueOf(num));
		carts.add(row);
		return Store.error("0000", "已加入购物车");
	}

	/** 夺宝分类（表 snatchclassify，goods 为该类的商品编号） */
	static Map<String, Object> classify(Store s, Map<String, Object> req) {
		return Store.list("YIKAOLAMARTCLASSIFY", s.table("snatchclassify"), "m_classifyid", "m_classifyname", "m_classifypicture");
	}

	/** 一个分类里在售的期，分页 */
	static Map<String, Object> classifyGoods(Store s, Map<String, Object> req) {
		Map<String, Object> c = Store.find(s.table("snatchclassify"), "m_classifyid", str(req.get("m_classifyid")));
		if (c == null)
			return Store.error("0002", "没有该分类");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> p : open(s))
			if (((List) c.get("goods")).contains(p.get("m_goodsid")))
				rows.add(p);
		return Store.list("CLASSIFYGOODSINFO", s.page(rows, req), GOODS_KEYS);
	}

	/** 热门搜索词（表 hotwords） */
	static Map<String, Object> hotSearch(Store s, Map<String, Object> req) {
		ArrayList<String> words = new ArrayList<>();
		for (Map<String, Object> w : s.table("hotwords"))
			words.add(str(w.get("m_word")));
		Map<String, Object> r = Store.ok();
		r.put("HOTSEARCHLIST", words);
		return r;
	}

	/** 标题含 m_content 的在售的期 */
	static Map<String, Object> search(Store s, Map<String, Object> req) {
		String text = str(req.get("m_content")).trim().toLowerCase();
		if (text.isEmpty())
			return Store.error("0001", "请输入搜索内容");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> p : open(s))
			if (str(p.get("m_title")).toLowerCase().contains(text))
				rows.add(p);
		return Store.list("CLASSIFYGOODSINFO", rows, GOODS_KEYS);
	}

	/** 一期的详情：m_kaijiangflag "1" 进行中，"0" 揭晓中（m_lottery_time 秒），"2" 已揭晓（DUOBAOLIST 首行为中奖者）；
	 * m_flag "0" 用户 m_name 未参与，否则 m_duobaolist 为其号码 */
	static Map<String, Object> detail(Store s, Map<String, Object> req) {
		Map<String, Object> p = CartMethods.period(s, req.get("m_goodsid"), req.get("m_period"));
		if (p == null)
			return Store.error("0002", "该期商品不存在");
		Map<String, Object> r = Store.ok();
		r.putAll(Store.pick(p, "m_title", "m_allnum", "m_leftno"));
		r.put("m_numperion", p.get("m_period"));
		Object pics = p.get("m_picturelist");
		r.put("m_picturedetail", pics instanceof List ? new ArrayList<>((List) pics) : new ArrayList<>(List.of(str(pics))));
		List<Map<String, Object>> winner = new ArrayList<>();
		if (Store.num(p, "m_leftno") > 0 || p.get("drawat") == null) {
			r.put("m_kaijiangflag", "1");
		} else if (!Store.drawn(p)) {
			r.put("m_kaijiangflag", "0");
			r.put("m_lottery_time", String.valueOf(((Long) p.get("drawat") - System.currentTimeMillis() + 999) / 1000));
		} else {
			r.put("m_kaijiangflag", "2");
			Map<String, Object> u = s.user(str(p.get("winner")));
			Map<String, Object> w = Store.pick(u, "m_headpicture", "m_nickname", "m_uid", "m_userid", "m_addess");
			List<String> numbers = numbers(s, p, u.get("m_userid"));
			String dealt = "";
			for (Map<String, Object> j : joins(s, p))
				if (u.get("m_userid").equals(j.get("m_userid")))
					dealt = str(j.get("m_jointime"));
			w.put("m_num", String.valueOf(numbers.size()));
			w.put("m_dealtime", dealt);
			w.put("m_luckno", p.get("m_luckno"));
			w.put("m_othersluckno", numbers);
			winner.add(w);
		}
		r.put("DUOBAOLIST", winner);
		List<String> mine = numbers(s, p, req.get("m_name"));
		r.put("m_flag", mine.isEmpty() ? "0" : "1");
		r.put("m_duobaolist", mine);
		return r;
	}

	/** 一期的参与记录，分页 */
	static Map<String, Object> joinRecords(Store s, Map<String, Object> req) {
		Map<String, Object> p = CartMethods.period(s, req.get("m_goodsid"), req.get("m_period"));
		if (p == null)
			return Store.error("0002", "该期商品不存在");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> j : s.page(joins(s, p), req)) {
			Map<String, Object> u = s.user(str(j.get("m_userid")));
			Map<String, Object> row = new HashMap<>();
			row.put("m_userid", j.get("m_userid"));
			row.put("m_picturelist", str(u.get("m_headpicture")));
			row.put("m_name", str(u.get("m_nickname")));
			row.put("m_num", str(j.get("m_joinnum")));
			row.put("m_time", str(j.get("m_jointime")));
			rows.add(row);
		}
		Map<String, Object> r = Store.ok();
		r.put("DUOBAOJOINLIST", rows);
		return r;
	}

	/** 商品兑换所需积分（表 duihuan，没有则为 0）；m_charge 为用户 m_name 的积分（用户的 m_charge） */
	static Map<String, Object> score(Store s, Map<String, Object> req) {
		Map<String, Object> d = Store.find(s.table("duihuan"), "m_goodsid", str(req.get("m_goodsid")));
		String need = d == null ? "0" : str(d.get("m_duihuanscore"));
		Map<String, Object> u = s.user(str(req.get("m_name")));
		Map<String, Object> r = u == null ? Store.error("0003", "请先登录") : Store.ok();
		r.put("m_duihuanscore", need);
		r.put("m_charge", u == null || u.get("m_charge") == null ? "0" : str(u.get("m_charge")));
		return r;
	}

	/** 用积分兑换商品：扣用户的 m_charge，记入表 exchanges */
	static Map<String, Object> exchange(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.user(str(req.get("m_name")));
		if (u == null)
			return Store.error("0003", "请先登录");
		Map<String, Object> d = Store.find(s.table("duihuan"), "m_goodsid", str(req.get("m_goodsid")));
		Map<String, Object> g = Store.find(s.goods, "m_goodsid", str(req.get("m_goodsid")));
		if (d == null || g == null)
			return Store.error("0002", "该商品不能兑换");
		int need = Integer.parseInt(str(d.get("m_duihuanscore")));
		int have = Integer.parseInt(u.get("m_charge") == null ? "0" : str(u.get("m_charge")));
		if (have < need)
			return Store.error("0001", "您当前的积分不足");
		u.put("m_charge", String.valueOf(have - need));
		long now = System.currentTimeMillis();
		Map<String, Object> row = new HashMap<>();
		row.put("m_userid", u.get("m_userid"));
		row.put("m_picture", Store.firstPicture(g));
		row.put("m_lotterytime", Store.time(now));
		row.put("m_saletitle", g.get("m_title"));
		row.put("m_score", String.valueOf(need));
		row.put("m_goodsid", g.get("m_goodsid"));
		row.put("m_orderno", "DH" + Store.time(now) + s.table("exchanges").size());
		row.put("m_flag", "2");
		s.table("exchanges").add(row);
		return Store.ok();
	}

	/** 算幸运号的参与记录：全站 at（yyyyMMddHHmmss）及以前的最后 20 条，新的在前 */
	static List<Map<String, Object>> lastJoins(Store s, String at) {
		List<Map<String, Object>> all = new ArrayList<>();
		for (Map<String, Object> j : s.table("joins"))
			if (str(j.get("m_jointime")).compareTo(at) <= 0)
				all.add(j);
		all.sort(Comparator.comparing(j -> str(j.get("m_jointime")), Comparator.reverseOrder()));
		return all.subList(0, Math.min(20, all.size()));
	}

	/** 计算详情：售完时（种子中的期为揭晓时）最后 20 条参与记录的时间（yyyyMMdd 后接 HHmmssSSS）和昵称 */
	static Map<String, Object> calculation(Store s, Map<String, Object> req) {
		Map<String, Object> p = CartMethods.period(s, req.get("m_goodsid"), req.get("m_peroid"));
		if (p == null || !Store.drawn(p))
			return Store.error("0002", "该期尚未揭晓");
		Object at = p.containsKey("m_soldtime") ? p.get("m_soldtime") : Store.time((Long) p.get("drawat"));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> j : lastJoins(s, str(at))) {
			Map<String, Object> row = new HashMap<>();
			row.put("m_buildtime", str(j.get("m_jointime")) + "000");
			row.put("m_nickname", str(s.user(str(j.get("m_userid"))).get("m_nickname")));
			rows.add(row);
		}
		Map<String, Object> r = Store.ok();
		r.put("m_lotteryno", p.get("m_luckno"));
		r.put("m_periodnum", p.get("m_period"));
		r.put("m_buyrecord", rows);
		return r;
	}

	/** 往期揭晓：同一商品已揭晓的期，新的在前，分页 */
	static Map<String, Object> oldDraws(Store s, Map<String, Object> req) {
		List<Map<String, Object>> drawn = new ArrayList<>();
		for (Map<String, Object> p : s.periods)
			if (str(req.get("m_goodsid")).equals(p.get("m_goodsid")) && Store.drawn(p))
				drawn.add(p);
		drawn.sort(Comparator.comparing(p -> -(Long) p.get("drawat")));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> p : s.page(drawn, req)) {
			Map<String, Object> u = s.user(str(p.get("winner")));
			Map<String, Object> row = Store.pick(u, "m_nickname", "m_uid", "m_headpicture");
			row.put("m_numperion", p.get("m_period"));
			row.put("m_lotterytime", Store.time((Long) p.get("drawat")));
			row.put("m_luckno", p.get("m_luckno"));
			row.put("m_joinnum", p.get("m_joinnum"));
			rows.add(row);
		}
		Map<String, Object> r = Store.ok();
		r.put("OLDLOTTERYGOODSLIST", rows);
		return r;
	}

	/** 商品图文详情（表 goodspictures，没有则用商品图片） */
	static Map<String, Object> pictures(Store s, Map<String, Object> req) {
		Map<String, Object> g = Store.find(s.goods, "m_goodsid", str(req.get("m_goodsid")));
		if (g == null)
			return Store.error("0002", "商品不存在");
		Map<String, Object> d = Store.find(s.table("goodspictures"), "m_goodsid", g.get("m_goodsid"));
		Map<String, Object> r = Store.ok();
		r.put("m_detailpic", new ArrayList<>(d != null ? (List) d.get("m_detailpic") : List.of(Store.firstPicture(g))));
		return r;
	}

	/** 晒单（表 showorders），新的在前；带上晒单用户的头像、昵称 */
	static List<Map<String, Object>> showOrders(Store s, Object goodsId) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> o : s.table("showorders"))
			if (goodsId == null || goodsId.equals(o.get("m_goodsid"))) {
				Map<String, Object> u = s.user(str(o.get("m_userid")));
				Map<String, Object> row = new HashMap<>(o);
				row.put("m_headpicture", str(u.get("m_headpicture")));
				row.put("m_nickname", str(u.get("m_nickname")));
				row.put("m_gid", o.get("m_goodsid"));
				row.put("m_period", o.get("m_numperion"));
				row.put("m_periodid", o.get("m_numperion"));
				row.put("m_gtitle", o.get("m_goodstitle"));
				rows.add(row);
			}
		rows.sort(Comparator.comparing(o -> str(o.get("m_showtime")), Comparator.reverseOrder()));
		return rows;
	}

	/** 晒单墙，分页 */
	static Map<String, Object> allShowOrders(Store s, Map<String, Object> req) {
		return Store.list("m_showorderlist", s.page(showOrders(s, null), req), "m_headpicture", "m_showtime", "m_gtitle",
				"m_period", "m_content", "m_nickname", "m_gid", "m_showpic");
	}

	/** 一个商品的晒单，分页 */
	static Map<String, Object> goodsShowOrders(Store s, Map<String, Object> req) {
		List<Map<String, Object>> rows = showOrders(s, str(req.get("m_goodsid")));
		if (rows.isEmpty())
			return Store.error("0002", "暂无晒单");
		return Store.list("m_showorderlist", s.page(rows, req), "m_headpicture", "m_periodid", "m_nickname", "m_showtime",
				"m_title", "m_content", "m_showpic");
	}

	/** 一条晒单：晒单内容和该期的揭晓信息 */
	static Map<String, Object> showOrder(Store s, Map<String, Object> req) {
		for (Map<String, Object> o : showOrders(s, str(req.get("m_goodsid"))))
			if (str(req.get("m_periodid")).equals(o.get("m_periodid"))) {
				Map<String, Object> p = CartMethods.period(s, o.get("m_goodsid"), o.get("m_periodid"));
				Map<String, Object> r = Store.ok();
				r.put("m_username", o.get("m_nickname"));
				r.put("m_head_img", o.get("m_headpicture"));
				r.put("m_title", str(o.get("m_title")));
				r.put("m_goodsname", str(o.get("m_goodstitle")));
				r.put("m_content", str(o.get("m_content")));
				r.put("m_order_time", str(o.get("m_showtime")));
				r.put("m_loterno", p == null ? "" : str(p.get("m_luckno")));
				r.put("m_award_time", p == null || p.get("drawat") == null ? "" : Store.time((Long) p.get("drawat")));
				r.put("m_gain_total", p == null ? "" : str(p.get("m_joinnum")));
				r.put("m_images", new ArrayList<>((List) o.get("m_showpic")));
				return r;
			}
		return Store.error("0002", "晒单不存在");
	}

	/** 轮播图文章（表 articles）：[0] 标题 [1] 时间，之后 "0:文字" / "1:图片地址" */
	static Map<String, Object> article(Store s, Map<String, Object> req) {
		Map<String, Object> a = Store.find(s.table("articles"), "m_id", str(req.get("LUNBOTUID")));
		if (a == null)
			return Store.error("0002", "文章不存在");
		Map<String, Object> r = Store.ok();
		r.put("DESIGNERTHREEPAGE", new ArrayList<>((List) a.get("DESIGNERTHREEPAGE")));
		return r;
	}
}
