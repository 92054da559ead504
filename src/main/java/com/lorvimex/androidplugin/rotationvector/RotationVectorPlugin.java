/*
 * A static entry point that wraps a single RotationVectorController and runs every operation on
 * the activity's UI thread through runOnUiThread. init must be called first, because every other
 * method uses _activity and the controller that init creates. runOnUiThread runs work at once when
 * called on the UI thread and queues it in order otherwise, so setters called after init see the
 * controller. When isDebug is set, a short toast confirms each action.
 */
package com.lorvimex.androidplugin.rotationvector;

import android.app.Activity;
import android.widget.Toast;

public class RotationVectorPlugin {

    private static String _tag = RotationVectorPlugin.class.getSimpleName();
    /**
     * Set by init. Any method called before init fails here, because each one calls runOnUiThread
     * on this field.
     */
    private static Activity _activity;
    private static RotationVectorController rotationVectorController;

    /**
     * Starts true, so toasts appear until SetDebug(0) is called.
     */
    private static boolean isDebug = true;

    /**
     * Any nonzero value turns debug on and always shows a toast; zero turns it off without a
     * toast.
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
                    Toast.makeText(_activity, _tag + "enable debug " + val, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void init(Activity activity, final IRotationVectorCallback irotationVectorCallback) {
        _activity = activity;
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The controller is built on the UI thread. The sensor lookup in its init happens
                // there as well, before any later queued call reaches it.
                rotationVectorController = new RotationVectorController(_activity);
                rotationVectorController.setCallbackListener(irotationVectorCallback);
                rotationVectorController.init();
            }
        });
    }

    /**
     * This method and the ones below return before their work has run on the UI thread.
     */
    public static void setSensitivity(final int sensitivity) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rotationVectorController.setSensitivity(sensitivity);
                if(isDebug)
                    Toast.makeText(_activity, _tag + " setSensitivity", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void setDelayUpdate(final int delayUpdate) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rotationVectorController.setDelayUpdate(delayUpdate);
                if(isDebug)
                    Toast.makeText(_activity, _tag + " setDelayUpdate", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void registerSensorListener(final int sensorDelay) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // sensorDelay goes through unchanged; the controller maps unknown values to the
                // fastest rate.
                rotationVectorController.registerSensorListener(sensorDelay);
                if(isDebug)
                    Toast.makeText(_activity, _tag + " register Sensor Listener", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void removeSensorListener() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rotationVectorController.removeSensorListener();
                if(isDebug)
                    Toast.makeText(_activity, _tag + " remove Sensor Listener", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
