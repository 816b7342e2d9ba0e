/*
 * Reaches ChatActivity as the app does. setUp picks the first item of GunActivity's options menu,
 * checks that the started intent names ChatActivity, and builds the chat from that intent. The
 * tests then type into the field, click send and read the list's adapter.
 */
package ez.android.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import ez.android.app.lite.gun.GunActivity;
import ez.android.app.lite.gun.R;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
	ChatActivity chat;

	@Before
	public void openFromMenu() {
		GunActivity gun = Robolectric.buildActivity(GunActivity.class).setup().get();
		gun.onOptionsItemSelected(shadowOf(gun).getOptionsMenu().getItem(0));
		Intent intent = shadowOf(gun).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
		chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	EditText field() {
		return (EditText) chat.findViewById(R.id.message);
	}

	/**
	 * The list's adapter is the one the activity fills, so the returned value shows the messages
	 * after this send.
	 */
	ListAdapter send(String text) {
		field().setText(text);
		chat.findViewById(R.id.send).performClick();
		return ((ListView) chat.findViewById(R.id.messages)).getAdapter();
	}

	@Test
	public void sendAddsTheTextAndClearsTheField() {
		send("hello");
		ListAdapter messages = send("second");
		assertEquals(2, messages.getCount());
		assertEquals("hello", messages.getItem(0));
		assertEquals("second", messages.getItem(1));
		// Each send clears the field, so after two sends it is empty.
		assertEquals("", field().getText().toString());
	}

	@Test
	public void emptyFieldAddsNothing() {
		send("");
		// "" and "  " are both empty once trimmed, so neither adds a row.
		assertEquals(0, send("  ").getCount());
	}
}
