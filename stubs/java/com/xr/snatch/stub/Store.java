/* Working replacement for the app's Hessian server (UserLogAPI.invokeService), which can't be had:
 * its in-memory store, seeded from /seed.json (stubs/data/seed.json) and the areas' /seed-<area>.json,
 * and the helpers the method handlers share. Tests change data through the public fields and table(). */
package com.xr.snatch.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the stub server's data as plain maps and lists. The constructor parses seed.json and each
 * area seed file that exists into HashMaps and ArrayLists, appends area tables onto same-named
 * tables (merging a users row into the existing row with the same m_userid), then exposes the main
 * tables as fields. It also gives each period its goods' title, pictures and total count and,
 * where drawin is set, an absolute drawat time. Handlers read and change these same objects, so
 * the fields and table() see each other's changes. Static helpers build ERRORCODE/ERRORDESTRIPTION
 * replies, page by m_page, check login by m_session and log baobi changes.
 */
public class Store {

	public final long start = System.currentTimeMillis();
	/** 启动设置等：m_openwho, m_close, m_picture, m_url, m_picurlstr */
	public final Map<String, Object> settings;
	public final List<Map<String, Object>> users, goods, periods, banners, mallBanners, categories, mallGoods;
	/** 每页条数（m_page 从 1 开始） */
	public int pageSize = 10;

	/** 各区的种子文件 /seed-<区>.json：表接在 seed.json 的同名表后，users 中已有的 m_userid 并入该用户 */
	static final String[] AREAS = {"browse", "cart", "account", "usercenter", "redpacket", "mall", "exchange", "orders"};
	private final Map<String, Object> seed;

	public Store() {
		seed = read("/seed.json");
		for (String area : AREAS) {
			if (Store.class.getResource("/seed-" + area + ".json") == null)
				continue;
			for (Map.Entry<String, Object> e : read("/seed-" + area + ".json").entrySet()) {
				if (!(e.getValue() instanceof List))
					continue;
				for (Map<String, Object> row : (List<Map<String, Object>>) e.getValue()) {
					Map<String, Object> same = "users".equals(e.getKey()) ? find(table("users"), "m_userid", row.get("m_userid")) : null;
					if (same != null)
						same.putAll(row);
					else
						table(e.getKey()).add(row);
				}
			}
		}
		settings = (Map<String, Object>) seed.get("settings");
		users = list(seed, "users");
		goods = list(seed, "goods");
		periods = list(seed, "periods");
		banners = list(seed, "banners");
		mallBanners = list(seed, "mallbanners");
		categories = list(seed, "categories");
		mallGoods = list(seed, "mallgoods");
		// 每期带上商品的标题、图片、总需人次；开奖时刻 drawat = 启动时刻 + drawin 秒
		for (Map<String, Object> p : periods) {
			Map<String, Object> g = find(goods, "m_goodsid", p.get("m_goodsid"));
			for (String k : new String[] {"m_title", "m_picturelist", "m_allnum"})
				p.putIfAbsent(k, g.get(k));
			if (p.get("drawin") != null)
				p.put("drawat", start + 1000L * ((Number) p.get("drawin")).longValue());
		}
	}

	private static List<Map<String, Object>> list(Map<String, Object> seed, String key) {
		return (List<Map<String, Object>>) seed.get(key);
	}

