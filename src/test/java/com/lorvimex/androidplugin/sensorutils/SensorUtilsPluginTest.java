/*
 * Checks under Robolectric that the sensor-utility plug-in answers its step detector, step
 * counter, accelerometer and gyroscope queries from the package manager's system features. It also
 * checks that debug level zero stops its toasts while level two shows one per query. Features are
 * set on Robolectric's shadow package manager before init and changed afterward. So the test also
 * expects each query to read the feature as it stands at call time rather than a value captured by
 * init.
 */
package com.lorvimex.androidplugin.sensorutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.lorvimex.androidplugin.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SensorUtilsPluginTest {
    @Test
    public void queriesAnswerTheDeviceFeatures() {
        Activity activity = TestDevice.activity();
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        packageManager.setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR, true);
        packageManager.setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, false);
        packageManager.setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
        packageManager.setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, false);
        SensorUtilsPlugin.init(activity);

        assertTrue(SensorUtilsPlugin.hasStepDetector());
        assertFalse(SensorUtilsPlugin.hasStepCounter());
        assertTrue(SensorUtilsPlugin.hasAccelerometer());
        assertFalse(SensorUtilsPlugin.hasGyroscope());

        // Turning two features on after init must change their answers, which would fail if the
        // plug-in kept the values read at init.
        packageManager.setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        packageManager.setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true);
        assertTrue(SensorUtilsPlugin.hasStepCounter());
        assertTrue(SensorUtilsPlugin.hasGyroscope());
    }

    @Test
    public void setDebugZeroStopsTheToasts() {
        SensorUtilsPlugin.init(TestDevice.activity());
        SensorUtilsPlugin.SetDebug(0);
        SensorUtilsPlugin.hasGyroscope();
        // With debug at zero, the query must leave the toast count at zero.
        assertEquals(0, ShadowToast.shownToastCount());
        SensorUtilsPlugin.SetDebug(2);
        SensorUtilsPlugin.hasGyroscope();
        assertEquals("SensorUtilsPlugin hasGyroscope", ShadowToast.getTextOfLatestToast());
    }
}
