package com.lorvimex.androidplugin.rotationvector;

/**
 * Implemented by the engine and handed to RotationVectorPlugin.init.
 */
public interface IRotationVectorCallback {
    /**
     * The new reading after a fast change, as JSON with x, y and z, or an empty string.
     */
    void onRotationVector(String json);
}
