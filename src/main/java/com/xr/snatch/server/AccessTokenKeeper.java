/*
 * Wraps four SharedPreferences files: login data in "userinfo", the m_redpocket and m_baobi counts
 * in "redPacket", a courier name in "kdinfo" and app settings in "setting". Each writer opens an
 * editor, puts strings and commits synchronously. Each reader returns a default for an absent key
 * and null for a null context. clear wipes userinfo and redPacket but leaves kdinfo and setting.
 */
package com.xr.snatch.server;

import android.content.Context;
import android.content.SharedPreferences;

import com.xr.snatch.config.AppConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 辅助类
 * 主要是把用户数据持久存储(保存成共享参数，登录状态、登录账号)
 */
public class AccessTokenKeeper {
    /**
     * The key list comes from AppConstants and decides both which entries writeAccessToken copies
     * and which readAccessToken returns. A newly added key therefore reads as "" until it is first
     * written.
     */
    private static String[] KEYS = AppConstants.accessUserKey();

    /**保存登录账号信息信息*/
    @SuppressWarnings("unchecked")
    public static void writeAccessToken(Context context, Map map){
        if(context==null || map==null){
            return;
        }
        SharedPreferences userinfo = context.getSharedPreferences("userinfo",Context.MODE_APPEND);
        final SharedPreferences.Editor edit = userinfo.edit();
        // Only keys listed in KEYS are saved and other map entries are dropped. A listed key with
        // a null value is stored as the text "null" through String.valueOf.
        for (String key : KEYS) {
			if (map.containsKey(key)) {
				edit.putString(key, String.valueOf(map.get(key)));
			}
		}
        // Any write through here marks the user logged in, even when map held none of the KEYS.
        edit.putString("islogin", "y");
        edit.commit();
    }

    /** 获取登录账号信息信息*/
    public static Map readAccessToken(Context context){
        if(context==null){
            return null;
        }
        // The result always has every KEYS entry plus islogin, defaulting to "" and "n", so
        // callers see empty values rather than missing keys.
        Map<String, String> map=new HashMap<String, String>();
        SharedPreferences userinfo = context.getSharedPreferences("userinfo",Context.MODE_APPEND);
        for (String key : KEYS) {
			map.put(key, userinfo.getString(key, ""));
		}
        map.put("islogin",userinfo.getString("islogin","n"));

        return map;
    }
    /** 获取登录session*/
    public static String readLoginSession(Context context) {
		return (context == null) ? null : context.getSharedPreferences(
				"userinfo", Context.MODE_APPEND).getString("m_session",
				"");
	}
    
    /** 获取用户ID*/
    public static String readUserID(Context context) {
		return (context == null) ? null : context.getSharedPreferences(
				"userinfo", Context.MODE_APPEND).getString("m_userid",
				"");
	}
    
    /** 保存红包数量*/
    public static void writeRedPacketCount(Context context, Map map){
        if(context==null || map==null){
            return;
        }
        SharedPreferences userinfo = context.getSharedPreferences("redPacket",Context.MODE_APPEND);
        final SharedPreferences.Editor edit = userinfo.edit();
        // m_redpocket must be a String or absent, because the cast throws ClassCastException for
        // any other type.
        edit.putString("m_redpocket", (String)map.get("m_redpocket"));
        edit.commit();
    }

    /** 获取红包数量*/
    public static String readRedPacketCount(Context context) {
		// Defaults to "0", so a fresh or cleared install reads a zero count.
		return (context == null) ? null : context.getSharedPreferences(
				"redPacket", Context.MODE_APPEND).getString("m_redpocket",
				"0");
	}
    
    
    /** 保存宝币*/
    public static void writeBaoBiCount(Context context, String baoBi){
        if(context==null || baoBi==null){
            return;
        }
        SharedPreferences userinfo = context.getSharedPreferences("redPacket",Context.MODE_APPEND);
        final SharedPreferences.Editor edit = userinfo.edit();
        edit.putString("m_baobi", baoBi);
        edit.commit();
    }

    /** 获取宝币*/
    public static String readBaoBiCount(Context context) {
		return (context == null) ? null : context.getSharedPreferences(
				"redPacket", Context.MODE_APPEND).getString("m_baobi",
				"0");
	}
    
    /** 保存快递信息*/
    public static void writekd(Context context, String kd){
        if(context==null || kd==null){
            return;
        }
        // This uses the separate kdinfo file, so its m_baobi entry never overlaps the m_baobi
        // count kept in redPacket.
        SharedPreferences userinfo = context.getSharedPreferences("kdinfo",Context.MODE_APPEND);
        final SharedPreferences.Editor edit = userinfo.edit();
        edit.putString("m_baobi", kd);
        edit.commit();
    }

    /** 获取快递信息*/
    public static String readkd(Context context) {
		return (context == null) ? null : context.getSharedPreferences(
				"kdinfo", Context.MODE_APPEND).getString("m_baobi",
				"顺丰快递");
	}
    /** 保存app设置信息*/
    public static void writeAppSetting(Context context, Map map){
        if(context==null || map==null){
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("setting",Context.MODE_APPEND);
        final SharedPreferences.Editor edit = sharedPreferences.edit();
        // Only m_openwho and m_close are copied, and their values must be Strings for the cast.
        for (String str : new String[]{"m_openwho","m_close"}) {
			if (map.containsKey(str)) {
				edit.putString(str, (String) map.get(str));
			}
		}

        edit.commit();
    }
    /** 保存推送设置*/
    public static void writePushSetting(Context context, String pushflag){
        // Shares the setting file with writeAppSetting, so readSetting(context, "pushflag")
        // returns this value; context must be non-null here.
        SharedPreferences sharedPreferences = context.getSharedPreferences("setting",Context.MODE_APPEND);
        final SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("pushflag", pushflag);
        edit.commit();
    }

    /** 获取app设置信息*/
    public static String readSetting(Context context,String key){
        // Returns null both for a null context and for a key that was never written.
        return context != null ? context.getSharedPreferences("setting", Context.MODE_APPEND).getString(key, null) : null;
    }
   /* =========以下为清除操做==================================================*/
    /** 清除用户登录信息*/
    public static void clear(Context context) {
		// Afterwards readAccessToken reports islogin "n", readLoginSession returns "" and both
		// count readers return "0".
		if (context != null) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("userinfo",
							Context.MODE_APPEND);
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.clear();
			edit.commit();
			// 清除红包或宝币
			sharedPreferences = context.getSharedPreferences("redPacket",
					Context.MODE_APPEND);
			edit = sharedPreferences.edit();
			edit.clear();
			edit.commit();
		}
	}
    
}
