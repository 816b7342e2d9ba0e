/*
 * Sends accelerometer readings through the shadow sensor manager to a started ShakeDetector and
 * counts onShake calls, checking both the 15 m/s^2 threshold and the 500 ms quiet gap.
 */
package ez.android.app.lite.gun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {
	Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
	int shakes;

	/**
	 * y and z stay fixed, so the change between readings is |x - previous x|.
	 */
	void accelerate(float... xs) {
		for (float x : xs) {
			shadowOf(sensors).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder(accelerometer, new float[] { x, 1, 9.8f }).build());
		}
	}

	@Test
	public void onlySharpChangesReportAndOncePerShake() {
		shadowOf(sensors).addSensor(accelerometer);
		ShakeDetector detector = new ShakeDetector(RuntimeEnvironment.getApplication());
		detector.registerOnShakeListener(new ShakeDetector.OnShakeListener() {
			public void onShake() {
				shakes++;
			}
		});
		detector.start();
		// The first reading only sets the baseline; the steps of 10, 10, 10 and 4 stay under 15.
		accelerate(20, 10, 0, -10, -14);
		assertEquals(0, shakes);
		// -14 to 20 is a change of 34 and reports. The steps of 40 after it fall inside the quiet
		// gap, because the clock does not move.
		accelerate(20, -20, 20, -20);
		assertEquals(1, shakes);
		// Idling one second passes the quiet gap, so -20 to 20 reports again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		accelerate(20);
		assertEquals(2, shakes);
	}
}
