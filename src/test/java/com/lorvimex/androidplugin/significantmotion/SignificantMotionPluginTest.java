/*
 * Checks under Robolectric that the significant-motion plug-in shows toasts when its listener is
 * registered and removed with debug at 1. It also checks that a trigger event handed to its
 * controller reaches the callback exactly once.
 */
package com.lorvimex.androidplugin.significantmotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.TriggerEvent;

import com.lorvimex.androidplugin.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SignificantMotionPluginTest {
    /**
     * Counts callback invocations, and the test expects exactly one.
     */
    private int motions;

    /**
     * Robolectric's SensorManager delivers no trigger events, so the event goes to the plug-in's
     * controller as the system would hand it.
     */
    @Test
    public void aTriggerReachesTheCallback() {
        Activity activity = TestDevice.activity();
        TestDevice.addSensor(activity, Sensor.TYPE_SIGNIFICANT_MOTION);
        SignificantMotionPlugin.init(activity, new ISignificantMotionCallback() {
            public void onSignificantMotion() { motions++; }
        });
        SignificantMotionPlugin.SetDebug(1);
        SignificantMotionPlugin.registerSensorListener();
        assertTrue(ShadowToast.showedToast("SignificantMotionPlugin registerSensorListener"));

        // The controller is read by reflection from the plug-in's static field named
        // significantMotionController, so renaming that field breaks this test.
        SignificantMotionController controller =
                ReflectionHelpers.getStaticField(SignificantMotionPlugin.class, "significantMotionController");
        // The event is built reflectively through the TriggerEvent constructor that takes an int.
        controller.onTrigger(ReflectionHelpers.callConstructor(TriggerEvent.class, ClassParameter.from(int.class, 1)));
        assertEquals(1, motions);

        SignificantMotionPlugin.removeSensorListener();
        assertTrue(ShadowToast.showedToast("SignificantMotionPlugin removeSensorListener"));
    }
}
