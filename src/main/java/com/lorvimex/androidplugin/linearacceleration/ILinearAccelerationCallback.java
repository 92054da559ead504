package com.lorvimex.androidplugin.linearacceleration;

/**
 * Implemented by the engine and handed to LinearAccelerationPlugin.init.
 */
public interface ILinearAccelerationCallback {
	/**
	 * The new reading after a fast change, as JSON with x, y and z, or an empty string.
	 */
	void onLinearAcceleration(String json);
}
