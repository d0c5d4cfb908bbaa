package com.xr.snatch.service;

class SessionPollTask implements Runnable {
	final UserLoginStateService service;

	SessionPollTask(UserLoginStateService paramService) {
		super();
		service = paramService;
	}
	
	@Override
	public void run() {
		// Sends one session request. Only UserLoginStateHandler schedules the next one.
		service.serverDao.ServerRequestCallback(
				service.params, service.sessionListener);						
	}
}
