/*
 * Checks under Robolectric that the rotation-vector plug-in forwards readings to its callback as
 * JSON only when they pass the sensitivity and delay set by the test. It also checks that
 * forwarding stops once the listener is removed, and that debug level zero shows no toast. Each
 * test starts from TestDevice's activity, and where readings are needed, a rotation-vector sensor
 * is added to it. The plug-in is initialised, configured and registered before any reading is
 * sent.
 */
package com.lorvimex.androidplugin.rotationvector;

import static com.lorvimex.androidplugin.TestDevice.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.hardware.Sensor;

import com.lorvimex.androidplugin.TestDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RotationVectorPluginTest {
    @Test
    public void largeChangesReportTheNewReading() throws Exception {
        Activity activity = TestDevice.activity();
        Sensor sensor = TestDevice.addSensor(activity, Sensor.TYPE_ROTATION_VECTOR);
        final List<String> calls = new ArrayList<>();
        RotationVectorPlugin.init(activity, new IRotationVectorCallback() {
            public void onRotationVector(String json) { calls.add(json); }
        });
        RotationVectorPlugin.setSensitivity(1100);
        RotationVectorPlugin.setDelayUpdate(1);
        RotationVectorPlugin.registerSensorListener(1);
        // The first reading gives no callback. Only the jump to 60 on every axis is expected, and
        // the 0.001 step after it must stay silent.
        send(activity, sensor, 0, 9.5f, 0);
        send(activity, sensor, 60, 60, 60);
        send(activity, sensor, 60, 60, 60.001f);
        assertEquals(Collections.singletonList("{\"x\":60,\"y\":60,\"z\":60}"), calls);

        RotationVectorPlugin.removeSensorListener();
        // With the listener removed, this reading must leave the list at its single entry.
        send(activity, sensor, 0, 0, 0);
        assertEquals(1, calls.size());
    }

    @Test
    public void setDebugZeroStopsTheToasts() {
        RotationVectorPlugin.init(TestDevice.activity(), null);
        RotationVectorPlugin.SetDebug(0);
        RotationVectorPlugin.setSensitivity(1);
        assertFalse(ShadowToast.showedToast("RotationVectorPlugin setSensitivity"));
        RotationVectorPlugin.SetDebug(2);
        assertEquals("RotationVectorPluginenable debug 2", ShadowToast.getTextOfLatestToast());
    }
}
