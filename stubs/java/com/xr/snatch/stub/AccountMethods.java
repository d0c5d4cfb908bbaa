/* Working replacement for the app's Hessian server, which can't be had: account (login, register, SMS codes, passwords, phone, profile), snatch and mall
 * methods, one static method per JUDGEMETHOD, listed in register(). Replies carry ERRORCODE,
 * ERRORDESTRIPTION and the keys the app reads, in the types it casts to. */
package com.xr.snatch.stub;

import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AccountMethods {

	static void register(Map<String, SnatchServer.Handler> t) {
		t.put("USER-LOGIN", AccountMethods::login);
		t.put("MYCENTERREGISTER", AccountMethods::register);
		t.put("REGESTSEND-YANCODE", AccountMethods::sendCode);
		t.put("SNATCHTREATURE-PASSWORD", AccountMethods::password);
		t.put("USERPHONE-BLIND", AccountMethods::bindPhone);
		t.put("SNATCHTREATURE-USERINFO", AccountMethods::userInfo);
		t.put("SNATCHTREATURE-USERHEADPICTURE", AccountMethods::headPicture);
	}

	/** 登录应答里的用户字段（应用存入 userinfo） */
	static final String[] USER_KEYS = {"m_uid", "m_headpicture", "m_nickname", "m_phone", "m_userid", "m_name", "m_code",
			"m_session", "m_userlevel", "m_baobi", "m_sex", "m_birthday"};
	static final String PHONE = "^((14\\d)|(17\\d)|(13\\d)|(15[^4,\\D])|(18\\d))\\d{8}$";
	private static long sessions;

	/** 账号：m_userid 或绑定的手机号 m_phone */
	static Map<String, Object> account(Store s, Object name) {
		if (name == null || "".equals(String.valueOf(name).trim()))
			return null;
		Map<String, Object> u = s.user(String.valueOf(name));
		return u != null ? u : Store.find(s.users, "m_phone", name);
	}

	/** 登录成功：新的 session（旧设备上的 session 随之失效），应答带用户字段 */
	static Map<String, Object> loggedIn(Map<String, Object> u) {
		u.put("m_session", "S" + System.currentTimeMillis() + "-" + (++sessions));
		Map<String, Object> r = Store.ok();
		r.put("ERRORDESTRIPTION", "登录成功");
		r.putAll(Store.pick(u, USER_KEYS));
		r.put("m_name", u.get("m_userid"));
		for (String k : USER_KEYS)
			r.put(k, String.valueOf(r.get(k)));
		return r;
	}

	/** 最近发给该手机的短信 */
	static Map<String, Object> lastSms(Store s, Object phone) {
		List<Map<String, Object>> sms = s.table("sms");
		for (int i = sms.size() - 1; i >= 0; i--)
			if (sms.get(i).get("m_phone").equals(phone))
				return sms.get(i);
		return null;
	}

	/** 密码登录（m_password），或验证码登录（无密码：须已给该手机发过验证码；新号码就此注册） */
	static Map<String, Object> login(Store s, Map<String, Object> req) {
		Map<String, Object> u = account(s, req.get("m_name"));
		Object psw = req.get("m_password");
		if (psw == null) {
			String phone = String.valueOf(req.get("m_name"));
			if (lastSms(s, phone) == null)
				return Store.error("0003", "请先获取验证码");
			if (u == null) {
				u = newUser(s, phone, "", phone.substring(0, 3) + "****" + phone.substring(7));
				u.put("m_phone", phone);
			}
		} else if (u == null)
			return Store.error("0002", "账号不存在");
		else if (!psw.equals(u.get("m_password")))
			return Store.error("0003", "密码错误");
		return loggedIn(u);
	}

	/** 新用户：m_uid 顺延，邀请码 m_code 顺延 */
	static Map<String, Object> newUser(Store s, String userId, String password, String nickname) {
		Map<String, Object> u = new HashMap<>();
		int code = 8000;
		for (Map<String, Object> o : s.users)
			if (o.get("m_code") != null)
				code = Math.max(code, Integer.parseInt((String) o.get("m_code")));
		u.put("m_userid", userId);
		u.put("m_uid", s.nextId(s.users, "m_uid", 10001));
		u.put("m_password", password);
		u.put("m_nickname", nickname);
		u.put("m_code", String.valueOf(code + 1));
		u.put("m_headpicture", "");
		u.put("m_baobi", "0");
		u.put("m_userlevel", "1");
		u.put("m_sex", "");
		u.put("m_birthday", "");
		s.users.add(u);
		return u;
	}

	/** 注册：m_flag 1 手机号（须未注册，邀请码须存在），2 第三方（平台用户 ID，已注册时也答 m_userid） */
	static Map<String, Object> register(Store s, Map<String, Object> req) {
		String id = (String) req.get("m_phoneno"), psw = (String) req.get("m_password");
		String invite = req.get("m_invitecode") == null ? "" : ((String) req.get("m_invitecode")).trim();
		Map<String, Object> r;
		if ("2".equals(req.get("m_flag"))) {
			if (id == null || id.trim().isEmpty())
				return Store.error("0002", "授权信息有误");
			if (s.user(id) != null) {
				r = Store.error("0003", "该账号已注册");
			} else {
				newUser(s, id, psw, (String) req.get("m_nickname"));
				r = Store.ok();
				r.put("ERRORDESTRIPTION", "注册成功");
			}
			r.put("m_userid", id);
			return r;
		}
		if (id == null || !id.matches(PHONE))
			return Store.error("0002", "手机号有误");
		if (account(s, id) != null)
			return Store.error("0003", "该手机号已注册");
		if (psw == null || psw.isEmpty())
			return Store.error("0002", "请输入密码");
		Map<String, Object> inviter = invite.isEmpty() ? null : Store.find(s.users, "m_code", invite);
		if (!invite.isEmpty() && inviter == null)
			return Store.error("0004", "邀请码不存在");
		Map<String, Object> u = newUser(s, id, psw, id.substring(0, 3) + "****" + id.substring(7));
		u.put("m_phone", id);
		if (inviter != null)
			u.put("m_inviter", inviter.get("m_userid"));
		r = Store.ok();
		r.put("ERRORDESTRIPTION", "注册成功");
		r.put("m_userid", id);
		return r;
	}

	/** 发送验证码短信（表 sms：m_phone, m_text, m_code, m_flag, m_time）：m_flag 1 须是新号码，2 须已注册 */
	static Map<String, Object> sendCode(Store s, Map<String, Object> req) {
		String phone = (String) req.get("m_phoneno"), code = (String) req.get("m_code");
		Object flag = req.get("m_flag");
		if (phone == null || !phone.matches(PHONE) || code == null || code.isEmpty())
			return Store.error("0002", "手机号有误");
		Map<String, Object> u = account(s, phone);
		if ("1".equals(flag) && u != null)
			return Store.error("0003", "该手机号已注册");
		if ("2".equals(flag) && u == null)
			return Store.error("0003", "该手机号未注册");
		Map<String, Object> sms = new HashMap<>();
		sms.put("m_phone", phone);
		sms.put("m_code", code);
		sms.put("m_flag", flag == null ? "" : flag);
		sms.put("m_text", "【一元夺宝】您的验证码是" + code + "，请勿泄露给他人。");
		sms.put("m_time", Store.time(System.currentTimeMillis()));
		s.table("sms").add(sms);
		return Store.error("0000", "验证码已发送，请注意查收");
	}

	/** 设置新密码：m_name 为手机号（忘记密码）或用户 ID（修改密码）；须已给账号的手机发过验证码（m_flag 2） */
	static Map<String, Object> password(Store s, Map<String, Object> req) {
		Map<String, Object> u = account(s, req.get("m_name"));
		String psw = (String) req.get("m_newpassword");
		if (u == null)
			return Store.error("0002", "账号不存在");
		if (psw == null || psw.isEmpty())
			return Store.error("0002", "请输入新密码");
		Map<String, Object> sms = lastSms(s, u.get("m_phone"));
		if (sms == null || !"2".equals(sms.get("m_flag")))
			return Store.error("0003", "请先用本账号的手机获取验证码");
		u.put("m_password", psw);
		return Store.error("0000", "修改成功");
	}

	/** 绑定手机：号码不得已属别的账号 */
	static Map<String, Object> bindPhone(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.user((String) req.get("m_userid"));
		String phone = (String) req.get("m_phone");
		if (u == null)
			return Store.error("0002", "账号不存在");
		if (phone == null || !phone.matches(PHONE))
			return Store.error("0002", "手机号有误");
		Map<String, Object> other = account(s, phone);
		if (other != null && other != u)
			return Store.error("0003", "该手机号已被绑定");
		u.put("m_phone", phone);
		return Store.error("0000", "绑定成功");
	}

	/** 修改资料：m_sign 1 昵称，2 性别 M/F，3 生日 yyyyMMdd */
	static Map<String, Object> userInfo(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "请先登录");
		String v = req.get("m_content") == null ? "" : ((String) req.get("m_content")).trim();
		String key;
		switch (String.valueOf(req.get("m_sign"))) {
		case "1": key = "m_nickname"; if (v.isEmpty()) return Store.error("0002", "昵称不能为空"); break;
		case "2": key = "m_sex"; if (!v.matches("[MF]")) return Store.error("0002", "请选择性别"); break;
		case "3": key = "m_birthday"; if (!v.matches("\\d{8}")) return Store.error("0002", "生日有误"); break;
		default: return Store.error("0002", "参数有误");
		}
		u.put(key, v);
		return Store.error("0000", "修改成功");
	}

	/** 上传头像（Base64 图片，表 pictures：m_url, m_data），m_headpicture 换成新地址 */
	static Map<String, Object> headPicture(Store s, Map<String, Object> req) {
		Map<String, Object> u = s.login(req);
		if (u == null)
			return Store.error("0003", "请先登录");
		byte[] data;
		try {
			data = Base64.getMimeDecoder().decode(String.valueOf(req.get("m_inputbyte")));
		} catch (IllegalArgumentException e) {
			data = new byte[0];
		}
		if (data.length == 0)
			return Store.error("0002", "图片有误");
		List<Map<String, Object>> pics = s.table("pictures");
		String url = "http://img.shop.example/head/" + u.get("m_userid") + "-" + (pics.size() + 1) + "." + req.get("m_filepix");
		Map<String, Object> pic = new HashMap<>();
		pic.put("m_url", url);
		pic.put("m_data", data);
		pics.add(pic);
		u.put("m_headpicture", url);
		return Store.error("0000", "修改成功");
	}
}
