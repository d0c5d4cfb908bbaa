/*
 * A Runnable that calls the activity's update method each time it runs.
 */
package com.xr.snatch;

class RefreshTask implements Runnable {

	final MainActivity activity;

	RefreshTask(MainActivity activity) {
		this.activity = activity;
	}

	public void run() {

		activity.update();

	}

}
