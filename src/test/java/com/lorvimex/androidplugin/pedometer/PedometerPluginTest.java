package com.lorvimex.androidplugin.pedometer;

import static com.lorvimex.androidplugin.TestDevice.send;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.Looper;

import com.lorvimex.androidplugin.TestDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PedometerPluginTest {
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private Sensor counter;
    private Sensor detector;
    private DatabaseHandler db;

    @Before
    public void setUp() {
        activity = TestDevice.activity();
        counter = TestDevice.addSensor(activity, Sensor.TYPE_STEP_COUNTER);
        detector = TestDevice.addSensor(activity, Sensor.TYPE_STEP_DETECTOR);
        db = new DatabaseHandler(activity);
        PedometerPlugin.init(activity, new IPedometerCallback() {
            public void onStepCounter(int totalStep, int stepToday) { calls.add("steps " + totalStep + " " + stepToday); }
            public void onStepDetector() { calls.add("step"); }
            public void onLoadTotalStep(int totalStep) { calls.add("total " + totalStep); }
            public void onLoadPrevTotalStep(int prevTotalStep) { calls.add("prev " + prevTotalStep); }
            public void onLoadTotalStepToday(int totalStepToday) { calls.add("total today " + totalStepToday); }
        });
        idle();
    }

    @Test
    public void startedServiceCountsSteps() throws Exception {
        PedometerPlugin.startPedometerService(0, "Walk", "Counting steps");
        ServiceController<PedometerService> service = runStartedService();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Walk", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Counting steps", notification.extras.getString(Notification.EXTRA_TEXT));

        step(counter, 500);
        step(detector, 1);
        assertEquals(Arrays.asList("steps 500 500", "step"), calls);
        assertEquals(500, PedometerPlugin.getStepToday());
        assertEquals(500, PedometerPlugin.getTotalStep());
    }

    @Test
    public void rowsComeBackByDay() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        db.addSteplog(new StepLog(dayKey(yesterday), 8000, 700));
        db.addSteplog(new StepLog(dayKey(new GregorianCalendar(2026, Calendar.MARCH, 5)), 3000, 250));

        assertEquals(700, PedometerPlugin.getStepYesterday());
        assertEquals(8000, PedometerPlugin.getTotalStepYesterday());
        assertEquals(700, PedometerPlugin.getStepLastDay(1));
        assertEquals(0, PedometerPlugin.getStepLastDay(0));
        assertEquals(250, PedometerPlugin.getStepByDate(3, 5, 2026));
        assertEquals(0, PedometerPlugin.getStepByDate(3, 6, 2026));
    }

    @Test
    public void loadsReachTheCallbackAndClearDataEmptiesTheGets() {
        db.addSteplog(new StepLog("aup_totalstep", 9000, 0));
        db.addSteplog(new StepLog("aup_boot_last_total_step", 8000, 0));
        db.addSteplog(new StepLog(dayKey(Calendar.getInstance()), 8900, 120));
        PedometerPlugin.loadTotalStep();
        PedometerPlugin.loadPrevTotalStep();
        PedometerPlugin.loadTotalStepToday();
        assertEquals(Arrays.asList("total 9000", "prev 8000", "total today 8900"), calls);

        PedometerPlugin.clearData();
        assertEquals(0, PedometerPlugin.getTotalStep());
        assertEquals(0, PedometerPlugin.getPrevTotalStep());
        assertEquals(0, PedometerPlugin.getTotalStepToday());
    }

    @Test
    public void bootStartGoesOnFromTheStoredTotals() throws Exception {
        ServiceController<PedometerService> beforeReboot = walk8000Yesterday500Today();
        beforeReboot.destroy();

        activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent bootStart = shadowOf(activity.getApplication()).peekNextStartedService();
        assertEquals(1, bootStart.getIntExtra("hasboot", 0));
        ServiceController<PedometerService> service = runStartedService();
        step(counter, 0);
        step(counter, 120);
        assertEquals(8620, PedometerPlugin.getTotalStep());
        assertEquals(620, PedometerPlugin.getStepToday());
        assertEquals(8000, PedometerPlugin.getPrevTotalStep());
        assertEquals(Arrays.asList("steps 8500 500"), calls);

        // The engine's own start after the boot start gets the broadcasts again.
        PedometerPlugin.startPedometerService(0, "Walk", "Counting steps");
        service.withIntent(shadowOf(activity.getApplication()).getNextStartedService()).startCommand(0, 2);
        step(counter, 200);
        assertEquals("steps 8700 700", calls.get(calls.size() - 1));
    }

    @Test
    public void stepsWalkedBeforeTheFirstReadingAfterARebootCount() throws Exception {
        ServiceController<PedometerService> beforeReboot = walk8000Yesterday500Today();
        step(counter, 30);
        assertEquals("steps 8530 530", calls.get(calls.size() - 1));
        beforeReboot.destroy();

        activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        runStartedService();
        step(counter, 120);
        assertEquals(8650, PedometerPlugin.getTotalStep());
        assertEquals(650, PedometerPlugin.getStepToday());
    }

    @Test
    public void aLowerReadingIsTakenAsAReboot() throws Exception {
        PedometerPlugin.startPedometerService(0, "Walk", "Counting steps");
        runStartedService();
        step(counter, 500);
        step(counter, 0);
        step(counter, 30);
        assertEquals(Arrays.asList("steps 500 500", "steps 500 500", "steps 530 530"), calls);
    }

    @Test
    public void stopStopsTheService() {
        PedometerPlugin.stopPedometerService();
        Intent stopped = shadowOf(activity.getApplication()).getNextStoppedService();
        assertEquals(PedometerService.class.getName(), stopped.getComponent().getClassName());
    }

    private ServiceController<PedometerService> walk8000Yesterday500Today() throws InterruptedException {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        db.addSteplog(new StepLog(dayKey(yesterday), 8000, 700));
        PedometerPlugin.startPedometerService(0, "Walk", "Counting steps");
        ServiceController<PedometerService> service = runStartedService();
        step(counter, 8500);
        return service;
    }

    private ServiceController<PedometerService> runStartedService() {
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        return Robolectric.buildService(PedometerService.class, started).create().startCommand(0, 1);
    }

    private void step(Sensor sensor, float value) throws InterruptedException {
        send(activity, sensor, value);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dayKey(Calendar day) {
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return "aup_steplog" + day.getTimeInMillis();
    }
}
