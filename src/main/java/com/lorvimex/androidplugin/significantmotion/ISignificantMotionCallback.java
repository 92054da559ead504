package com.lorvimex.androidplugin.significantmotion;

/**
 * Implemented by the engine and handed to SignificantMotionPlugin.init.
 */
public interface ISignificantMotionCallback {
    void onSignificantMotion();
}
