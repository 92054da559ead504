/*
 * Static entry point that holds one GravityController and one Activity and runs each operation on
 * that activity's UI thread. init must be called first: it stores the activity, then creates,
 * wires and initializes the controller, and every other method uses both. While isDebug is true,
 * each setting change shows a short Toast.
 */
package com.lorvimex.androidplugin.gravity;

import android.app.Activity;
import android.widget.Toast;

public class GravityPlugin {
	private static GravityController gravityController;
	private static Activity _activity;
	private static String _tag = "GravityPlugin";
	/**
	 * Starts true, so Toasts appear until SetDebug(0) is called.
	 */
	private static boolean isDebug = true;

	public static void SetDebug(final int val) {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				// Only 0 turns debug off; any other value turns it on and shows a Toast with that
				// value.
				if (val == 0) {
					isDebug = false;
				} else {
					isDebug = true;
					Toast.makeText(_activity, _tag + "enable debug " + val, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public static void init(Activity activity, final IGravityCallback gravityCallback) {
		_activity = activity;
		// The controller is created inside the posted Runnable, so it exists only after the UI
		// thread has run it.
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				gravityController = new GravityController(_activity);
				gravityController.setCallbackListener(gravityCallback);
				gravityController.init();
			}
		});
	}

	public static void setSensitivity(final int val) {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				gravityController.setSensitivity(val);
				if (isDebug) {
					Toast.makeText(_activity, _tag + " setSensitivity", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	public static void setDelayUpdate(final int val) {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				gravityController.setDelayUpdate(val);
				if (isDebug) {
					Toast.makeText(_activity, _tag + " setDelayUpdate", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	public static void registerSensorListener(final int sensorDelay) {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				gravityController.registerSensorListener(sensorDelay);
				if (isDebug) {
					Toast.makeText(_activity, _tag + " register Sensor Listener", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public static void removeSensorListener() {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				gravityController.removeSensorListener();
				if (isDebug) {
					Toast.makeText(_activity, _tag + " remove Sensor Listener", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