	private static Map<String, Object> read(String name) {
		try (InputStream in = Store.class.getResourceAsStream(name)) {
			return (Map<String, Object>) java(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(name, e);
		}
	}

	/** 种子里名为 name 的表（没有就新建一张空表） */
	public List<Map<String, Object>> table(String name) {
		return (List<Map<String, Object>>) seed.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** 新的编号：表中 key 列最大的数加一 */
	public String nextId(List<Map<String, Object>> table, String key, int first) {
		int max = first - 1;
		for (Map<String, Object> m : table)
			max = Math.max(max, Integer.parseInt(String.valueOf(m.get(key))));
		return String.valueOf(max + 1);
	}

	private static Object java(Object o) throws JSONException {
		if (o instanceof JSONObject) {
			JSONObject j = (JSONObject) o;
			Map<String, Object> m = new HashMap<>();
			for (Iterator<String> i = j.keys(); i.hasNext();) {
				String k = i.next();
				m.put(k, java(j.get(k)));
			}
			return m;
		}
		if (o instanceof JSONArray) {
			JSONArray a = (JSONArray) o;
			List<Object> l = new ArrayList<>();
			for (int i = 0; i < a.length(); i++)
				l.add(java(a.get(i)));
			return l;
		}
		return o;
	}

	// ---- 应答 ----

	public static Map<String, Object> ok() {
		return error("0000", "操作成功");
	}

	public static Map<String, Object> error(String code, String description) {
		Map<String, Object> r = new HashMap<>();
		r.put("ERRORCODE", code);
		r.put("ERRORDESTRIPTION", description);
		return r;
	}

	/** 新行，只含 keys；缺的值给 "" */
	public static Map<String, Object> pick(Map<String, Object> src, String... keys) {
		Map<String, Object> r = new HashMap<>();
		for (String k : keys)
			r.put(k, src.get(k) == null ? "" : src.get(k));
		return r;
	}

	/** 成功应答：listKey 下是 rows 各行只含 keys 的列表 */
	public static Map<String, Object> list(String listKey, List<Map<String, Object>> rows, String... keys) {
		List<Map<String, Object>> picked = new ArrayList<>();
		for (Map<String, Object> row : rows)
			picked.add(pick(row, keys));
		Map<String, Object> r = ok();
		r.put(listKey, picked);
		return r;
	}

	/** 第 m_page 页（从 1 开始，缺省 1） */
	public <T> List<T> page(List<T> all, Map<String, Object> req) {
		int page = 1;
		try {
			page = Math.max(1, Integer.parseInt(String.valueOf(req.get("m_page")).trim()));
		} catch (NumberFormatException e) {
		}
		int from = Math.min(all.size(), (page - 1) * pageSize);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
	}

	/** 用户的宝币加上 amount（负数为扣除），记入宝币明细 baobilog */
	public void credit(Map<String, Object> user, int amount, String type) {
		user.put("m_baobi", String.valueOf(num(user, "m_baobi") + amount));
		Map<String, Object> log = new HashMap<>();
		log.put("m_userid", user.get("m_userid"));
		log.put("m_money", (amount > 0 ? "+" : "") + amount);
		log.put("m_type", type);
		log.put("m_time", time(System.currentTimeMillis()));
		table("baobilog").add(log);
	}

	// ---- 查询 ----

	public static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
		for (Map<String, Object> m : list)
			if (value != null && value.equals(m.get(key)))
				return m;
		return null;
	}

	public Map<String, Object> user(String userId) {
		return find(users, "m_userid", userId);
	}

	/** 已登录用户：m_name 为用户 ID，m_session 与服务器保存的一致；否则 null */
	public Map<String, Object> login(Map<String, Object> req) {
		Map<String, Object> u = user((String) req.get("m_name"));
		Object session = u == null ? null : u.get("m_session");
		return session != null && !"".equals(session) && session.equals(req.get("m_session")) ? u : null;
	}

	public static int num(Map<String, Object> m, String key) {
		return Integer.parseInt(String.valueOf(m.get(key)));
	}

	public static String firstPicture(Map<String, Object> m) {
		Object p = m.get("m_picturelist");
		return p instanceof List ? (String) ((List) p).get(0) : String.valueOf(p);
	}

	/** 已开奖：开奖时刻已到 */
	public static boolean drawn(Map<String, Object> period) {
		Object at = period.get("drawat");
		return at != null && System.currentTimeMillis() >= (Long) at;
	}

	/** yyyyMMddHHmmss */
	public static String time(long ms) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(ms));
	}
}
