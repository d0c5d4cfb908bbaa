/*
 * Static methods for JavaScript calls from the WebView, each taking the WebView, the JSON
 * arguments and a Callback. Most reply through callback.apply with the envelope from getJSONObject
 * (code 0, msg "ok", and a result object). The exception is apppay, which stores its reply in the
 * static payResultCall for later use and sends the bare {"flag":"1"}. Sharing goes through
 * OnekeyShare, and payment checks for the WeChat package before creating a WechatPayTask.
 */
package com.xr.snatch.jsbridge;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.xr.snatch.util.FileUtils;
import com.xr.snatch.wxapi.OrderInfo;
import com.xr.snatch.wxapi.WechatPayTask;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS桥
 * 
 */
public class BridgeImpl implements IBridge {

	/**
	 * 与JS交互的函数 webView：返回给JS的实例
	 * JO：JS传递过来的json对象，可通过JO.optString("key")拿到想要的数据
	 * Callback 与JS交互的接口
	 *  
	 */
	public static void shareinfo(WebView webView,JSONObject JO,final Callback callback){
		final String imgUrl=JO.optString("imgUrl");//分享图片url
		final String lineLink=JO.optString("lineLink");//分享的url地址
		final String descContent=JO.optString("descContent");//描述内容
		final String shareTitle=JO.optString("shareTitle");//分享标题
		final String imgflag=JO.optString("shareflag");//是否分享图片
		Log.i("INFO", "___shareTitle: "+shareTitle);
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(false);
		oks.setDialogMode();
		// title标题
		oks.setTitle(shareTitle);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(lineLink);
		// text是分享文本
		oks.setText(descContent);
		// 分享本地图片
		oks.setImagePath(FileUtils.SDPATH+"/"+"sharedimage"+".JPEG");	
		oks.setUrl(lineLink);
		// comment是我对这条分享的评论
		oks.setComment(descContent);
		oks.setSiteUrl(lineLink);
		// All three outcomes report code 0 "ok"; only the flag differs, "1" after completion and
		// "0" after an error or cancellation.
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				final String flag="0";//分享错误
				JSONObject result = new JSONObject();
				try {
					result.put("flag", flag);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback.apply(getJSONObject(0, "ok", result));				
			}
			
			@Override
			public void onComplete(Platform platform, int action, HashMap res) {
				final String flag="1";//分享成功
				JSONObject result = new JSONObject();
				try {
					result.put("flag", flag);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback.apply(getJSONObject(0, "ok", result));
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				final String flag="0";//分享取消
				JSONObject result = new JSONObject();
				try {
					result.put("flag", flag);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback.apply(getJSONObject(0, "ok", result));				
			}
		});
		// 启动分享GUI
		oks.show(webView.getContext());		
	}
	/**
	 * 支付
	 */
	public static PayResult payResultCall;
	public static void apppay(WebView webView,JSONObject JO,final Callback callback){
		String orderid=JO.optString("orderid");
		String price=JO.optString("price");
		Toast.makeText(webView.getContext(), orderid, Toast.LENGTH_SHORT).show();
		// Without a callback, the method only shows the order id toast and starts no payment.
		if (callback!=null) {
			payResultCall = new PayResult() {
				@Override
				public void callBack() {
					try {
						JSONObject result = new JSONObject();
						result.put("flag", "1");
						callback.apply(result);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			
			final OrderInfo oInfo = new OrderInfo();
			// The price must be a whole-number string, e.g. "100" gives 100; "1.5" or an empty
			// string throws NumberFormatException, which is not caught here.
			oInfo.totalamount = Integer.valueOf(price);//需转换成int
			oInfo.productname = "支付";
			oInfo.outtradeno = orderid;
			//查看微信
			if (!isWeixinAvilible(webView.getContext())) {
				Toast.makeText(webView.getContext(), "请先安装微信或者选择其他支付方式", Toast.LENGTH_SHORT).show();
			}else {
				// The task is created with the order and the notify address, and no reference to
				// it is kept.
				new WechatPayTask(webView.getContext(), oInfo,"http://www.mall.example/server/payNotifyUrlsub2.jsp");//支付,url是回调地址
			}
		}
	}
	
	/**
	 * 遍历手机内所有应用 判断是否安装微信
	 * @param context
	 * @return
	 */
	public static boolean isWeixinAvilible(Context context) {
	    // Scans every installed package, printing each name. It returns true at the first one
	    // named "com.tencent.mm", and false when the list is null or has no match.
	    final PackageManager packageManager = context.getPackageManager();// 获取packagemanager  
	    List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息  
	    if(pinfo != null){    
	        for(int i = 0; i < pinfo.size(); i++){    
	            String pn = pinfo.get(i).packageName;
	            System.out.println(pinfo.get(i).packageName);
	            if( pn.equals("com.tencent.mm")){    
	                return true;    
	            }    
	        }    
	    }    
	    return false;    
	}
	public interface PayResult{
		void callBack();
	}
	/**
	 * 显示一个Toast提示
	 */
	public static void showToast(WebView webView, JSONObject JO,
			final Callback callback) {
		String msg = JO.optString("msg");
		Toast.makeText(webView.getContext(), msg, Toast.LENGTH_SHORT).show();
		// The reply holds fixed values, not data derived from the request.
		if (callback != null) {
			try {
				JSONObject result = new JSONObject();
				result.put("key", "zy");
				result.put("key1", "dhashdkshak");
				callback.apply(getJSONObject(0, "ok", result));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void testThread(WebView webView, JSONObject JO,
			final Callback callback) {
		// The reply is sent after a three-second sleep, from the new thread rather than the
		// caller's.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					JSONObject result = new JSONObject();
					result.put("key", "value");
					callback.apply(getJSONObject(0, "ok", result));
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 对 code、msg、result等字段进行封装
	 */
	static JSONObject getJSONObject(int code, String msg, JSONObject result) {
		// Produces {"code":..,"msg":..,"result":..}; putOpt omits "result" when it is null, and
		// the method returns null if a put fails.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("code", code);
			jsonObject.put("msg", msg);
			jsonObject.putOpt("result", result);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
}
