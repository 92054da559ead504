/*
 * Runs as a started Android service that listens to the step counter and step detector sensors. It
 * turns the counter's since-boot reading into a stored running total and a per-day count, and
 * broadcasts them. onStartCommand picks the sensor delay, from the intent or from the value an
 * earlier start saved, and registers the listener. onSensorChanged then reads and writes named
 * rows in a DatabaseHandler through small save and load helpers. Day rows are keyed by the
 * millisecond value of local midnight, so today's and yesterday's rows are found by computing that
 * instant again.
 */
package com.lorvimex.androidplugin.pedometer;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class PedometerService extends Service implements SensorEventListener
{
    private static final String DEBUG_TAG = "PedometerService";

    private static final DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private static final DateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Per-instance latch, so the reset offsets in onSensorChanged are seeded at most once while
     * this service object lives; a new instance starts with it false.
     */
    private boolean hasAddedExtraStep;

    public SensorManager mSensorManager;
    public Sensor mStepCounterSensor;
    public Sensor mStepDetectorSensor;

    /**
     * Holds a SensorManager delay constant. 0 equals SENSOR_DELAY_FASTEST, which is also what
     * loadSensorType yields when no type was saved.
     */
    private int sensorType=0;
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;
    /**
     * 1 when the current start carried the hasboot extra set to 1; such starts count as a reboot
     * in onSensorChanged and send no broadcasts.
     */
    private int hasBoot=0;

// Notification Setting
    private NotificationUtils mNotificationUtils;
    private SharedPref sharedPrefManager;
    private String serviceNotificationName = "AUP-PedometerService";
    private String serviceNotificationBodyText = "pedomter service running";

    @Override
    public void onCreate()
    {
        sharedPrefManager = new SharedPref(this);
        // Both texts come from SharedPref and are null if they were never saved; they feed the
        // foreground notification.
        serviceNotificationName = sharedPrefManager.getSaveString("aup_service_name");
        serviceNotificationBodyText = sharedPrefManager.getSaveString("aup_service_body_text");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            mNotificationUtils = new NotificationUtils(this);
            Notification.Builder nb = mNotificationUtils.getAndroidChannelNotification(serviceNotificationName, serviceNotificationBodyText);
            // 101 is the notification id; stopForeground(true) in onDestroy removes the
            // notification again.
            startForeground(101, nb.build());
        }
        // Must run before any sensor event, since every save and load helper uses db.
        initDatabase();

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null)
        {
            // getDefaultSensor returns null on a device without that sensor; the value is then
            // passed to register and unregister as it is.
            mStepCounterSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            mStepDetectorSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means the service cannot be bound and works only as a started service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startid)
    {
        // Kept for onSensorChanged, which broadcasts only for a start that had an intent and was
        // not a boot start.
        currentIntent = intent;

        if(currentIntent!=null)
        {
            // Any exception is swallowed and skips registration for this start. One example is a
            // start with no extras at all, where getExtras returns null.
            try
            {
                Bundle bundle=intent.getExtras();
                // A start without the extra, as from the plugin, is no boot start.
                hasBoot=bundle.getInt("hasboot");

                if(hasBoot==1)
                {
                    // A boot start marks the counter as reset, because the sensor's since-boot
                    // count starts over, and it always uses the fastest delay.
                    saveHasReset(1);
                    sensorType=SensorManager.SENSOR_DELAY_FASTEST;
                    registerSensorListener(sensorType);
                }
                else
                {
                    hasBoot=0;
                    sensorType=bundle.getInt("sensorType");
                    // Persisted so that a later restart with a null intent can register with the
                    // same delay.
                    saveSensorType(sensorType);
                    registerSensorListener(sensorType);
                }
            }catch (Exception exception) {}
        }
        else
        {
            // A null intent comes from the system restarting this sticky service, so the persisted
            // delay is reused.
            hasBoot = 0;
            loadSensorType();
            registerSensorListener(sensorType);
        }
        // START_STICKY asks the system to recreate the service after it is killed; that restart
        // reaches this method with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            stopForeground(true);
        }
        // Stops sensor callbacks, so this object receives no events after it is destroyed.
        removeSensorListener();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private Intent currentIntent;
    @Override
    public void onSensorChanged(SensorEvent event)
    {
        Sensor sensor = event.sensor;
        if(sensor.getType() == Sensor.TYPE_STEP_COUNTER)
        {
            if (event.values.length > 0)
            {

                // The step counter reports steps since the last device boot as a float, and the
                // cast truncates it to an int.
                int totalSteps = (int)event.values[0];
                int prevTotalSteps = loadTotalStep();
                boolean rebooted = hasBoot==1;
                // A reading below the stored total means the counter restarted. The flag is set
                // once here, and nothing in this class sets it back to 0.
                if((totalSteps < prevTotalSteps) && loadHasReset()==0)
                {
                    saveHasReset(1);
                    rebooted = true;
                }
                // Yesterday's stored running total, read before today's row is rewritten below.
                int totalStepYesterday = getTotalStepYesterday();
                int hasReset = loadHasReset();
                if(hasReset==1)
                {
                    // After a reset, the first reading of 0, of a boot start or below the stored
                    // total seeds the offsets, once per service instance: today's saved count and
                    // yesterday's stored total. Steps walked before that reading are kept.
                    if((totalSteps==0 || rebooted) && !hasAddedExtraStep)
                    {
                        hasAddedExtraStep = true;
                        int todaySteps = getStepToday();
                        saveLastStep(todaySteps);
                        saveLastTotalStep(getTotalStepYesterday());
                    }
                    // Example: yesterday's total is 5000 and 1200 steps were saved today before a
                    // reboot. A first reading of 30 seeds 1200 and 5000, giving 30+5000+1200 =
                    // 6230, and today's count becomes 6230-5000 = 1230. Later readings keep adding
                    // the same two offsets.
                    totalSteps = totalSteps + getLastTotalStep() + getLastStep();
                    saveTotalStep(totalSteps);
                    // If yesterday has no positive total, the whole running total counts as
                    // today's steps; a negative difference is clamped to 0.
                    if(totalStepYesterday>0)
                        totalStepYesterday = totalSteps - totalStepYesterday;
                    else
                        totalStepYesterday = totalSteps;

                    if(totalStepYesterday<=0) totalStepYesterday = 0;
                    saveStepsForToday(totalSteps,totalStepYesterday);
                }
                else
                {
                    // Without a reset, the raw counter value is the running total. For example,
                    // yesterday's total of 8000 and a reading of 8450 give 450 for today.
                    saveTotalStep(totalSteps);
                    if(totalStepYesterday>0)
                        totalStepYesterday = totalSteps - totalStepYesterday;
                    else
                        totalStepYesterday = totalSteps;

                    if(totalStepYesterday<=0) totalStepYesterday = 0;
                    saveStepsForToday(totalSteps,totalStepYesterday);
                    // Written to the last-step row, which the reset branch above adds as an
                    // offset.
                    saveLastStep(totalStepYesterday);
                }

                // The steptoday extra carries today's count, which at this point is held in
                // totalStepYesterday.
                if (currentIntent!=null && hasBoot==0)
                {
                    Intent stepCounterIntent = new Intent("com.lorvimex.androidsensor.pedometer.step.counter");
                    Bundle bundle = new Bundle();
                    bundle.putInt("totalstep", totalSteps);
                    bundle.putInt("steptoday", totalStepYesterday);
                    stepCounterIntent.putExtras(bundle);
                    sendBroadcast(stepCounterIntent);
                }
            }
        }
        else if(sensor.getType() == Sensor.TYPE_STEP_DETECTOR)
        {
            // Sends one broadcast per detector event, with no extras.
            Intent stepDetectorIntent = new Intent("com.lorvimex.androidsensor.pedometer.step.detector");
            sendBroadcast(stepDetectorIntent);
        }
    }

    /**
     * Registers both sensors with the same delay; any value outside the four delay constants falls
     * back to the fastest.
     */
    public void registerSensorListener(int sensorType)
    {
        if(mSensorManager != null)
        {
            switch (sensorType)
            {
                case SensorManager.SENSOR_DELAY_FASTEST:
                    mSensorManager.registerListener(this, mStepCounterSensor, SensorManager.SENSOR_DELAY_FASTEST);
                    mSensorManager.registerListener(this, mStepDetectorSensor, SensorManager.SENSOR_DELAY_FASTEST);
                    break;
                case SensorManager.SENSOR_DELAY_GAME:
                    mSensorManager.registerListener(this, mStepCounterSensor, SensorManager.SENSOR_DELAY_GAME);
                    mSensorManager.registerListener(this, mStepDetectorSensor, SensorManager.SENSOR_DELAY_GAME);
                    break;
                case SensorManager.SENSOR_DELAY_UI:
                    mSensorManager.registerListener(this, mStepCounterSensor, SensorManager.SENSOR_DELAY_UI);
                    mSensorManager.registerListener(this, mStepDetectorSensor, SensorManager.SENSOR_DELAY_UI);
                    break;
                case SensorManager.SENSOR_DELAY_NORMAL:
                    mSensorManager.registerListener(this, mStepCounterSensor, SensorManager.SENSOR_DELAY_NORMAL);
                    mSensorManager.registerListener(this, mStepDetectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
                    break;
                default:
                    mSensorManager.registerListener(this, mStepCounterSensor, SensorManager.SENSOR_DELAY_FASTEST);
                    mSensorManager.registerListener(this, mStepDetectorSensor, SensorManager.SENSOR_DELAY_FASTEST);
                    break;
            }
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent){}

    /**
     * Unregisters both sensors, and does nothing when the SensorManager was unavailable.
     */
    public void removeSensorListener()
    {
        if(mSensorManager != null)
        {
            mSensorManager.unregisterListener(this,mStepCounterSensor);
            mSensorManager.unregisterListener(this,mStepDetectorSensor);
        }
    }

    private DatabaseHandler db;
    private void initDatabase()
    {
        db = new DatabaseHandler(this);
    }

    /**
     * Uses its own preference file, separate from the one SharedPref opens; commit writes
     * synchronously.
     */
    private void saveSensorType(int value)
    {
        if(sharedPref==null)
            sharedPref = getSharedPreferences("aup_pref_key", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putInt("aup_sensortype",value);
        editor.commit();
    }

    /**
     * Each save helper upserts one named row: it updates the row if getSteplogByDate finds the
     * key, and inserts a new row otherwise.
     */
    private void saveHasReset(int value)
    {
        StepLog reset = db.getSteplogByDate("aup_has_reset");
        if(reset!=null)
        {
            reset.setStepCount(value);
            db.updateSteplog(reset);
        }
        else
        {
            int todayCount = 0;
            reset = new StepLog("aup_has_reset", value, todayCount);
            db.addSteplog(reset);
        }
    }

    /**
     * Each load helper returns 0 when its row does not exist yet.
     */
    public int loadHasReset()
    {
        int hasReset = 0;
        StepLog reset = db.getSteplogByDate("aup_has_reset");
        if(reset!=null)
        {
            hasReset = reset.getStepCount();
        }
        return hasReset;
    }

    private void saveTotalStep(int value)
    {
        StepLog stepLog = db.getSteplogByDate("aup_totalstep");
        if(stepLog!=null)
        {
            stepLog.setStepCount(value);
            db.updateSteplog(stepLog);
        }
        else
        {
            int todayCount = 0;
            stepLog = new StepLog("aup_totalstep", value, todayCount);
            db.addSteplog(stepLog);
        }
    }

    public int loadTotalStep()
    {
        int totalStep = 0;
        StepLog stepLog = db.getSteplogByDate("aup_totalstep");
        if(stepLog!=null)
        {
            totalStep = stepLog.getStepCount();
        }
        return totalStep;
    }

    private void loadSensorType()
    {
        if(sharedPref==null)
            sharedPref = getSharedPreferences("aup_pref_key", Context.MODE_PRIVATE);
        sensorType = sharedPref.getInt("aup_sensortype",0);
    }

    private void saveLastTotalStep(int value)
    {
        StepLog stepLog = db.getSteplogByDate("aup_boot_last_total_step");
        if(stepLog!=null)
        {
            stepLog.setStepCount(value);
            db.updateSteplog(stepLog);
        }
        else
        {
            int todayCount = 0;
            stepLog = new StepLog("aup_boot_last_total_step", value, todayCount);
            db.addSteplog(stepLog);
        }
    }

    public int getLastTotalStep()
    {
        int totalstep=0;
        StepLog stepLog = db.getSteplogByDate("aup_boot_last_total_step");
        if(stepLog!=null)
        {
            totalstep = stepLog.getStepCount();
        }
        return totalstep;
    }

    /**
     * Unlike the other helpers, this one keeps its value in the row's today field, which
     * getLastStep reads back.
     */
    private void saveLastStep(int value)
    {
        StepLog stepLog = db.getSteplogByDate("aup_last_today_step");
        if(stepLog!=null)
        {
            stepLog.setStepCountToday(value);
            db.updateSteplog(stepLog);
        }
        else
        {
            int totalCount = 0;
            stepLog = new StepLog("aup_last_today_step", totalCount, value);
            db.addSteplog(stepLog);
        }
    }

    public int getLastStep()
    {
        int todaystep=0;
        StepLog stepLog = db.getSteplogByDate("aup_last_today_step");
        if(stepLog!=null)
        {
            todaystep = stepLog.getStepCountToday();
        }
        return todaystep;
    }

    /**
     * Looks up the row keyed by today's local midnight in milliseconds and returns its day count,
     * or 0 when there is no row or no database.
     */
    public int getStepToday()
    {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.set(Calendar.HOUR_OF_DAY, 0); //anything 0 - 23
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long todayCalendar = calendar.getTimeInMillis();

        StepLog stepLastDay = null;
        if(db!=null)
        {
            stepLastDay = db.getSteplogByDate("aup_steplog"+Long.toString(todayCalendar));
        }

        int stepToday = 0;
        if(stepLastDay!=null)
        {
            stepToday = stepLastDay.getStepCountToday();
        }
        return stepToday;
    }

    /**
     * Upserts today's row with both the running total and the day count. The key is computed again
     * on each call, so the first reading after midnight starts a new row.
     */
    public void saveStepsForToday(int totalStep, int stepToday)
    {
        StepLog stepLastDay = null;

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.set(Calendar.HOUR_OF_DAY, 0); //anything 0 - 23
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long todayCalendar = calendar.getTimeInMillis();
        if(db!=null)
        {
            stepLastDay = db.getSteplogByDate("aup_steplog"+Long.toString(todayCalendar));
        }

        if(stepLastDay!=null)
        {
            stepLastDay.setStepCount(totalStep);
            stepLastDay.setStepCountToday(stepToday);
            db.updateSteplog(stepLastDay);
        }
        else
        {
            stepLastDay = new StepLog("aup_steplog"+Long.toString(todayCalendar), totalStep, stepToday);
            db.addSteplog(stepLastDay);
        }
    }

    public int getStepYesterday()
    {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        // Steps back one calendar day before zeroing the time, so the key matches the row that
        // saveStepsForToday wrote yesterday.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 0); //anything 0 - 23
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long yesterdayCalendar = calendar.getTimeInMillis();

        StepLog stepLastDay = null;
        if(db!=null)
        {
            stepLastDay = db.getSteplogByDate("aup_steplog"+Long.toString(yesterdayCalendar));
        }

        int stepYesterday = 0;
        if(stepLastDay!=null)
        {
            stepYesterday = stepLastDay.getStepCountToday();
        }
        return stepYesterday;
    }

    /**
     * Same lookup as getStepYesterday, but it returns the running total that onSensorChanged
     * subtracts to get today's count.
     */
    public int getTotalStepYesterday()
    {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 0); //anything 0 - 23
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long yesterdayCalendar = calendar.getTimeInMillis();

        StepLog stepLastDay = null;
        if(db!=null)
        {
            stepLastDay = db.getSteplogByDate("aup_steplog"+Long.toString(yesterdayCalendar));
        }

        int totalStepYesterday = 0;
        if(stepLastDay!=null)
        {
            totalStepYesterday = stepLastDay.getStepCount();
        }
        return totalStepYesterday;
    }
}
