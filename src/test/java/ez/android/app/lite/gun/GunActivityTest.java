/*
 * Drives GunActivity under Robolectric with touch, button, menu, key and accelerometer input. The
 * effects are checked through shadows: sounds played on the activity's SoundPool, vibration, the
 * bullet row, the title and picture, started intents and dialogs. setUp registers an accelerometer
 * before building the activity and reads the private soundpool field by reflection. The helpers
 * count full bullets by comparing each image's pixels with the bullet drawable.
 */
package ez.android.app.lite.gun;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import com.google.ads.AdView;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GunActivityTest {
	ActivityController<GunActivity> controller;
	GunActivity activity;
	ShadowSoundPool sounds;
	/**
	 * One shadow accelerometer is shared by setUp, which registers it with the sensor manager, and
	 * accelerate, which sends readings from it.
	 */
	Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	@Before
	public void setUp() throws Exception {
		// The sensor is added before setup() runs the activity's lifecycle, so it is there when
		// the activity asks the sensor manager for one.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class)).addSensor(accelerometer);
		controller = Robolectric.buildActivity(GunActivity.class).setup();
		activity = controller.get();
		// soundpool is private in GunActivity, so setAccessible is needed before reading it to get
		// its shadow.
		Field soundpool = GunActivity.class.getDeclaredField("soundpool");
		soundpool.setAccessible(true);
		sounds = shadowOf((SoundPool) soundpool.get(activity));
	}

	void touch(int action) {
		// Every touch in these tests uses the point (160, 200), with both the down time and the
		// event time set to 0.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 160, 200, 0));
	}

	/**
	 * Each shot is a down followed at once by an up, with no wait in between, so the repeat fire
	 * that the held-press test relies on has no time to add shots.
	 */
	void fire(int shots) {
		for (int i = 0; i < shots; i++) {
			touch(MotionEvent.ACTION_DOWN);
			touch(MotionEvent.ACTION_UP);
		}
	}

	boolean shows(Drawable drawable, int resId) {
		// Compares pixels with sameAs against a freshly decoded copy of resId. The cast expects a
		// BitmapDrawable.
		return ((BitmapDrawable) drawable).getBitmap().sameAs(BitmapFactory.decodeResource(activity.getResources(), resId));
	}

	int fullBullets() {
		ViewGroup row = (ViewGroup) activity.findViewById(R.id.bullets);
		int full = 0;
		// Checks the first 30 children, the full magazine size the tests expect after start,
		// reload or a gun change.
		for (int i = 0; i < 30; i++) {
			if (shows(((ImageView) row.getChildAt(i)).getDrawable(), R.drawable.bullet)) {
				full++;
			}
		}
		return full;
	}

	String title() {
		return ((TextView) activity.findViewById(R.id.titletext)).getText().toString();
	}

	boolean picture(int resId) {
		// Reads the background of the flipper's current child, the picture of the selected gun.
		return shows(((ViewFlipper) activity.findViewById(R.id.flipper)).getCurrentView().getBackground(), resId);
	}

	@Test
	public void startShowsGunZeroFullMagazineAndAd() {
		assertEquals("WA2000", title());
		assertTrue(picture(R.drawable.wa2000));
		assertEquals(30, fullBullets());
		View ad = ((ViewGroup) activity.findViewById(R.id.bottomlayout)).getChildAt(0);
		assertTrue(ad instanceof AdView);
		assertEquals(View.VISIBLE, ad.getVisibility());
	}

	@Test
	public void touchFiresHoldingRepeatsAndEmptyClicks() throws Exception {
		Vibrator vibrator = activity.getSystemService(Vibrator.class);
		// A press fires at once: the gun's sound plays, the device vibrates for 150 ms and one
		// bullet is used.
		touch(MotionEvent.ACTION_DOWN);
		assertTrue(sounds.wasResourcePlayed(R.raw.wa2000));
		assertEquals(150, shadowOf(vibrator).getMilliseconds());
		assertEquals(29, fullBullets());
		Thread.sleep(600);
		touch(MotionEvent.ACTION_UP);
		shadowOf(Looper.getMainLooper()).idle();
		// Holding for 600 ms adds repeat shots, so at least three bullets, 30 down to 27, are gone
		// by the release.
		assertTrue(fullBullets() <= 27);
		int held = fullBullets();
		// After the release, 400 ms of waiting and idling must fire nothing more.
		Thread.sleep(400);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(held, fullBullets());
		// A quick second press ends the first press's auto-fire, so shots come at most once per 150 ms.
		long start = System.nanoTime();
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_UP);
		touch(MotionEvent.ACTION_DOWN);
		Thread.sleep(600);
		touch(MotionEvent.ACTION_UP);
		// The limit below allows one shot for each of the two presses plus one per 150 ms elapsed.
		// For example, 620 ms allows 2 + 4 = 6 shots.
		long elapsed = (System.nanoTime() - start) / 1000000;
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(held - fullBullets() <= 2 + elapsed / 150);
		// Waiting and idling again lets any pending repeat finish before held is read for the
		// emptying step.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		held = fullBullets();

		// Firing exactly held shots empties the magazine with no empty click; only the shot after
		// that plays the empty sound and uses nothing.
		fire(held);
		assertEquals(0, fullBullets());
		assertFalse(sounds.wasResourcePlayed(R.raw.gun_empty));
		fire(1);
		assertTrue(sounds.wasResourcePlayed(R.raw.gun_empty));
		assertEquals(0, fullBullets());
	}

	/**
	 * Opens the settings dialog, idles so it shows, and clicks an item. In these tests, item 0
	 * toggles vibration and item 1 toggles shake firing.
	 */
	void toggleSetting(int item) {
		activity.findViewById(R.id.setting).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void settingsTurnVibrateOffAndOn() {
		Vibrator vibrator = activity.getSystemService(Vibrator.class);
		toggleSetting(0);
		fire(1);
		assertFalse(shadowOf(vibrator).isVibrating());
		toggleSetting(0);
		fire(1);
		assertTrue(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void reloadPlaysReloadSoundAndRefills() {
		fire(5);
		activity.findViewById(R.id.reloadbutton).performClick();
		assertTrue(sounds.wasResourcePlayed(R.raw.wa2000_reload));
		assertEquals(30, fullBullets());
	}

	@Test
	public void nextAndLastChangeGunAndWrap() {
		fire(3);
		// A gun change refills the magazine, so the three shots fired before next do not carry
		// over.
		activity.findViewById(R.id.next).performClick();
		assertEquals("ACR", title());
		assertTrue(picture(R.drawable.acr));
		assertEquals(30, fullBullets());
		fire(1);
		activity.findViewById(R.id.reloadbutton).performClick();
		assertTrue(sounds.wasResourcePlayed(R.raw.acr));
		assertTrue(sounds.wasResourcePlayed(R.raw.acr_reload));

		// From ACR, last goes to WA2000 and then wraps to WHIP, so WHIP is the end of the order
		// and next from it wraps back to WA2000.
		activity.findViewById(R.id.last).performClick();
		activity.findViewById(R.id.last).performClick();
		assertEquals("WHIP", title());
		assertTrue(picture(R.drawable.zi));
		activity.findViewById(R.id.next).performClick();
		assertEquals("WA2000", title());
		assertTrue(picture(R.drawable.wa2000));
	}

	Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void linksAndMenu() {
		activity.findViewById(R.id.myad).performClick();
		assertEquals("http://downloads.example/apk/RingtonesOnline.apk", started().getDataString());

		// Menu items by position: 1 share, 2 rate this app, 3 another app's store page, 4 exit.
		// Item 0 opens the chat, as ChatActivityTest shows.
		Menu menu = shadowOf(activity).getOptionsMenu();
		activity.onOptionsItemSelected(menu.getItem(1));
		// The share intent arrives wrapped in a chooser, so it is read back from EXTRA_INTENT.
		Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("gun.apk"));
		activity.onOptionsItemSelected(menu.getItem(2));
		assertEquals("market://details?id=ez.android.app.lite.gun", started().getDataString());
		// Rating from the menu also records the rating flag in the "main" preferences.
		assertTrue(activity.getSharedPreferences("main", 0).getBoolean("rating", false));
		activity.onOptionsItemSelected(menu.getItem(3));
		assertEquals("market://details?id=ez.android.app.gun.guns", started().getDataString());
		activity.onOptionsItemSelected(menu.getItem(4));
		assertTrue(activity.isFinishing());
	}

	/**
	 * Back is sent as a down and then an up, followed by idling the main looper so that anything
	 * posted by the key handling runs.
	 */
	void back(GunActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	void clickDialog(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backRatesWhenOnlineAndFinishesWhenOffline() {
		// Online and not yet rated, back shows a dialog instead of finishing. Its negative button
		// opens the store page and records the rating flag.
		back(activity);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(activity.isFinishing());
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("market://details?id=ez.android.app.lite.gun", started().getDataString());
		assertTrue(activity.getSharedPreferences("main", 0).getBoolean("rating", false));

		// reset clears the latest dialog, so the null check below sees only what this back press
		// creates.
		ShadowAlertDialog.reset();
		back(activity);
		// The options menu opens as a panel window of its own beside the activity's.
		assertEquals(2, ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews().size());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(activity.isFinishing());

		// Clearing the flag brings the dialog back, and its positive button finishes the activity.
		activity.getSharedPreferences("main", 0).edit().putBoolean("rating", false).commit();
		back(activity);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());

		// A fresh activity with no active network finishes on back without a dialog, since
		// InternetChecker treats a null NetworkInfo as offline.
		GunActivity offline = Robolectric.buildActivity(GunActivity.class).setup().get();
		shadowOf(offline.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		back(offline);
		assertTrue(offline.isFinishing());
	}

	/**
	 * y stays 0 and z stays 9.8, so only x changes. For ShakeDetector, the change between readings
	 * is then |x - previous x|.
	 */
	void accelerate(float x) {
		SensorManager sensors = activity.getSystemService(SensorManager.class);
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { x, 0, 9.8f }).build());
	}

	@Test
	public void shakeFiresWhileShakeOn() {
		// 0 to 3 is a change of 3, below the threshold of 15; 3 to 30 is 27, which is above it and
		// fires one shot.
		accelerate(0);
		accelerate(3);
		assertEquals(30, fullBullets());
		accelerate(30);
		assertTrue(sounds.wasResourcePlayed(R.raw.wa2000));
		assertEquals(29, fullBullets());

		// Advancing the looper clock by a second also advances SystemClock, which moves past the
		// 500 ms quiet gap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// While paused, a reading fires nothing.
		controller.pause();
		accelerate(0);
		assertEquals(29, fullBullets());
		// After resume, the 30 and 0 readings give a change of 30 and exactly one shot.
		controller.resume();
		accelerate(30);
		accelerate(0);
		assertEquals(28, fullBullets());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Item 1 turns shake firing off, so a sharp change after it leaves the magazine at 28.
		toggleSetting(1);
		accelerate(30);
		assertEquals(28, fullBullets());

		// After destroy, no sensor listener may remain registered.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(activity.getSystemService(SensorManager.class)).getListeners().isEmpty());
	}
}
