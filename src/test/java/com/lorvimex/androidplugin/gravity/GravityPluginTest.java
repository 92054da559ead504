package com.lorvimex.androidplugin.gravity;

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
public class GravityPluginTest {
	@Test
	public void largeChangesReportTheNewReading() throws Exception {
		Activity activity = TestDevice.activity();
		Sensor sensor = TestDevice.addSensor(activity, Sensor.TYPE_GRAVITY);
		final List<String> calls = new ArrayList<>();
		GravityPlugin.init(activity, new IGravityCallback() {
			public void onGravity(String json) { calls.add(json); }
		});
		GravityPlugin.setSensitivity(1100);
		GravityPlugin.setDelayUpdate(1);
		GravityPlugin.registerSensorListener(1);
		send(activity, sensor, 0, 9.5f, 0);
		send(activity, sensor, 60, 60, 60);
		send(activity, sensor, 60, 60, 60.001f);
		assertEquals(Collections.singletonList("{\"x\":60,\"y\":60,\"z\":60}"), calls);

		GravityPlugin.removeSensorListener();
		send(activity, sensor, 0, 0, 0);
		assertEquals(1, calls.size());
	}

	@Test
	public void setDebugZeroStopsTheToasts() {
		GravityPlugin.init(TestDevice.activity(), null);
		GravityPlugin.SetDebug(0);
		GravityPlugin.setSensitivity(1);
		assertFalse(ShadowToast.showedToast("GravityPlugin setSensitivity"));
		GravityPlugin.SetDebug(2);
		assertEquals("GravityPluginenable debug 2", ShadowToast.getTextOfLatestToast());
	}
}
