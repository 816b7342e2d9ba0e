/*
 * Exports a raw sound resource as a system sound. setVoice writes the resource to a file, adds a
 * media-store entry flagged by the type code, streams the file into that entry, and points each
 * chosen default at the entry's URI. copy moves the bytes in both steps and closes both streams.
 * Any exception along the way is caught and shown only as a toast.
 */
package ez.android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

public class RingtoneUtils {
	/**
	 * The folder on external storage that exported ringtones go to, ending in a separator.
	 */
	public static String getRootPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/ringtones/";
	}

	/**
	 * Copies the raw sound resId to path, adds it to the media store and makes it the default
	 * sound. type is 0 for the ringtone, 1 for the notification sound, 2 for the alarm and 3 for
	 * all three.
	 */
	public static void setVoice(int resId, String path, int type, Context context) {
		// Type 3 sets all three flags. A value outside 0 to 3 sets none, so the entry is added but
		// no default changes.
		boolean ringtone = type == 0 || type == 3;
		boolean notification = type == 1 || type == 3;
		boolean alarm = type == 2 || type == 3;
		File file = new File(path);
		try {
			// Creates the ringtones folder before the first write; mkdirs leaves an existing
			// folder as it is.
			file.getParentFile().mkdirs();
			copy(context.getResources().openRawResource(resId), new FileOutputStream(file));

			ContentValues values = new ContentValues();
			// The title drops ".mp3", so acr.mp3 gets the title acr.
			values.put(MediaStore.MediaColumns.TITLE, file.getName().replace(".mp3", ""));
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, ringtone);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, notification);
			values.put(MediaStore.Audio.Media.IS_ALARM, alarm);
			ContentResolver resolver = context.getContentResolver();
			Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
			// The media-store entry gets its own copy of the bytes, read back from the file just
			// written.
			copy(new FileInputStream(file), resolver.openOutputStream(uri));

			if (ringtone) {
				RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
			}
			if (notification) {
				RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, uri);
			}
			if (alarm) {
				RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, uri);
			}
			Toast.makeText(context, "The ringtone is set.", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(context, "The ringtone export failed.", Toast.LENGTH_LONG).show();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buffer = new byte[4096];
		int count;
		// read returns -1 at end of stream, and only count bytes are written, so a short last read
		// such as 1000 of 4096 adds no stale bytes.
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		in.close();
		out.close();
	}
}
