package com.lorvimex.androidplugin.pedometer;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Headless fragment that PedometerPlugin.init adds to the activity. While attached it hands
 * PedometerService's broadcasts to the callback, and it reads the rows that the service writes.
 */
public class PedometerController extends Fragment
{
    private static final String STEP_COUNTER_ACTION = "com.lorvimex.androidsensor.pedometer.step.counter";
    private static final String STEP_DETECTOR_ACTION = "com.lorvimex.androidsensor.pedometer.step.detector";

    private IPedometerCallback ipedometerCallback;
    private DatabaseHandler db;

    private final BroadcastReceiver stepReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(ipedometerCallback == null)
                return;
            if(STEP_COUNTER_ACTION.equals(intent.getAction()))
                ipedometerCallback.onStepCounter(intent.getIntExtra("totalstep", 0), intent.getIntExtra("steptoday", 0));
            else
                ipedometerCallback.onStepDetector();
        }
    };

    public PedometerController() {}

    public void setCallbackListener(IPedometerCallback callback)
    {
        ipedometerCallback = callback;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        db = new DatabaseHandler(activity);
        IntentFilter filter = new IntentFilter(STEP_COUNTER_ACTION);
        filter.addAction(STEP_DETECTOR_ACTION);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            activity.registerReceiver(stepReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            activity.registerReceiver(stepReceiver, filter);
    }

    @Override
    public void onDetach()
    {
        getActivity().unregisterReceiver(stepReceiver);
        super.onDetach();
    }

    /**
     * The title and body are saved where PedometerService.onCreate reads them for its notification.
     */
    public void startPedometerService(int sensorType, String notificationTitle, String notificationBodyText)
    {
        SharedPref sharedPref = new SharedPref(getActivity());
        sharedPref.saveString("aup_service_name", notificationTitle);
        sharedPref.saveString("aup_service_body_text", notificationBodyText);

        Intent intent = new Intent(getActivity(), PedometerService.class);
        intent.putExtra("sensorType", sensorType);
        startService(getActivity(), intent);
    }

    /**
     * From Android O on the service must go foreground, which it does in onCreate.
     */
    static void startService(Context context, Intent intent)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.startForegroundService(intent);
        else
            context.startService(intent);
    }

    public void stopPedometerService()
    {
        getActivity().stopService(new Intent(getActivity(), PedometerService.class));
    }

    public void clearData()
    {
        db.deleteAllSteplogs();
    }

    public int getStepToday()
    {
        return stepCountToday(getStepLogDaysAgo(0));
    }

    public int getStepYesterday()
    {
        return stepCountToday(getStepLogDaysAgo(1));
    }

    public int getTotalStepToday()
    {
        return stepCount(getStepLogDaysAgo(0));
    }

    public int getTotalStepYesterday()
    {
        return stepCount(getStepLogDaysAgo(1));
    }

    /**
     * day counts back from today, which is 0.
     */
    public int getStepLastDay(int day)
    {
        return stepCountToday(getStepLogDaysAgo(day));
    }

    /**
     * month runs from 1 to 12.
     */
    public int getStepByDate(int month, int day, int year)
    {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.set(year, month - 1, day);
        return stepCountToday(getStepLogOfDay(calendar));
    }

    public int getTotalStep()
    {
        return stepCount(db.getSteplogByDate("aup_totalstep"));
    }

    /**
     * The total that PedometerService carried over the last reboot.
     */
    public int getPrevTotalStep()
    {
        return stepCount(db.getSteplogByDate("aup_boot_last_total_step"));
    }

    public void loadTotalStep()
    {
        if(ipedometerCallback != null)
            ipedometerCallback.onLoadTotalStep(getTotalStep());
    }

    public void loadPrevTotalStep()
    {
        if(ipedometerCallback != null)
            ipedometerCallback.onLoadPrevTotalStep(getPrevTotalStep());
    }

    public void loadTotalStepToday()
    {
        if(ipedometerCallback != null)
            ipedometerCallback.onLoadTotalStepToday(getTotalStepToday());
    }

    private StepLog getStepLogDaysAgo(int days)
    {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return getStepLogOfDay(calendar);
    }

    /**
     * The same key that PedometerService gives a day's row: local midnight in milliseconds.
     */
    private StepLog getStepLogOfDay(Calendar calendar)
    {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return db.getSteplogByDate("aup_steplog" + Long.toString(calendar.getTimeInMillis()));
    }

    private static int stepCount(StepLog stepLog)
    {
        return stepLog == null ? 0 : stepLog.getStepCount();
    }

    private static int stepCountToday(StepLog stepLog)
    {
        return stepLog == null ? 0 : stepLog.getStepCountToday();
    }
}
