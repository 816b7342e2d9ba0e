package ez.android.app.lite.gun;

import java.util.ArrayList;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Reports a shake when the acceleration changes sharply between two accelerometer readings.
 * After a report, readings are ignored for a short quiet gap, so one shake reports once.
 */
public class ShakeDetector implements SensorEventListener {
	/** Sum of the changes on the three axes, in m/s^2, that counts as a shake. */
	private static final float SHAKE_THRESHOLD = 15f;
	private static final long QUIET_MILLIS = 500;
	private SensorManager sensorManager;
	private ArrayList<OnShakeListener> listeners = new ArrayList<OnShakeListener>();
	private float[] last;
	private long lastShake = -QUIET_MILLIS;

	public interface OnShakeListener {
		void onShake();
	}

	public ShakeDetector(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void registerOnShakeListener(OnShakeListener listener) {
		listeners.add(listener);
	}

	public void start() {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		sensorManager.unregisterListener(this);
		last = null;
	}

	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		if (last != null) {
			float change = Math.abs(values[0] - last[0]) + Math.abs(values[1] - last[1])
					+ Math.abs(values[2] - last[2]);
			long now = SystemClock.uptimeMillis();
			if (change > SHAKE_THRESHOLD && now - lastShake > QUIET_MILLIS) {
				lastShake = now;
				for (OnShakeListener listener : listeners) {
					listener.onShake();
				}
			}
		}
		last = values.clone();
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
