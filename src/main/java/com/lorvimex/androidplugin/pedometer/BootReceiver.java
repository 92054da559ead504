package com.lorvimex.androidplugin.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Declared for BOOT_COMPLETED in the manifest. Starts PedometerService with hasboot 1, so that
 * the service treats the step counter as reset.
 */
public class BootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent serviceIntent = new Intent(context, PedometerService.class);
        serviceIntent.putExtra("hasboot", 1);
        PedometerController.startService(context, serviceIntent);
    }
}
