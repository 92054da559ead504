/*
 * Watches the device's rotation-vector sensor and sends the current x, y and z components to a
 * callback as a JSON string when their sum changes fast enough. The call order is: constructor,
 * init (gets the SensorManager and the sensor), setCallbackListener, optional tuning through
 * setSensitivity and setDelayUpdate, then registerSensorListener; removeSensorListener stops the
 * events. onSensorChanged drops events that arrive within delayUpdate ms of the last accepted one.
 * It compares each accepted sample against the previous accepted sample, never against the last
 * reported one.
 */
package com.lorvimex.androidplugin.rotationvector;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RotationVectorController implements SensorEventListener {

    private static String _tag = RotationVectorController.class.getSimpleName();

    private Activity activity;
    /**
     * Time in ms of the last sample that passed the delay gate. Starting at 0 lets the first event
     * through, and because its gap is then the whole clock value its speed comes out near zero, so
     * it usually only seeds last_x, last_y and last_z.
     */
    private long lastUpdate = 0;
    /**
     * Threshold the computed speed must exceed before the callback fires; a higher value means
     * fewer reports.
     */
    private int sensitivity = 1100;
    /**
     * Minimum gap in ms between accepted samples; events arriving sooner are dropped without
     * changing any state.
     */
    private int delayUpdate = 150;
    /**
     * Components of the last sample that passed the delay gate, whether or not it was reported.
     */
    private float last_x, last_y, last_z;

    private SensorManager mSensorManager;
    private Sensor sensor;

    private IRotationVectorCallback irotationVectorCallback;

    public RotationVectorController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must run before registerSensorListener, since until then sensor is null and registering does
     * nothing. getDefaultSensor also returns null on devices without a rotation-vector sensor,
     * which turns register and remove into no-ops.
     */
    public void init() {
        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    public void setCallbackListener(IRotationVectorCallback callback) {
        this.irotationVectorCallback = callback;
    }

    /**
     * Zero or negative values are clamped to 1, so the threshold stays positive.
     */
    public void setSensitivity(int sensitivity) {
        if(sensitivity <= 0) {
            sensitivity = 1;
        }
        this.sensitivity = sensitivity;
    }

    /**
     * Clamping to 1 ms also keeps diffTime in onSensorChanged at 2 or more, since it must be
     * strictly greater than delayUpdate.
     */
    public void setDelayUpdate(int delayUpdate) {
        if(delayUpdate <= 0) {
            delayUpdate = 1;
        }
        this.delayUpdate = delayUpdate;
    }

    /**
     * rate is expected to be one of the SensorManager delay constants; any other value falls back
     * to SENSOR_DELAY_FASTEST.
     */
    public void registerSensorListener(int rate) {
        if (sensor != null) {
            switch(rate) {
                case SensorManager.SENSOR_DELAY_FASTEST:
                    mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                    mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                    break;
                case SensorManager.SENSOR_DELAY_GAME:
                    mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
                    mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
                    break;
                case SensorManager.SENSOR_DELAY_UI:
                    mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
                    mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
                    break;
                case SensorManager.SENSOR_DELAY_NORMAL:
                    mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                    mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                    break;
                default:
                    mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                    mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                    break;
            }
        }
    }

    /**
     * Unregisters this listener from this sensor only; does nothing if init found no sensor.
     */
    public void removeSensorListener() {
        if (sensor != null)
            mSensorManager.unregisterListener(this, sensor);
    }


    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        Sensor source = sensorEvent.sensor;

        if (source.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            float x = sensorEvent.values[0];
            float y = sensorEvent.values[1];
            float z = sensorEvent.values[2];


            long curTime = System.currentTimeMillis();
            // The strict comparison means an event exactly delayUpdate ms after the last accepted
            // one is still dropped.
            if ((curTime - lastUpdate) > delayUpdate) {
                long diffTime = (curTime - lastUpdate);
                lastUpdate = curTime;

                // rate of change of the summed components since the last accepted sample
                float speed = Math.abs(x + y + z - last_x - last_y - last_z) / diffTime * 10000;

                // Example: with diffTime 200 and the default sensitivity 1100, speed is |change in
                // x+y+z| / 200 * 10000, which is 50 times the change. The sum must therefore move
                // by more than 22 to be reported.
                if (speed > sensitivity) {
                    if (irotationVectorCallback != null) {
                        JSONObject json = new JSONObject();

                        try {
                            // The payload holds the current x/y/z, not the previous accepted
                            // sample.
                            json.put("x", x);
                            json.put("y", y);
                            json.put("z", z);

                            irotationVectorCallback.onRotationVector(json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a JSON failure the callback still fires, with an empty string.
                            irotationVectorCallback.onRotationVector("");
                        }
                    }
                }
                // Saved after every accepted sample, reported or not, so the next comparison is
                // made against this one.
                last_x = x;
                last_y = y;
                last_z = z;
            }
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
