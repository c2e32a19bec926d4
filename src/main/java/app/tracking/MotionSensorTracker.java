/*
 * Samples the gravity and gyroscope sensors to give a device tilt angle and a decaying shake
 * intensity. Two internal broadcasts drive listening: one unregisters every sensor, and the other
 * re-registers them through refreshSensors, which applies the enable setting for each sensor and
 * the configured interval. onSensorChanged keeps only the latest gravity vector and adds each
 * gyroscope reading into a running sum, which getTiltDegrees and getShakeIntensity read.
 */
package app.tracking;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.applovin.impl.sdk.AppLovinBroadcastManager;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MotionSensorTracker implements SensorEventListener, AppLovinBroadcastManager.Receiver
{
    private final SdkController sdk;
    private final SensorManager sensorManager;
    private final Sensor gravitySensor, gyroscopeSensor;
    private final int intervalMs;
    /**
     * Multiplier applied to the previous intensity on each gyroscope event; below 1, older motion
     * fades, so 0.9 keeps 90% per sample.
     */
    private final float decayFactor;

    /**
     * Readings that stay steady with a sum of s settle near s / (1 - decayFactor), so s = 1 with a
     * factor of 0.9 gives 10; stillness drives it towards zero.
     */
    private float shakeIntensity;
    /**
     * Holds the array from the last gravity event as it is, without copying; null until the first
     * event arrives.
     */
    private float[] gravityValues;

    public MotionSensorTracker(SdkController sdk)
    {
        this.sdk = sdk;
        this.sensorManager = (SensorManager) sdk.getAppContext().getSystemService(StringDecoder.decode(""));
        this.gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        this.gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        this.intervalMs = sdk.getSetting(ConfigKey.sensorIntervalMs).intValue();
        this.decayFactor = sdk.getSetting(ConfigKey.gyroscopeDecayFactor).floatValue();

        sdk.getBroadcastManager().registerReceiver(this, new IntentFilter(StringDecoder.decode("")));

        sdk.getBroadcastManager().registerReceiver(this, new IntentFilter(StringDecoder.decode("")));
    }

    @Override
    public void onReceive(Context context, Intent intent, Map<String, Object> map)
    {
        String action = intent.getAction();
        if (StringDecoder.decode("").equals(action))
        {
            // One call removes this listener from both sensors.
            sensorManager.unregisterListener(this);
        }
        else if (StringDecoder.decode("").equals(action))
        {
            refreshSensors();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor s, int a)
    {
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        if (event.sensor.getType() == Sensor.TYPE_GRAVITY)
        {
            this.gravityValues = event.values;
        }
        else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE)
        {
            // Decaying sum of the absolute angular speeds on all three axes
            shakeIntensity = decayFactor * shakeIntensity
                    + (Math.abs(event.values[0])
                    + Math.abs(event.values[1])
                    + Math.abs(event.values[2]));
        }
    }

    public float getShakeIntensity()
    {
        return shakeIntensity;
    }

    public float getTiltDegrees()
    {
        // With no gravity reading yet the result is 0 degrees, the same as lying flat. Otherwise z
        // = 9.81 gives acos(1) = 0 and z = 0 gives 90; a z whose size goes past 9.81 makes acos
        // return NaN.
        if (gravityValues == null)
            return 0.0F;

        // Angle between the device's z axis and gravity (about 9.81 m/s²)
        return (float) Math.toDegrees(
                Math.acos(gravityValues[2] / 9.81F));
    }

    /**
     * Unregisters first, so repeated calls start from a clean state, then registers each enabled
     * sensor at intervalMs in microseconds, so 200 ms becomes 200000.
     */
    public void refreshSensors()
    {
        sensorManager.unregisterListener(this);

        if (sdk.getSetting(ConfigKey.gravitySensorEnabled))
        {
            sensorManager.registerListener(this, gravitySensor, (int) TimeUnit.MILLISECONDS.toMicros(intervalMs));
        }

        if (sdk.getSetting(ConfigKey.gyroscopeSensorEnabled))
        {
            sensorManager.registerListener(this, gyroscopeSensor, (int) TimeUnit.MILLISECONDS.toMicros(intervalMs));
        }
    }
}
