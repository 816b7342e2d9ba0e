/*
 * Renders a fully set-up GunActivity off-device. It draws the window's decor view into an ARGB
 * bitmap of its laid-out size, saves the bitmap as target/screen.png and prints the title shown.
 * NATIVE graphics mode makes the drawing produce real pixels.
 */
package ez.android.app.lite.gun;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

/**
 * The host's start: builds GunActivity as Robolectric does, writes its screen to
 * target/screen.png and prints the title shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		GunActivity activity = Robolectric.buildActivity(GunActivity.class).setup().get();
		View screen = activity.getWindow().getDecorView();
		// The size comes from the layout that setup() performs; createBitmap rejects a zero width
		// or height.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target folder must already exist for the PNG to be written.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Title: " + ((TextView) activity.findViewById(R.id.titletext)).getText());
	}
}
