/*
 * A Runnable that calls writeSharedPreferSJ and then update on the activity, in that order.
 */
package com.xr.snatch;

class SaveAndRefreshTask implements Runnable {

	final MainActivity activity;

	SaveAndRefreshTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		activity.writeSharedPreferSJ();
		activity.update();

	}

}
