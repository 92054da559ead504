package com.lorvimex.androidplugin.shake;

/**
 * Implemented by the engine and handed to ShakePlugin.init.
 */
public interface IShakeCallback {
    /**
     * The reading that caused the shake, as JSON with x, y and z, or an empty string.
     */
    void onAccelerometer(String json);

    void onShake(int shakeCount, float speed);
}
