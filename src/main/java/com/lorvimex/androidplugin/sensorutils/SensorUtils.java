/*
 * Reports whether the device declares step-detector, step-counter, accelerometer and gyroscope
 * sensors, using the PackageManager system-feature flags of the wrapped activity. Each check is a
 * single stateless call that can be repeated.
 */
package com.lorvimex.androidplugin.sensorutils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;

public class SensorUtils {
    public final String LOG_TAG = "Android Sensor SensorUtils";
    private Activity activity;
    public int currentApiVersion;
    private boolean isConnectedToInternet = false;
    private ProgressDialog mProgress;
    public boolean isImmersiveMode = false;

    public SensorUtils(Activity _activity) {
        activity = _activity;
        // Captured once at construction.
        currentApiVersion = Build.VERSION.SDK_INT;
    }


    public boolean hasStepDetector() {
        PackageManager packageManager = activity.getPackageManager();
        // The && stops before hasSystemFeature on versions below KITKAT, so those versions always
        // report false. The step-counter check below follows the same rule.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR));
    }

    public boolean hasStepCounter() {
        PackageManager packageManager = activity.getPackageManager();
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER));
    }

    public boolean hasAccelerometer() {
        PackageManager packageManager = activity.getPackageManager();
        // No API-level guard here, unlike the step checks.
        return packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
    }

    public boolean hasGyroscope() {
        PackageManager pm = activity.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
    }
}
