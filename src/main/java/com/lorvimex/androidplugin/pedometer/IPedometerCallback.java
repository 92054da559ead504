package com.lorvimex.androidplugin.pedometer;

/**
 * Implemented by the engine and handed to PedometerPlugin.init.
 */
public interface IPedometerCallback
{
    /**
     * From PedometerService's step counter broadcast: the running total and today's steps.
     */
    void onStepCounter(int totalStep, int stepToday);

    void onStepDetector();

    void onLoadTotalStep(int totalStep);

    void onLoadPrevTotalStep(int prevTotalStep);

    void onLoadTotalStepToday(int totalStepToday);
}
