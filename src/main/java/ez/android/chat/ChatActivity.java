/*
 * Keeps messages only in memory: onCreate binds an ArrayAdapter to the list view, and the send
 * button's listener appends the field's text to that adapter, which redraws the list, so nothing
 * outlives the activity.
 */
package ez.android.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import ez.android.app.lite.gun.R;

/**
 * Lists the messages sent so far. Send adds the field's text and clears the field.
 */
public class ChatActivity extends Activity {
	private ArrayAdapter<String> messages;
	private EditText text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		messages = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.messages)).setAdapter(messages);
		text = (EditText) findViewById(R.id.message);
		findViewById(R.id.send).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String message = text.getText().toString();
				// Empty or whitespace-only text is ignored and the field is left as typed;
				// otherwise the untrimmed text is added.
				if (message.trim().length() > 0) {
					messages.add(message);
					text.setText("");
				}
			}
		});
	}
}
