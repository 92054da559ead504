/*
 * Relays the one-shot significant-motion trigger sensor to a callback. init looks up the default
 * sensor, registerSensorListener arms it with this object as the listener, and onTrigger forwards
 * to the callback when the sensor fires. Android cancels a trigger request once it fires, so a
 * further callback needs another registerSensorListener call.
 */
package com.lorvimex.androidplugin.significantmotion;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;

public class SignificantMotionController extends TriggerEventListener {

    private SensorManager mSensorManager;
    private Sensor sensor;

    private Activity activity;

    private ISignificantMotionCallback iSignificantMotionCallback;
    private static String _tag = "SignificantMotionController";

    public SignificantMotionController(Activity activity){

        this.activity = activity;
    }

    public void init() {
        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Null on devices without this sensor; registration and removal then do nothing.
        sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_SIGNIFICANT_MOTION);
    }

    public void setCallbackListener(ISignificantMotionCallback isignificantMotionCallback){
        iSignificantMotionCallback = isignificantMotionCallback;
    }

    public void registerSensorListener(){
        //start significant motion sensor
        if(sensor!=null)
            mSensorManager.requestTriggerSensor(this,sensor);
    }

    public void removeSensorListener(){
        if(sensor!=null)
            mSensorManager.cancelTriggerSensor(this,sensor);

    }

    @Override
    public void onTrigger(TriggerEvent event) {
        // The event data is ignored and only the fact of the trigger is passed on; without a
        // callback nothing happens.
        if(iSignificantMotionCallback!=null)
            iSignificantMotionCallback.onSignificantMotion();
    }
}
