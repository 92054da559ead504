/*
 * Turns raw accelerometer readings into shake events for a callback. After construction, init
 * looks up the default accelerometer and registerSensorListener subscribes this object, after
 * which the system delivers readings to onSensorChanged. That method throttles readings by
 * delayUpdate, scores how fast the summed axes changed, and compares the score with sensitivity.
 * Each reading over the threshold increments shakeCount and sends the reading as JSON, followed by
 * the count, to the callback. removeSensorListener stops delivery, and resetShakeCount restarts
 * the numbering.
 */
package com.lorvimex.androidplugin.shake;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeController implements SensorEventListener {
    
    //Sensor Manager
    private SensorManager mSensorManager;
    private Sensor accelerometerSensor;
    
    //callback listener -- receiving message when shake
    private IShakeCallback ishakeCallback;
    private Activity activity;
    
    //-------Accelerometer-----
    private long lastUpdate = 0;
    /**
     * Threshold for the speed score in onSensorChanged; only scores strictly above it count as a
     * shake.
     */
    private int sensitivity = 1100;      //accelerometer sensitity
    /**
     * Minimum gap in ms between processed readings; readings that arrive sooner are dropped
     * without touching last_x/y/z.
     */
    private int delayUpdate = 150;        //accelerometer delay update Millisecond

    //--------Shake----------- 
    private int shakeCount = 0;
    
    private static String _tag = "ShakeController";

    /**
     * Axis values from the last processed reading; they start at 0, so the first comparison is
     * against zero.
     */
    private float last_x,last_y,last_z;
    
    public ShakeController(Activity activity){
        this.activity = activity;
    }

    public void init() {
        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Null when the device has no accelerometer; registerSensorListener and
        // removeSensorListener then do nothing.
        accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void setCallbackListener(IShakeCallback callback){
        ishakeCallback = callback;
    }

    public void setSensitivity(int value) {
        // Zero and negative values are clamped to 1, so almost any change in the axis sum then
        // counts as a shake.
        sensitivity = value <= 0 ? 1 : value;
    }

    /**
     * Clamped to 1 ms the same way, so almost every reading gets processed.
     */
    public void setDelayUpdate(int value) {delayUpdate = value <= 0 ? 1 : value;}

    public void registerSensorListener(int sensorDelay){
        //start Accelerometer
        if (accelerometerSensor != null){

            // Known SensorManager rate constants pass through as they are; any other value falls
            // back to the fastest rate.
            switch(sensorDelay) {
                case SensorManager.SENSOR_DELAY_FASTEST:
                    mSensorManager.registerListener(this,
                            accelerometerSensor,
                            SensorManager.SENSOR_DELAY_FASTEST);
                    mSensorManager.registerListener(this,
                            accelerometerSensor,
                            SensorManager.SENSOR_DELAY_FASTEST);
                    break;
                    
                case SensorManager.SENSOR_DELAY_GAME:
                    mSensorManager.registerListener(this,
                            accelerometerSensor,
                            SensorManager.SENSOR_DELAY_GAME);
                    mSensorManager.registerListener(this,
                            accelerometerSensor,
                            SensorManager.SENSOR_DELAY_GAME);
                    break;
                    
                case SensorManager.SENSOR_DELAY_UI:
                    mSensorManager.registerListener(this,
                            accelerometerSensor,
                            SensorManager.SENSOR_DELAY_UI);
                    mSensorManager.registerListener(this,
                            accelerometerSensor,
                            SensorManager.SENSOR_DELAY_UI);
                    break;

                case SensorManager.SENSOR_DELAY_NORMAL:
                    mSensorManager.registerListener(this,
                            accelerometerSensor,
                            SensorManager.SENSOR_DELAY_NORMAL);
                    mSensorManager.registerListener(this,
                            accelerometerSensor,
                            SensorManager.SENSOR_DELAY_NORMAL);
                    break;

                default:
                    mSensorManager.registerListener(this,
                            accelerometerSensor,
                            SensorManager.SENSOR_DELAY_FASTEST);
                    mSensorManager.registerListener(this,
                            accelerometerSensor,
                            SensorManager.SENSOR_DELAY_FASTEST);
                    break;
            }
        }
        
    }

    public void removeSensorListener(){
        // The guard also makes a call before init do nothing, because accelerometerSensor is still
        // null then.
        if(accelerometerSensor!=null)
            mSensorManager.unregisterListener(this,accelerometerSensor);
    }
    

    public void resetShakeCount()
    {
        // Only the counter resets; the timing and the last axis values stay, so the next shake
        // reports a count of 1.
        shakeCount = 0;
    }

    public void onSensorChanged(SensorEvent event){
        Sensor thisSensor = event.sensor;
        
        //accelerometer
        if(thisSensor.getType() == Sensor.TYPE_ACCELEROMETER){
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            long curTime = System.currentTimeMillis();
            //delay update;
            if ((curTime-lastUpdate) > delayUpdate){
                long diffTime = (curTime - lastUpdate);
                lastUpdate = curTime;
                
                // Change in the x+y+z sum per ms, scaled by 10000. Example: a sum moving by 2.5
                // over 200 ms gives 2.5/200*10000 = 125, far under 1100, while a change of 25 over
                // 200 ms gives 1250 and counts. Opposite swings on two axes cancel in the sum. On
                // the first event lastUpdate is 0, so diffTime is the whole epoch time and the
                // score is near zero.
                float  speed = Math.abs(x + y + z - last_x - last_y - last_z) / diffTime * 10000;
                
                if (speed > sensitivity){
                    // Counts even when no callback is set.
                    ++shakeCount;
                    
                    if(ishakeCallback!= null){
                        JSONObject accelerometerJsonResult = new JSONObject();
                        // The JSON string reaches onAccelerometer before onShake; on JSONException
                        // an empty string is sent instead, so onShake still follows.
                        try {
                            accelerometerJsonResult.put("x",x);
                            accelerometerJsonResult.put("y",y);
                            accelerometerJsonResult.put("z",z);
                            ishakeCallback.onAccelerometer(accelerometerJsonResult.toString());
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            ishakeCallback.onAccelerometer("");
                        }

                        ishakeCallback.onShake(shakeCount, speed);
                    }
                }

                // Updated for every processed reading, shake or not, so the next score measures
                // the change since this one.
                last_x = x;
                last_y = y;
                last_z = z;
            }
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy){

    }
}
