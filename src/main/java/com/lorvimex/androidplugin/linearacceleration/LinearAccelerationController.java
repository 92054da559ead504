/*
 * Reports readings from the linear acceleration sensor to an ILinearAccelerationCallback as JSON
 * strings with "x", "y" and "z" keys. The calls go in order: construct with an Activity, init to
 * fetch the sensor, set the callback, then register to start events and remove to stop them. Each
 * event passes through a time throttle set by delayUpdate. A reading is forwarded only when the
 * change in the summed axes, divided by the elapsed milliseconds and scaled by 10000, exceeds
 * sensitivity. Between accepted events, the last reading and its time are kept in last_x, last_y,
 * last_z and lastUpdate.
 */
package com.lorvimex.androidplugin.linearacceleration;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LinearAccelerationController implements SensorEventListener {
	private static String _tag = "LinearAccelerationController";
	private SensorManager mSensorManager;

	private Sensor sensor;
	private Activity activity;
	private ILinearAccelerationCallback iLinearAccelerationCallback;
	private float last_x;
	private float last_y;
	private float last_z;
	/**
	 * Zero at start, so the first accepted event has a huge diffTime and near-zero speed; it
	 * mainly records a starting reading.
	 */
	private long lastUpdate = 0;
	/**
	 * Compared against the scaled speed in onSensorChanged; larger values need sharper changes.
	 */
	private int sensitivity = 1100;
	private int delayUpdate = 150;
	
	public LinearAccelerationController(Activity activity) {
		this.activity = activity;
	}

	public void init() {
		mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
	}

	public void setCallbackListener(ILinearAccelerationCallback linearAccelerationCallback) {
		this.iLinearAccelerationCallback = linearAccelerationCallback;
	}

	/**
	 * Non-positive input is stored as 1, so the threshold is never zero or negative.
	 */
	public void setSensitivity(int val) {
		if (0 < val) {
			sensitivity = val;
		} else {
			sensitivity = 1;
		}
	}

	/**
	 * At least 1; together with the strict greater-than test, this keeps diffTime at 2 or more, so
	 * the division in onSensorChanged is safe from zero.
	 */
	public void setDelayUpdate(int val) {
		if (0 < val) {
			delayUpdate = val;
		} else {
			delayUpdate = 1;
		}
	}

	public void registerSensorListener(int sensorDelay) {
		// Returns silently when the device has no linear acceleration sensor or init was not
		// called.
		if (sensor == null) {
			return;
		}
		// Accepts the four SensorManager delay constants; unrecognized values use
		// SENSOR_DELAY_FASTEST.
		switch (sensorDelay) {
		case SensorManager.SENSOR_DELAY_FASTEST:
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
			break;
		case SensorManager.SENSOR_DELAY_GAME:
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			break;
		case SensorManager.SENSOR_DELAY_UI:
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
			break;
		case SensorManager.SENSOR_DELAY_NORMAL:
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
			break;
		default:
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
		}

	}

	public void removeSensorListener() {
		// Same null guard as registration, so nothing is unregistered when no sensor exists.
		if (sensor != null) {
			mSensorManager.unregisterListener(this, sensor);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		Sensor mySensor = event.sensor;
		if (mySensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];

			long curTime = System.currentTimeMillis();
			// Samples inside the window are discarded without touching last_x to last_z.
			if ((curTime - lastUpdate) > delayUpdate) {
				long diffTime = (curTime - lastUpdate);
				lastUpdate = curTime;
				// change of the summed axes per elapsed time, scaled for comparison with sensitivity
				float speed = Math.abs(x + y + z - last_x - last_y - last_z) / diffTime * 10000;
				// Example: after 500 ms with the default 1100, the summed axes must move by more
				// than 55, because 55 / 500 * 10000 = 1100.
				if (speed > sensitivity) {
					if (iLinearAccelerationCallback != null) {
						JSONObject json = new JSONObject();
						try {
							// The JSON carries the current reading, the one that passed the check.
							json.put("x", x);
							json.put("y", y);
							json.put("z", z);
							iLinearAccelerationCallback.onLinearAcceleration(json.toString());

						} catch (JSONException e) {
							e.printStackTrace();
							// A JSON failure still notifies the callback, with an empty string.
							iLinearAccelerationCallback.onLinearAcceleration("");
						}
					}
				}
				// Saved on every accepted event, fired or not, so the next speed is measured from
				// this sample.
				last_x = x;
				last_y = y;
				last_z = z;
			}
		}
	}

}
