/*
 * Starts CardActivity from system properties so it can be looked at on a host. Every txt_ property
 * and the path property are saved into "MyPref" before the activity is built. The visible card's
 * texts are printed depth-first, and the window is drawn into a PNG.
 */
package com.privetix.truecards;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The host's part of starting the app: run with -Dtest=CardLauncher -Dindex=N and any -Dtxt_* or
 * -Dpath values, it saves those into "MyPref", starts CardActivity, prints the visible card's texts
 * and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class CardLauncher {

	@Test
	public void start() throws Exception {
		RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
		final SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
		// Properties with other names are skipped. The commit comes before the build, so the
		// activity reads these values.
		for (String name : System.getProperties().stringPropertyNames()) {
			if (name.startsWith("txt_") || name.equals("path")) {
				editor.putString(name, System.getProperty(name));
			}
		}
		editor.commit();
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class);
		// With no index property the first template is used; a value that is not an integer throws
		// NumberFormatException.
		intent.putExtra("index", Integer.parseInt(System.getProperty("index", "0")));
		final CardActivity activity = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
		final ViewGroup[] cards = { activity.card1, activity.card2, activity.card3, activity.card4, activity.card5,
				activity.card6, activity.card7, activity.card8, activity.card9 };
		for (ViewGroup card : cards) {
			if (card.getVisibility() == View.VISIBLE) {
				printTexts(card);
			}
		}
		final View screen = activity.getWindow().getDecorView();
		// The decor view has its size only after setup; a width or height of 0 makes createBitmap
		// throw.
		final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The relative path is resolved against the working directory, and opening it fails if the
		// target folder does not exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Children are visited in order and nested groups recursively. Any TextView subclass, such as
	 * a button, also has its text printed.
	 */
	private static void printTexts(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			final View child = group.getChildAt(i);
			if (child instanceof TextView) {
				System.out.println(((TextView) child).getText());
			} else if (child instanceof ViewGroup) {
				printTexts((ViewGroup) child);
			}
		}
	}
}
