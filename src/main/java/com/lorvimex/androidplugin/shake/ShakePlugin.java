/*
 * Static entry point that keeps one ShakeController and one Activity and forwards each call to the
 * controller on that Activity's UI thread. init must run first, because it stores the Activity
 * every other method uses to post work and builds the controller inside the posted task. While
 * isDebug is true, each forwarded call also shows a short Toast naming the operation.
 */
package com.lorvimex.androidplugin.shake;

import android.app.Activity;
import android.widget.Toast;

public class ShakePlugin {
    private static ShakeController shakeController;
    private static Activity _activity;

    private static String _tag = "ShakePlugin";
    /**
     * Starts true, so Toasts appear until SetDebug(0) is called.
     */
    private static boolean isDebug = true;

    /**
     * 0 turns the debug Toasts off; any other value turns them on and shows a confirmation Toast
     * that includes the value.
     */
    public static void SetDebug(final int val)
    {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(val == 0) {
                    isDebug = false;
                }
                else
                {
                    isDebug = true;
                    
                    //for test
                    Toast.makeText(_activity, _tag + "enable debug " + val, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void init(final Activity activity,final IShakeCallback iShakeCallback)
    {
        _activity = activity;
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               // The controller is built on the UI thread, so forwarded calls use whichever
               // controller this task last stored; each init replaces it.
               shakeController = new ShakeController(_activity);
               shakeController.setCallbackListener(iShakeCallback);
               shakeController.init();
            }
        });
    }

    public static void setSensitivity(final int sensitivity)
    {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The controller clamps values of zero or below to 1.
                shakeController.setSensitivity(sensitivity);

                if (isDebug) Toast.makeText(_activity, _tag + " setSensitivity", Toast.LENGTH_SHORT).show();

            }
        });
    }

    public static void setDelayUpdate(final int delayUpdate)
    {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shakeController.setDelayUpdate(delayUpdate);

                if (isDebug) Toast.makeText(_activity, _tag + " setDelayUpdate", Toast.LENGTH_SHORT).show();

            }
        });
    }

    public static void registerSensorListener(final int sensorDelay){
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // sensorDelay is passed straight through; the controller maps unknown values to
                // the fastest rate.
                shakeController.registerSensorListener(sensorDelay);

                if (isDebug) Toast.makeText(_activity, _tag + " register Sensor Listener", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void removeSensorListener(){
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shakeController.removeSensorListener();

                if (isDebug) Toast.makeText(_activity, _tag + " remove Sensor Listener", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void resetShakeCount()
    {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the count resets; the listener stays registered.
                shakeController.resetShakeCount();

                if (isDebug) Toast.makeText(_activity, _tag + " reset Shake Count", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
