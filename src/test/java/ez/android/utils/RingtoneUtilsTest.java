/*
 * Exports sounds through GunActivity's set button and its dialog, then reads the resulting default
 * URI from RingtoneManager. One test checks that both the file under getRootPath and the
 * media-store entry hold the current gun's raw fire sound. The other checks that each dialog item
 * changes only its own kind of default.
 */
package ez.android.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import ez.android.app.lite.gun.GunActivity;
import ez.android.app.lite.gun.R;

@RunWith(RobolectricTestRunner.class)
public class RingtoneUtilsTest {
	/**
	 * Each test method runs on a new test instance, so each one gets a fresh activity showing the
	 * first gun.
	 */
	GunActivity activity = Robolectric.buildActivity(GunActivity.class).setup().get();

	Uri setAs(int item, int type) {
		activity.findViewById(R.id.setbutton).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return RingtoneManager.getActualDefaultRingtoneUri(activity, type);
	}

	@Test
	public void alarmExportsTheCurrentGunsFireSound() throws Exception {
		activity.findViewById(R.id.next).performClick();
		// After next the current gun is ACR, so dialog item 1, the alarm, exports acr.mp3.
		Uri alarm = setAs(1, RingtoneManager.TYPE_ALARM);
		byte[] sound = activity.getResources().openRawResource(R.raw.acr).readAllBytes();
		assertArrayEquals(sound, new FileInputStream(RingtoneUtils.getRootPath() + "acr.mp3").readAllBytes());
		assertArrayEquals(sound, activity.getContentResolver().openInputStream(alarm).readAllBytes());
		Cursor entry = activity.getContentResolver().query(alarm,
				new String[] { MediaStore.Audio.Media.IS_ALARM }, null, null, null);
		assertTrue(entry.moveToFirst());
		// The IS_ALARM flag stored as true reads back as 1.
		assertEquals(1, entry.getInt(0));
	}

	@Test
	public void eachItemSetsItsOwnKindOnly() {
		// The kinds are indexed by dialog item: 0 is the ringtone, 1 the alarm, 2 the
		// notification.
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION };
		for (int item = 0; item < 3; item++) {
			Uri set = setAs(item, types[item]);
			assertNotNull(set);
			for (int other = 0; other < 3; other++) {
				if (other != item) {
					// The other two kinds must not point at the URI just set for this item.
					assertNotEquals(set, RingtoneManager.getActualDefaultRingtoneUri(activity, types[other]));
				}
			}
		}
	}
}
