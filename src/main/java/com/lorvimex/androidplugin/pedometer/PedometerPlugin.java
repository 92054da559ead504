/*
 * Exposes a static facade over a PedometerController fragment so that callers off the UI thread
 * can drive the pedometer. init must run first: it keeps the Activity and queues two steps on that
 * Activity's UI thread, creating the controller and attaching it to the fragment manager. Every
 * other method posts its work to the same UI thread. Commands return at once, while the int
 * getters wrap the controller call in a FutureTask, post it, and block the caller until it has
 * run. The static isDebug flag decides whether each call also shows a short Toast.
 */
package com.lorvimex.androidplugin.pedometer;

import android.app.Activity;
import android.widget.Toast;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class PedometerPlugin
{
    /**
     * Set only by init, and every other method dereferences it, so calling any of them before init
     * throws a NullPointerException.
     */
    private static Activity _activity;
    private static final String TAG = "[PedometerPlugin]";
    /**
     * Created by the runnable that init posts; runnables posted to the UI queue after that one run
     * later and so see it set.
     */
    private static PedometerController _pedometerController;
    /**
     * Starts true, so Toasts show until SetDebug(0) has run; it is read and written only inside
     * UI-thread runnables.
     */
    private static boolean isDebug = true;

    /**
     * Any nonzero val turns debug Toasts on and shows one that names val; 0 turns them off without
     * a Toast.
     */
    public static void SetDebug(final int val)
    {
        _activity.runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                if(val == 0)
                    isDebug=false;
                else
                {
                    isDebug=true;
                    Toast.makeText(_activity, TAG+" enable debug "+val, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void init(final Activity activity, final IPedometerCallback ipedometerCallback)
    {
        // Stored before posting, because the runnable below and all later calls reach the UI
        // thread through this field.
        _activity = activity;
        _activity.runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                _pedometerController = new PedometerController();
                // Set before the commit, and commit is asynchronous, so the controller already
                // holds the listener when its fragment lifecycle methods run.
                _pedometerController.setCallbackListener(ipedometerCallback);

                // The tag names the fragment in this Activity's fragment manager; the fragment is
                // actually added on a later pass of the UI loop.
                activity.getFragmentManager().beginTransaction().add( _pedometerController, "_pedometerController").commit();

            }});
    }

    /**
     * Returns at once; the controller call runs on the UI thread, and the debug Toast appears only
     * after that call returns.
     */
    public static void startPedometerService(final int sensorType,final String notificationTitle, final String notificationBodyText)
    {
        _activity.runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                _pedometerController.startPedometerService(sensorType,notificationTitle, notificationBodyText);
                if(isDebug)
                    Toast.makeText(_activity, TAG+" startPedometerService sensorType: "+sensorType, Toast.LENGTH_SHORT).show();
            }});
    }

    /**
     * The Toast appears only if the controller call returns without throwing.
     */
    public static void stopPedometerService()
    {

        _activity.runOnUiThread(new Runnable(){
            public void run(){
                _pedometerController.stopPedometerService();
                if(isDebug)
                    Toast.makeText(_activity, TAG+" stopPedometerService", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void clearData()
    {
        _activity.runOnUiThread(new Runnable(){
            public void run(){
                _pedometerController.clearData();
                if(isDebug)
                    Toast.makeText(_activity, TAG+" clearData", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * This shows the blocking pattern that every int getter below repeats. The optional Toast is
     * posted first, then the query is posted as a FutureTask and the caller waits on get(). From a
     * background thread the caller blocks until the UI thread reaches the task. From the UI
     * thread, runOnUiThread runs the task inline, so get() returns at once. Interruption, or an
     * exception thrown by the query, is printed and turned into 0, so 0 can mean either no steps
     * or a failure.
     */
    public static int getStepByDate(final int month, final int day, final int year)
    {

        _activity.runOnUiThread(new Runnable() {
            public void run() {
                if(isDebug)
                    Toast.makeText(_activity, TAG+" getStepByDate...", Toast.LENGTH_SHORT).show();
            }
        });
        FutureTask<Integer> myFuture = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return _pedometerController.getStepByDate(month, day, year);
            }
        });

        // Posted after the Toast runnable, so the UI queue shows the Toast before it runs the
        // query.
        _activity.runOnUiThread(myFuture);

        try
        {
            // Waits with no timeout until the UI thread has run the task.
            return myFuture.get();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        catch (ExecutionException e)
        {
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions.
        return 0;
    }

    /**
     * Same blocking pattern as getStepByDate; returns 0 on interruption or failure.
     */
    public static int getStepToday()
    {
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                if(isDebug)
                    Toast.makeText(_activity, TAG+" getStepToday...", Toast.LENGTH_SHORT).show();
            }
        });

        FutureTask<Integer> myFuture = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return _pedometerController.getStepToday();
            }
        });

        _activity.runOnUiThread(myFuture);

        try
        {
            return myFuture.get();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        catch (ExecutionException e)
        {
            e.printStackTrace();
        }

        return 0;
    }

    public static int getTotalStepYesterday()
    {
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                if(isDebug)
                    Toast.makeText(_activity, TAG+" get Total Step Yesterday...", Toast.LENGTH_SHORT).show();
            }
        });

        FutureTask<Integer> myFuture = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return _pedometerController.getTotalStepYesterday();
            }
        });
        _activity.runOnUiThread(myFuture);
        try
        {
            return myFuture.get();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        catch (ExecutionException e)
        {
            e.printStackTrace();
        }

        return 0;
    }

    public static int getStepYesterday()
    {
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                if(isDebug)
                    Toast.makeText(_activity, TAG+" getStepYesterday...", Toast.LENGTH_SHORT).show();
            }
        });

        FutureTask<Integer> myFuture = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return _pedometerController.getStepYesterday();
            }
        });
        _activity.runOnUiThread(myFuture);
        try
        {
            return myFuture.get();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        catch (ExecutionException e)
        {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Same blocking pattern; day is handed to the controller unchanged.
     */
    public static int getStepLastDay(final int day)
    {
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                if(isDebug)
                    Toast.makeText(_activity, TAG+" getStepDayFrom...", Toast.LENGTH_SHORT).show();
            }
        });

        FutureTask<Integer> myFuture = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return _pedometerController.getStepLastDay(day);
            }
        });
        _activity.runOnUiThread(myFuture);
        try
        {
            return myFuture.get();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        catch (ExecutionException e)
        {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * This method and the next two load methods return nothing here; each runs its controller call
     * on the UI thread after the caller has moved on.
     */
    public static void loadPrevTotalStep()
    {
        _activity.runOnUiThread(new Runnable(){
            public void run(){
                _pedometerController.loadPrevTotalStep();
                if(isDebug)
                    Toast.makeText(_activity, TAG+" load Prev Total Step", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void loadTotalStep()
    {
        _activity.runOnUiThread(new Runnable(){
            public void run(){
                _pedometerController.loadTotalStep();
                if(isDebug)
                    Toast.makeText(_activity, TAG+" load Total Step", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void loadTotalStepToday()
    {
        _activity.runOnUiThread(new Runnable(){
            public void run(){
                _pedometerController.loadTotalStepToday();
                if(isDebug)
                    Toast.makeText(_activity, TAG+" load Total Step Today", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same blocking pattern; this getter and the next two also return 0 on interruption or
     * failure.
     */
    public static int getTotalStep()
    {
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                if(isDebug)
                    Toast.makeText(_activity, TAG+" getTotalStep...", Toast.LENGTH_SHORT).show();
            }
        });

        FutureTask<Integer> myFuture = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return _pedometerController.getTotalStep();
            }
        });
        _activity.runOnUiThread(myFuture);
        try
        {
            return myFuture.get();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        catch (ExecutionException e)
        {
            e.printStackTrace();
        }

        return 0;
    }

    public static int getTotalStepToday()
    {
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                if(isDebug)
                    Toast.makeText(_activity, TAG+" getTotalStepToday...", Toast.LENGTH_SHORT).show();
            }
        });

        FutureTask<Integer> myFuture = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return _pedometerController.getTotalStepToday();
            }
        });
        _activity.runOnUiThread(myFuture);
        try
        {
            return myFuture.get();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        catch (ExecutionException e)
        {
            e.printStackTrace();
        }

        return 0;
    }

    public static int getPrevTotalStep()
    {
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                if(isDebug)
                    Toast.makeText(_activity, TAG+" getPrevTotalStep...", Toast.LENGTH_SHORT).show();
            }
        });

        FutureTask<Integer> myFuture = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return _pedometerController.getPrevTotalStep();
            }
        });
        _activity.runOnUiThread(myFuture);
        try
        {
            return myFuture.get();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        catch (ExecutionException e)
        {
            e.printStackTrace();
        }

        return 0;
    }
}
