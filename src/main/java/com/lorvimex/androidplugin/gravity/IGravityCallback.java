package com.lorvimex.androidplugin.gravity;

/**
 * Implemented by the engine and handed to GravityPlugin.init.
 */
public interface IGravityCallback {
	/**
	 * The new reading after a fast change, as JSON with x, y and z, or an empty string.
	 */
	void onGravity(String json);
}
