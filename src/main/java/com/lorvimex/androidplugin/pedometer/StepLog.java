package com.lorvimex.androidplugin.pedometer;

/**
 * One row of the step table. The key is "aup_steplog" plus a day's local midnight in
 * milliseconds, or one of PedometerService's fixed state keys.
 */
public class StepLog
{
    private String date;
    private int stepCount;
    private int stepCountToday;

    public StepLog(String date, int stepCount, int stepCountToday)
    {
        this.date = date;
        this.stepCount = stepCount;
        this.stepCountToday = stepCountToday;
    }

    public String getDate()
    {
        return date;
    }

    public int getStepCount()
    {
        return stepCount;
    }

    public void setStepCount(int stepCount)
    {
        this.stepCount = stepCount;
    }

    public int getStepCountToday()
    {
        return stepCountToday;
    }

    public void setStepCountToday(int stepCountToday)
    {
        this.stepCountToday = stepCountToday;
    }
}
