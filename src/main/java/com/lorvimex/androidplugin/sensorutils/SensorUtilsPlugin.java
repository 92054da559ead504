/*
 * A static entry point for the SensorUtils checks, meant to be called from outside the UI thread
 * yet returning a plain boolean. Each has* method first queues an optional debug toast. It then
 * wraps the check in a FutureTask, queues that on the UI thread and blocks in get until the result
 * is ready. init must run first, since it sets _activity and creates sensorUtils on the UI thread.
 * Because runOnUiThread keeps the order of queued work, a check queued after init runs once
 * sensorUtils exists.
 */
package com.lorvimex.androidplugin.sensorutils;

import android.app.Activity;
import android.widget.Toast;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class SensorUtilsPlugin {
    private static String _tag = SensorUtilsPlugin.class.getSimpleName();
    private static Activity _activity;
    /**
     * Created on the UI thread by init and read only inside tasks that also run there.
     */
    private static SensorUtils sensorUtils;
    private static boolean isDebug = true;

    public static void init(Activity activity) {
        _activity = activity;
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sensorUtils = new SensorUtils(_activity);
            }
        });
    }

    /**
     * Zero turns the toasts off; any other value turns them on and shows a toast.
     */
    public static void SetDebug(final int val)
    {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(val == 0)
                    isDebug = false;
                else {
                    isDebug = true;
                    Toast.makeText(_activity, _tag + " enable debug " + val, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static boolean hasStepDetector() {

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isDebug)
                    Toast.makeText(_activity, _tag + " checking step detector...", Toast.LENGTH_SHORT).show();
            }
        });

        // The check runs inside a FutureTask, so its result or exception can be handed back to the
        // calling thread.
        FutureTask<Boolean> task = new FutureTask<Boolean>(
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return sensorUtils.hasStepDetector();
                    }
                });

        // Called on the UI thread, runOnUiThread runs the task at once and get returns straight
        // away. From another thread the caller blocks until the UI thread has run the toast queued
        // above and then this task.
        _activity.runOnUiThread(task);
        try {
            // Any exception from the check, such as a null sensorUtils, reaches here wrapped in an
            // ExecutionException.
            return task.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // Reached only when waiting was interrupted or the check threw. The error is printed and
        // reported as false, the same value returned when the sensor is absent.
        return false;
    }

    /**
     * Follows the same toast, queue and wait steps as hasStepDetector, with false on any failure.
     */
    public static boolean hasStepCounter() {

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isDebug)
                    Toast.makeText(_activity, _tag + " checking step counter...", Toast.LENGTH_SHORT).show();
            }
        });

        FutureTask<Boolean> task = new FutureTask<Boolean>(
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return sensorUtils.hasStepCounter();
                    }
                });

        _activity.runOnUiThread(task);
        try {
            return task.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same pattern; the underlying check has no API-level guard.
     */
    public static boolean hasAccelerometer() {

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isDebug)
                    Toast.makeText(_activity, _tag + " hasAccelerometer" , Toast.LENGTH_SHORT).show();
            }
        });

        FutureTask<Boolean> task = new FutureTask<Boolean>(
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return sensorUtils.hasAccelerometer();
                    }
                });

        _activity.runOnUiThread(task);
        try {
            return task.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same pattern as the methods above; the underlying check has no API-level guard.
     */
    public static boolean hasGyroscope() {

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isDebug)
                    Toast.makeText(_activity, _tag + " hasGyroscope" , Toast.LENGTH_SHORT).show();
            }
        });

        FutureTask<Boolean> task = new FutureTask<Boolean>(
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return sensorUtils.hasGyroscope();
                    }
                });

        _activity.runOnUiThread(task);
        try {
            return task.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return false;
    }
}
