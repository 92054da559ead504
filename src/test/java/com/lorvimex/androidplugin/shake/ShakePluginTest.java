/*
 * Checks under Robolectric that the shake plug-in reports accelerometer readings as JSON and
 * counts shakes through its callback. Both go into one shared list, so their order can be
 * asserted. setUp gives each test a fresh activity with an accelerometer, installs that callback,
 * sets a delay of 1 and registers the listener. Every test therefore begins already listening.
 */
package com.lorvimex.androidplugin.shake;

import static com.lorvimex.androidplugin.TestDevice.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.hardware.Sensor;

import com.lorvimex.androidplugin.TestDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShakePluginTest {
    /**
     * Holds, in arrival order, each JSON reading unchanged and each shake as "shake" followed by
     * the running count.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private Sensor sensor;

    @Before
    public void setUp() {
        activity = TestDevice.activity();
        sensor = TestDevice.addSensor(activity, Sensor.TYPE_ACCELEROMETER);
        ShakePlugin.init(activity, new IShakeCallback() {
            public void onAccelerometer(String json) { calls.add(json); }
            public void onShake(int shakeCount, float speed) { calls.add("shake " + shakeCount); }
        });
        ShakePlugin.setDelayUpdate(1);
        ShakePlugin.registerSensorListener(0);
    }

    @Test
    public void fastChangesAreCountedUntilResetAndRemove() throws Exception {
        send(activity, sensor, 1, 2, 3);
        send(activity, sensor, 50, 50, 50);
        send(activity, sensor, 1, 2, 3);
        send(activity, sensor, 1, 2, 3.001f);
        // Only the two large swings produce a reading and a shake each. The first reading and the
        // 0.001 step add nothing, leaving four entries with the count reaching 2.
        assertEquals(Arrays.asList("{\"x\":50,\"y\":50,\"z\":50}", "shake 1", "{\"x\":1,\"y\":2,\"z\":3}", "shake 2"), calls);

        ShakePlugin.resetShakeCount();
        send(activity, sensor, 50, 50, 50);
        // After the reset, the next swing counts from 1 again.
        assertEquals("shake 1", calls.get(calls.size() - 1));

        ShakePlugin.removeSensorListener();
        send(activity, sensor, 1, 2, 3);
        // The reading after removal adds nothing, so the list stays at the four earlier entries
        // plus the two from the swing after the reset.
        assertEquals(6, calls.size());
    }

    @Test
    public void readingsWithinTheDelayAreDropped() throws Exception {
        // A delay of 60000 must drop both readings, even the large swing.
        ShakePlugin.setDelayUpdate(60000);
        send(activity, sensor, 1, 2, 3);
        send(activity, sensor, 50, 50, 50);
        assertEquals(0, calls.size());
    }

    @Test
    public void setDebugZeroStopsTheToasts() {
        ShakePlugin.SetDebug(0);
        ShakePlugin.resetShakeCount();
        assertFalse(ShadowToast.showedToast("ShakePlugin reset Shake Count"));
        ShakePlugin.SetDebug(2);
        assertEquals("ShakePluginenable debug 2", ShadowToast.getTextOfLatestToast());
    }
}
