package com.xr.snatch;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xr.snatch.server.ServerDao;
import com.xr.snatch.stub.SnatchServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

/** Starts the replacement server for each test and points the app at it. */
@RunWith(AppTestRunner.class)
public abstract class ServerTest {

	protected SnatchServer server;

	@Before
	public void startServer() throws Exception {
		server = new SnatchServer();
		ServerDao.serverUrl = server.start();
	}

	@After
	public void stopServer() {
		server.stop();
		ImageLoader.getInstance().destroy();
	}
}
