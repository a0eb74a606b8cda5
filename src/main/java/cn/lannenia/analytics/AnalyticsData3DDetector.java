/*
 * Keeps the most recent accelerometer reading so other threads can poll it. enable registers this
 * object with the sensor service, and the framework then calls onSensorChanged with each new
 * sample. getSensorEvent hands back the latest sample.
 */
package cn.lannenia.analytics;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * @desc 加速度传感器监听，保存最近一次的传感器事件
 */
public class AnalyticsData3DDetector implements SensorEventListener {

    private final SensorManager mSensorManager;
    /**
     * Volatile so that a poll from another thread sees the newest sample. It is null until the
     * first sample arrives after enable.
     */
    private volatile SensorEvent mSensorEvent;

    public AnalyticsData3DDetector(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void enable() {
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public SensorEvent getSensorEvent() {
        return mSensorEvent;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        mSensorEvent = event;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
