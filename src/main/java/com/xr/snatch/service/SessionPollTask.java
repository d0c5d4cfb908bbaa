/*
 * One poll step, posted on the service's pollHandler: it loads the stored user id and session into
 * the service, puts the id into the shared params as m_name, and sends those params with
 * sessionListener as callback.
 */
package com.xr.snatch.service;

import com.xr.snatch.server.AccessTokenKeeper;

class SessionPollTask implements Runnable {
	final UserLoginStateService service;

	SessionPollTask(UserLoginStateService paramService) {
		super();
		service = paramService;
	}
	
	@Override
	public void run() {
		// 每次检查前重新读取本地账号和会话，登录、退出或换号后比较的都是当前的会话
		service.userId = AccessTokenKeeper.readUserID(service.getApplicationContext());
		service.session = AccessTokenKeeper.readLoginSession(service.getApplicationContext());
		service.params.put("m_name", service.userId);
		service.serverDao.ServerRequestCallback(
				service.params, service.sessionListener);						
	}
}
