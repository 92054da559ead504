package com.lorvimex.androidplugin.example;

import static com.lorvimex.androidplugin.TestDevice.send;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.Looper;

import com.lorvimex.androidplugin.TestDevice;
import com.lorvimex.androidplugin.gravity.GravityPlugin;
import com.lorvimex.androidplugin.gravity.IGravityCallback;
import com.lorvimex.androidplugin.linearacceleration.ILinearAccelerationCallback;
import com.lorvimex.androidplugin.linearacceleration.LinearAccelerationPlugin;
import com.lorvimex.androidplugin.pedometer.IPedometerCallback;
import com.lorvimex.androidplugin.pedometer.PedometerPlugin;
import com.lorvimex.androidplugin.pedometer.PedometerService;
import com.lorvimex.androidplugin.rotationvector.IRotationVectorCallback;
import com.lorvimex.androidplugin.rotationvector.RotationVectorPlugin;
import com.lorvimex.androidplugin.sensorutils.SensorUtilsPlugin;
import com.lorvimex.androidplugin.shake.IShakeCallback;
import com.lorvimex.androidplugin.shake.ShakePlugin;
import com.lorvimex.androidplugin.significantmotion.ISignificantMotionCallback;
import com.lorvimex.androidplugin.significantmotion.SignificantMotionPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the game engine's part: calls every plug-in as its Android player would and prints what
 * comes back. Robolectric stands in for the device and TestDevice sends the sensor readings.
 * Run it with: mvn -q -B test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        Activity activity = TestDevice.activity();

        SensorUtilsPlugin.init(activity);
        SensorUtilsPlugin.SetDebug(0);
        System.out.println("hasStepDetector: " + SensorUtilsPlugin.hasStepDetector());
        System.out.println("hasStepCounter: " + SensorUtilsPlugin.hasStepCounter());
        System.out.println("hasAccelerometer: " + SensorUtilsPlugin.hasAccelerometer());
        System.out.println("hasGyroscope: " + SensorUtilsPlugin.hasGyroscope());

        Sensor accelerometer = TestDevice.addSensor(activity, Sensor.TYPE_ACCELEROMETER);
        ShakePlugin.init(activity, new IShakeCallback() {
            public void onAccelerometer(String json) { System.out.println("onAccelerometer: " + json); }
            public void onShake(int shakeCount, float speed) { System.out.println("onShake: " + shakeCount); }
        });
        ShakePlugin.SetDebug(0);
        ShakePlugin.setSensitivity(1100);
        ShakePlugin.setDelayUpdate(1);
        ShakePlugin.registerSensorListener(1);
        readings(activity, accelerometer);
        ShakePlugin.removeSensorListener();

        Sensor gravity = TestDevice.addSensor(activity, Sensor.TYPE_GRAVITY);
        GravityPlugin.init(activity, new IGravityCallback() {
            public void onGravity(String json) { System.out.println("onGravity: " + json); }
        });
        GravityPlugin.SetDebug(0);
        GravityPlugin.setSensitivity(1100);
        GravityPlugin.setDelayUpdate(1);
        GravityPlugin.registerSensorListener(1);
        readings(activity, gravity);
        GravityPlugin.removeSensorListener();

        Sensor linearAcceleration = TestDevice.addSensor(activity, Sensor.TYPE_LINEAR_ACCELERATION);
        LinearAccelerationPlugin.init(activity, new ILinearAccelerationCallback() {
            public void onLinearAcceleration(String json) { System.out.println("onLinearAcceleration: " + json); }
        });
        LinearAccelerationPlugin.SetDebug(0);
        LinearAccelerationPlugin.setSensitivity(1100);
        LinearAccelerationPlugin.setDelayUpdate(1);
        LinearAccelerationPlugin.registerSensorListener(1);
        readings(activity, linearAcceleration);
        LinearAccelerationPlugin.removeSensorListener();

        Sensor rotationVector = TestDevice.addSensor(activity, Sensor.TYPE_ROTATION_VECTOR);
        RotationVectorPlugin.init(activity, new IRotationVectorCallback() {
            public void onRotationVector(String json) { System.out.println("onRotationVector: " + json); }
        });
        RotationVectorPlugin.SetDebug(0);
        RotationVectorPlugin.setSensitivity(20);
        RotationVectorPlugin.setDelayUpdate(1);
        RotationVectorPlugin.registerSensorListener(1);
        send(activity, rotationVector, 0, 0, 0);
        send(activity, rotationVector, 0.5f, 0.5f, 0.5f);
        RotationVectorPlugin.removeSensorListener();

        TestDevice.addSensor(activity, Sensor.TYPE_SIGNIFICANT_MOTION);
        SignificantMotionPlugin.init(activity, new ISignificantMotionCallback() {
            public void onSignificantMotion() { System.out.println("onSignificantMotion"); }
        });
        SignificantMotionPlugin.SetDebug(0);
        SignificantMotionPlugin.registerSensorListener();
        SignificantMotionPlugin.removeSensorListener();

        Sensor stepCounter = TestDevice.addSensor(activity, Sensor.TYPE_STEP_COUNTER);
        Sensor stepDetector = TestDevice.addSensor(activity, Sensor.TYPE_STEP_DETECTOR);
        PedometerPlugin.init(activity, new IPedometerCallback() {
            public void onStepCounter(int totalStep, int stepToday) { System.out.println("onStepCounter: " + totalStep + " " + stepToday); }
            public void onStepDetector() { System.out.println("onStepDetector"); }
            public void onLoadTotalStep(int totalStep) { System.out.println("onLoadTotalStep: " + totalStep); }
            public void onLoadPrevTotalStep(int prevTotalStep) { System.out.println("onLoadPrevTotalStep: " + prevTotalStep); }
            public void onLoadTotalStepToday(int totalStepToday) { System.out.println("onLoadTotalStepToday: " + totalStepToday); }
        });
        idle();
        PedometerPlugin.SetDebug(0);
        PedometerPlugin.startPedometerService(0, "Pedometer", "Counting your steps");
        Intent serviceStart = shadowOf(activity.getApplication()).getNextStartedService();
        Robolectric.buildService(PedometerService.class, serviceStart).create().startCommand(0, 1);
        for (int steps = 1; steps <= 3; steps++) {
            send(activity, stepDetector, 1);
            send(activity, stepCounter, steps);
            idle();
        }
        System.out.println("getStepToday: " + PedometerPlugin.getStepToday());
        System.out.println("getTotalStep: " + PedometerPlugin.getTotalStep());
        PedometerPlugin.loadTotalStep();
        PedometerPlugin.stopPedometerService();
        System.out.println("stopped: " + shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getShortClassName());
    }

    /**
     * A still reading, a fast change and a small one: only the fast change is reported.
     */
    private static void readings(Activity activity, Sensor sensor) throws InterruptedException {
        send(activity, sensor, 0, 9.5f, 0);
        send(activity, sensor, 30, 30, 30);
        send(activity, sensor, 30, 30, 30.5f);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
