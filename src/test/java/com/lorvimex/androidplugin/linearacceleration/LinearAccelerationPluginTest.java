package com.lorvimex.androidplugin.linearacceleration;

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
public class LinearAccelerationPluginTest {
	@Test
	public void largeChangesReportTheNewReading() throws Exception {
		Activity activity = TestDevice.activity();
		Sensor sensor = TestDevice.addSensor(activity, Sensor.TYPE_LINEAR_ACCELERATION);
		final List<String> calls = new ArrayList<>();
		LinearAccelerationPlugin.init(activity, new ILinearAccelerationCallback() {
			public void onLinearAcceleration(String json) { calls.add(json); }
		});
		LinearAccelerationPlugin.setSensitivity(1100);
		LinearAccelerationPlugin.setDelayUpdate(1);
		LinearAccelerationPlugin.registerSensorListener(1);
		send(activity, sensor, 0, 9.5f, 0);
		send(activity, sensor, 60, 60, 60);
		send(activity, sensor, 60, 60, 60.001f);
		assertEquals(Collections.singletonList("{\"x\":60,\"y\":60,\"z\":60}"), calls);

		LinearAccelerationPlugin.removeSensorListener();
		send(activity, sensor, 0, 0, 0);
		assertEquals(1, calls.size());
	}

	@Test
	public void setDebugZeroStopsTheToasts() {
		LinearAccelerationPlugin.init(TestDevice.activity(), null);
		LinearAccelerationPlugin.SetDebug(0);
		LinearAccelerationPlugin.setSensitivity(1);
		assertFalse(ShadowToast.showedToast("LinearAccelerationPlugin setSensitivity"));
		LinearAccelerationPlugin.SetDebug(2);
		assertEquals("LinearAccelerationPluginenable debug 2", ShadowToast.getTextOfLatestToast());
	}
}
