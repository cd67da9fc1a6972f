/*
 * Drives CardActivity through Robolectric with five saved text fields and checks what it shows and
 * does for a given template index. Each test builds a fresh activity from the "index" extra and
 * inspects its public card fields and views by id. Small helpers tap buttons by their label, open
 * the share picker, pick a row and read image headers. After each tap or pick, the main looper is
 * drained so that any posted work has run before the asserts.
 */
package com.privetix.truecards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CardActivityTest {

	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
		// Every test reads these five "MyPref" values; commit writes them synchronously, so they
		// are stored before any activity is built.
		app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("txt_Company", "Lee & Co").putString("txt_Name", "Ann Lee")
				.putString("txt_JobTitle", "Engineer").putString("txt_Phone", "555-0100")
				.putString("txt_Email", "ann@lee.test").commit();
	}

	/**
	 * setup runs the activity through create, start and resume. The tests show the index is
	 * zero-based: start(0) shows card1 and start(5) shows card6.
	 */
	CardActivity start(int index) {
		return Robolectric.buildActivity(CardActivity.class, new Intent(app, CardActivity.class).putExtra("index", index))
				.setup().get();
	}

	/**
	 * FIND_VIEWS_WITH_TEXT matches any view whose text contains the word, ignoring case, and only
	 * the first match is clicked. If no view matches, get(0) throws.
	 */
	static void tap(CardActivity activity, String word) {
		final ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		ShadowLooper.idleMainLooper();
	}

	static String text(CardActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int textColor(CardActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getCurrentTextColor();
	}

	/**
	 * Each of the nine cards must be VISIBLE if it is the given one and GONE otherwise; INVISIBLE
	 * fails the check.
	 */
	static void assertOnlyVisible(CardActivity activity, View visible) {
		final View[] cards = { activity.card1, activity.card2, activity.card3, activity.card4, activity.card5,
				activity.card6, activity.card7, activity.card8, activity.card9 };
		for (View card : cards) {
			assertEquals(card == visible ? View.VISIBLE : View.GONE, card.getVisibility());
		}
	}

	@Test
	public void opensTemplateFilledFromPreferences() {
		final CardActivity activity = start(0);
		assertOnlyVisible(activity, activity.card1);
		assertEquals("Lee & Co", text(activity, R.id.card1lbl_company_name));
		assertEquals("Ann Lee", text(activity, R.id.card1lbl_full_name));
		assertEquals("Engineer", text(activity, R.id.card1lbl_job_title));
		assertEquals("555-0100", text(activity, R.id.card1lbl_phone));
	}

	@Test
	public void otherTemplateShowsAloneWithPrefixedLabels() {
		final CardActivity activity = start(5);
		assertOnlyVisible(activity, activity.card6);
		assertEquals("Ann Lee", text(activity, R.id.card6lblName));
		// The phone title label is expected to hold the same prefixed phone text as the phone
		// label.
		assertEquals("phone:555-0100", text(activity, R.id.card6lblPhoneTitle));
		assertEquals("phone:555-0100", text(activity, R.id.card6lblPhone));
		assertEquals("email:ann@lee.test", text(activity, R.id.card6lblEmail));
	}

	@Test
	public void savedLogoReplacesLayoutLogoAndMissingOneLeavesIt() throws Exception {
		final File folder = new File(app.getFilesDir(), "logo");
		folder.mkdirs();
		// The logo folder is read from the "path" preference. Until profile.jpg exists there, the
		// layout's own ColorDrawable must stay in place.
		app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("path", folder.getPath()).commit();
		assertTrue(((ImageView) start(3).findViewById(R.id.card4ImgLogo)).getDrawable() instanceof ColorDrawable);

		try (FileOutputStream out = new FileOutputStream(new File(folder, "profile.jpg"))) {
			// An 8 by 6 image is used so that a width of 8 can only come from this file being
			// decoded.
			Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		final ImageView logo = (ImageView) start(3).findViewById(R.id.card4ImgLogo);
		assertEquals(8, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void colourButtonRestylesVisibleTemplate() {
		final CardActivity activity = start(0);
		tap(activity, "Blue");
		assertEquals(app.getColor(R.color.darkblue),
				((GradientDrawable) activity.card1.getBackground()).getColor().getDefaultColor());
		assertEquals(app.getColor(R.color.white), textColor(activity, R.id.card1lbl_full_name));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void colourTapOnCard8RebuildsCentrePanelWithPixelPadding() {
		final CardActivity activity = start(7);
		tap(activity, "Red");
		final GradientDrawable centre = (GradientDrawable) activity.card8CenterLayout.getBackground();
		assertEquals(app.getColor(R.color.red), centre.getColor().getDefaultColor());
		assertEquals(180, activity.card8CenterLayout.getPaddingLeft());
		assertEquals(40, activity.card8CenterLayout.getPaddingTop());
		assertEquals(180, activity.card8CenterLayout.getPaddingRight());
		assertEquals(20, activity.card8CenterLayout.getPaddingBottom());
	}

	@Test
	public void defaultColourRestoresTemplateLookAfterColourTap() {
		final CardActivity activity = start(8);
		tap(activity, "Orange");
		// Orange drops the centre panel's background alpha to 70 out of 255 and turns the name
		// black; the default button must undo both.
		assertEquals(70, activity.card9CenterLayout.getBackground().getAlpha());
		assertEquals(app.getColor(R.color.black), textColor(activity, R.id.card9lblName));

		activity.btnDefaultColor.performClick();
		assertEquals(app.getColor(R.color.card9DefaultBG),
				((GradientDrawable) activity.card9.getBackground()).getColor().getDefaultColor());
		assertEquals(255, activity.card9CenterLayout.getBackground().getAlpha());
		assertEquals(app.getColor(R.color.card9DefaultFG), textColor(activity, R.id.card9lblName));
	}

	/**
	 * Only the latest dialog is returned, so the Share tap must be what opens it.
	 */
	AlertDialog share(CardActivity activity) {
		tap(activity, "Share");
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Position, row view and id are all the same index. getChildAt only holds rows that are on
	 * screen, which here start at 0.
	 */
	static void pick(AlertDialog dialog, int index) {
		final ListView list = dialog.getListView();
		list.performItemClick(list.getChildAt(index), index, index);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * With inJustDecodeBounds set, only the width, height and MIME type are filled in; no pixels
	 * are decoded and the returned bitmap is discarded.
	 */
	static BitmapFactory.Options decodeBounds(File file) throws Exception {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (FileInputStream in = new FileInputStream(file)) {
			BitmapFactory.decodeStream(in, null, options);
		}
		return options;
	}

	@Test
	public void shareDrawsCardAndOpensPicker() {
		final CardActivity activity = start(1);
		final ListView list = share(activity).getListView();
		// The share bitmap must be exactly the size of the visible card.
		assertEquals(activity.card2.getWidth(), activity.bitmapShare.getWidth());
		assertEquals(activity.card2.getHeight(), activity.bitmapShare.getHeight());
		assertEquals(2, list.getCount());
		assertEquals("Save In Gallery", list.getItemAtPosition(0));
		assertEquals("Share", list.getItemAtPosition(1));
	}

	@Test
	public void saveInGalleryWritesPngAndAnnouncesIt() throws Exception {
		final CardActivity activity = start(2);
		pick(share(activity), 0);
		// The folder must hold exactly one file, named card_ then eight digits, an underscore, six
		// digits and .png.
		final File[] saved = new File(Environment.getExternalStorageDirectory(), "True Cards").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("card_\\d{8}_\\d{6}\\.png"));
		final BitmapFactory.Options options = decodeBounds(saved[0]);
		assertEquals("image/png", options.outMimeType);
		assertEquals(activity.card3.getWidth(), options.outWidth);
		assertEquals(activity.card3.getHeight(), options.outHeight);
		// The first broadcast must ask the media scanner to index the saved file by its file Uri.
		final Intent scan = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved[0]), scan.getData());
		assertEquals("Your Visiting Card Created", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveThatCannotWriteIsNotAnnouncedAsCreated() throws Exception {
		// A plain file takes the folder's name, so the folder cannot be created and the save must
		// report failure.
		new File(Environment.getExternalStorageDirectory(), "True Cards").createNewFile();
		pick(share(start(2)), 0);
		assertEquals("Your Visiting Card Could Not Be Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareWritesPngAndStartsChooser() throws Exception {
		final CardActivity activity = start(4);
		pick(share(activity), 1);
		// The shared image is written with no extension, so the PNG type is checked from its
		// header.
		final File file = new File(Environment.getExternalStorageDirectory(), "TrueCards/TrueCards");
		final BitmapFactory.Options options = decodeBounds(file);
		assertEquals("image/png", options.outMimeType);
		final Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real ACTION_SEND intent, which is read back from EXTRA_INTENT.
		final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Make Your Own Visiting Cards in True Cards", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Create Your Own Visiting Cards"));
	}

	@Test
	public void adBannerGetsBuiltRequest() {
		// AdView keeps the request passed to loadAd, so a null here means the banner was never
		// loaded.
		final AdRequest request = ((AdView) start(0).findViewById(R.id.adCardView)).request;
		assertNotNull(request);
		assertTrue(request.testDevices.contains(AdRequest.DEVICE_ID_EMULATOR));
	}
}
