/* Working replacement for the app's Hessian server, which can't be had: serves
 * UserLogAPI.invokeService(Map) -> Map over HTTP on the loopback address (JDK HttpServer, any free
 * port). The client (ServerDao/NMServerDao, setHessian2Reply(false)) sends Hessian 1 calls; the reply
 * is written in Hessian 2, which the client reads either way. The method is the request's JUDGEMETHOD;
 * each one has a handler in METHODS (registered by SnatchMethods, MallMethods and the areas' *Methods) answering from store.
 * Use: SnatchServer s = new SnatchServer(); ServerDao.serverUrl = s.start(); ... s.stop(); */
package com.xr.snatch.stub;

import com.caucho.hessian.io.Hessian2Output;
import com.caucho.hessian.io.HessianInput;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SnatchServer {

	public interface Handler {
		Map<String, Object> answer(Store store, Map<String, Object> request);
	}

	/** JUDGEMETHOD -> 处理方法 */
	public static final Map<String, Handler> METHODS = new HashMap<>();
	static {
		SnatchMethods.register(METHODS);
		MallMethods.register(METHODS);
		BrowseMethods.register(METHODS);
		CartMethods.register(METHODS);
		AccountMethods.register(METHODS);
		UserCenterMethods.register(METHODS);
		RedPacketMethods.register(METHODS);
		ExchangeMethods.register(METHODS);
		OrderMethods.register(METHODS);
	}

	public final Store store = new Store();
	/** 收到的请求，按到达顺序 */
	public final List<Map<String, Object>> requests = new CopyOnWriteArrayList<>();
	private HttpServer http;

	/** 启动，返回服务地址 */
	public String start() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::serve);
		http.start();
		return url();
	}

	public String url() {
		InetSocketAddress a = http.getAddress();
		return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort() + "/rpc/Server";
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Hessian2Output out = new Hessian2Output(bytes);
		try {
			HessianInput in = new HessianInput(ex.getRequestBody());
			in.readCall();
			while (in.readHeader() != null)
				in.readObject();
			String method = in.readMethod();
			Map<String, Object> request = (Map<String, Object>) in.readObject();
			in.completeCall();
			if (!"invokeService".equals(method))
				throw new IllegalArgumentException("no method " + method);
			out.writeReply(answer(request));
		} catch (Exception e) {
			e.printStackTrace();
			out.writeFault("ServiceException", String.valueOf(e), null);
		}
		out.flush();
		ex.getResponseHeaders().set("Content-Type", "x-application/hessian");
		ex.sendResponseHeaders(200, bytes.size());
		ex.getResponseBody().write(bytes.toByteArray());
		ex.close();
	}

	/** 按 JUDGEMETHOD 应答；未知方法答 0001 */
	public Map<String, Object> answer(Map<String, Object> request) {
		requests.add(request);
		Object method = request.get("JUDGEMETHOD");
		Handler h = METHODS.get(method);
		if (h == null)
			return Store.error("0001", "未知的接口：" + method);
		synchronized (store) {
			return h.answer(store, request);
		}
	}
}
