/*
 * Static front for SignificantMotionController that works like the shake plugin. init stores the
 * Activity and builds the controller on its UI thread, register and remove forward to that
 * controller there, and SetDebug controls the confirmation Toasts. Every method dereferences the
 * stored Activity, so init has to be called before anything else.
 */
package com.lorvimex.androidplugin.significantmotion;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

public class SignificantMotionPlugin {
    private static SignificantMotionController significantMotionController;
    private static Activity _activity;

    private static String _tag = "SignificantMotionPlugin";
    /**
     * Starts true; SetDebug(0) turns it off, and any other value turns it back on with a Toast.
     */
    private static boolean isDebug = true;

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

    public static void init(final Activity activity,final ISignificantMotionCallback isignificantMotionCallback){
        _activity = activity;
        _activity.runOnUiThread(new Runnable() {
            // Marks the tasks that reach the trigger-sensor code as needing API level
            // JELLY_BEAN_MR2 or later.
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void run() {
                significantMotionController = new SignificantMotionController(_activity);
                significantMotionController.setCallbackListener(isignificantMotionCallback);
                significantMotionController.init();
            }
        });
    }

    public static void registerSensorListener(){
        _activity.runOnUiThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void run() {
                // Each call arms the sensor for a single trigger; call again after
                // onSignificantMotion to keep listening.
                significantMotionController.registerSensorListener();

                if(isDebug) Toast.makeText(_activity,_tag + " registerSensorListener",Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void removeSensorListener(){
        _activity.runOnUiThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void run() {
                // Cancels a pending trigger; once the sensor has already fired, there is nothing
                // left to cancel.
                significantMotionController.removeSensorListener();

                if(isDebug) Toast.makeText(_activity,_tag + " removeSensorListener",Toast.LENGTH_SHORT).show();
            }
        });
    }

}
