package com.lorvimex.androidplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The device's part in the tests: an activity, its sensors and their readings.
 */
public final class TestDevice {
    private TestDevice() {}

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static Sensor addSensor(Context context, int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensorManager(context)).addSensor(sensor);
        return sensor;
    }

    /**
     * Lets real milliseconds pass first, since the controllers time readings by the clock.
     */
    public static void send(Context context, Sensor sensor, float... values) throws InterruptedException {
        Thread.sleep(20);
        shadowOf(sensorManager(context)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(0).build());
    }

    private static SensorManager sensorManager(Context context) {
        return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }
}
