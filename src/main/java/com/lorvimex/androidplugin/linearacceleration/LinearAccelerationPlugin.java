/*
 * Static entry point that keeps a single LinearAccelerationController and Activity and posts every
 * operation to the activity's UI thread. init has to be called before anything else: it records
 * the activity and, on the UI thread, builds the controller, attaches the callback and looks up
 * the sensor. The other methods forward to that controller. While debug is on, they also show a
 * short Toast.
 */
package com.lorvimex.androidplugin.linearacceleration;

import android.app.Activity;
import android.widget.Toast;

public class LinearAccelerationPlugin {
	private static LinearAccelerationController linearAccelerationController;
	private static Activity _activity;
	private static String _tag = "LinearAccelerationPlugin";
	/**
	 * True by default, so each call shows a Toast until SetDebug(0).
	 */
	private static boolean isDebug = true;

	public static void SetDebug(final int val) {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				// Any nonzero value turns debug on and shows a Toast including that value; only 0
				// turns it off.
				if (val == 0) {
					isDebug = false;
				} else {
					isDebug = true;
					Toast.makeText(_activity, _tag + "enable debug " + val, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public static void init(Activity activity, final ILinearAccelerationCallback linearAccelerationCallback) {
		_activity = activity;
		// Because the controller is built in the posted Runnable, later calls find it only once
		// the UI thread has run this.
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				linearAccelerationController = new LinearAccelerationController(_activity);
				linearAccelerationController.setCallbackListener(linearAccelerationCallback);
				linearAccelerationController.init();
			}
		});
	}

	public static void setSensitivity(final int val) {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				linearAccelerationController.setSensitivity(val);
				if (isDebug) {
					Toast.makeText(_activity, _tag + " setSensitivity", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	public static void setDelayUpdate(final int val) {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				linearAccelerationController.setDelayUpdate(val);
				if (isDebug) {
					Toast.makeText(_activity, _tag + " setDelayUpdate", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	public static void registerSensorListener(final int sensorDelay) {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				linearAccelerationController.registerSensorListener(sensorDelay);
				if (isDebug) {
					Toast.makeText(_activity, _tag + " register Sensor Listener", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public static void removeSensorListener() {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				linearAccelerationController.removeSensorListener();
				if (isDebug) {
					Toast.makeText(_activity, _tag + " remove Sensor Listener", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
