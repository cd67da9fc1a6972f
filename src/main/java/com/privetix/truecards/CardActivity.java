/*
 * Shows one of nine business-card templates, picked by the launching intent's "index" extra, and
 * fills its labels and logo from values saved in the "MyPref" shared preferences and from
 * profile.jpg under a stored directory. The int field position is set once in onCreate and is the
 * shared state every button handler branches on, mapping 0 to 8 onto card1 to card9. Colour taps
 * replace the shown card's background and recolour its labels through the matching cardNTextView
 * helper. btnShareTap must run before the picker callback: it renders the visible card into
 * bitmapShare, and didSelectValueFromPicker then saves that bitmap to storage or passes it to
 * imageShare for a send chooser.
 */
package com.privetix.truecards;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements PickerDialogFragment.Callback so the picker opened in btnShareTap can report the
 * chosen row back through didSelectValueFromPicker.
 */
public class CardActivity extends AppCompatActivity implements PickerDialogFragment.Callback {

	/**
	 * The nine template containers from activity_card. For an index from 0 to 8, onCreate leaves
	 * exactly one of them VISIBLE, and btnShareTap relies on that visibility, not on position, to
	 * find the card to capture.
	 */
	FrameLayout card1, card2, card3, card4, card5, card6, card7, card8, card9;
	ImageButton btnDefaultColor;
	/**
	 * position is the template index from the intent. The four padding values start in dp and are
	 * turned into pixels once in onCreate, then reused whenever card8's centre panel gets a new
	 * background.
	 */
	int position, left = 90, top = 20, right = 90, bottom = 10;
	LinearLayout card8CenterLayout;
	RelativeLayout card9CenterLayout;

	/**
	 * Alpha out of 255 (about 27% opaque) that the colour taps apply to card9's centre panel
	 * background; btnDefaultTap undoes it by setting the card9centershadow drawable again.
	 */
	public final int card9CenterLayoutAlpha = 70;
	SimpleDraweeView imgView;
	/**
	 * Read once when the activity is built; each card8 branch compares it with LOLLIPOP to choose
	 * between a coded stroke drawable and a prebuilt drawable resource.
	 */
	int currentapiVersion = android.os.Build.VERSION.SDK_INT;
	/**
	 * Stroke for card8's centre panel on LOLLIPOP and later. GradientDrawable.setStroke takes
	 * pixels, so borderWidth stays 2 px on every screen density, unlike the padding fields.
	 */
	int borderWidth=2, borderColor= Color.WHITE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView so the image library is ready by the time the layout is
		// inflated.
		Fresco.initialize(getApplicationContext());

		setContentView(R.layout.activity_card);

		Settings.Secure.getString(getApplicationContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

		tm.getDeviceId();

		// Look up the AdView as a resource and load a request.
		AdView mAdView = (AdView) this.findViewById(R.id.adCardView);
		// Request for Ads
		final AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // All emulators

				.addTestDevice("353317067552902")

																					.addTestDevice("355470062946468")
																					.addTestDevice("990004365569106")

								.addTestDevice("357146054450705")

								.build();

		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);

		// Converts the dp padding to pixels with rounding. With density 2.0, left becomes (int)(90
		// * 2.0 + 0.5) = 180 and top becomes (int)(20 * 2.0 + 0.5) = 40; with density 1.5, bottom
		// becomes (int)(10 * 1.5 + 0.5) = 15.
		final float scale = this.getApplicationContext().getResources().getDisplayMetrics().density;
		left = (int) (left * scale + 0.5f);
		right = (int) (right * scale + 0.5f);
		bottom = (int) (bottom * scale + 0.5f);
		top = (int) (top * scale + 0.5f);

		// The same private preferences file holds the logo directory and all the card text; every
		// value here is read with a null default.
		final SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

		// "path" holds a directory, not a file; the logo is always read from profile.jpg inside
		// it. With no stored path, or a failed open or decode, b stays null and every branch below
		// keeps the layout's own logo image.
		final String path = pref.getString("path", null);
		Bitmap b = null;
		if (path != null) {

			try {
				File f = new File(path, "profile.jpg");
				final FileInputStream in = new FileInputStream(f);
				// decodeStream returns null rather than throwing when the bytes are not an image,
				// which the b != null checks below also cover.
				b = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}

		// A missing key yields null. Plain labels then receive null, while the prefixed labels are
		// built by string concatenation, so a missing phone shows as "phone:null".
		final String txtcompany = pref.getString("txt_Company", null);//Retrieving data
		final String txtname = pref.getString("txt_Name", null);
		final String txtemail = pref.getString("txt_Email", null);
		final String txtjob = pref.getString("txt_JobTitle", null);
		final String txtphone = pref.getString("txt_Phone", null);

		card1 = (FrameLayout) findViewById(R.id.card1);
		card2 = (FrameLayout) findViewById(R.id.card2);
		card3 = (FrameLayout) findViewById(R.id.card3);
		card4 = (FrameLayout) findViewById(R.id.card4);
		card5 = (FrameLayout) findViewById(R.id.card5);
		card6 = (FrameLayout) findViewById(R.id.card6);
		card7 = (FrameLayout) findViewById(R.id.card7);
		card8 = (FrameLayout) findViewById(R.id.card8);
		card9 = (FrameLayout) findViewById(R.id.card9);

		btnDefaultColor = (ImageButton) findViewById(R.id.btnDefaultColor);

		// The launching intent must carry an extras bundle; within it a missing "index" key gives
		// 0, the first template.
		final Bundle extras = getIntent().getExtras();
		position = extras.getInt("index", 0);

		// Both centre panels are looked up whatever the position, because the colour and default
		// handlers below work on them directly.
		card8CenterLayout = (LinearLayout) findViewById(R.id.card8centerlayout);
		card9CenterLayout = (RelativeLayout) findViewById(R.id.card9centerlayout);

		// Each branch fills only the labels its template has, sets the default-colour button's
		// swatch, shows the logo when one was decoded, and hides the other eight cards. A position
		// outside 0 to 8 matches no branch, so no labels are filled and the cards keep the
		// visibility set in the layout.
		if (position == 0) {
			final TextView card1LblCompanyName = (TextView) findViewById(R.id.card1lbl_company_name);
			final TextView card1lblFullName = (TextView) findViewById(R.id.card1lbl_full_name);
			final TextView card1lblJobTitle = (TextView) findViewById(R.id.card1lbl_job_title);
			final TextView card1lblPhone = (TextView) findViewById(R.id.card1lbl_phone);
			final ImageView card1ImgLogo = (ImageView) findViewById(R.id.card1ImgLogo);

			// Templates 0 and 1 share the card1defaultroundbutton swatch; every other template has
			// its own.
			btnDefaultColor.setBackgroundDrawable(getResources().getDrawable(R.drawable.card1defaultroundbutton));
			card1LblCompanyName.setText(txtcompany);
			card1lblFullName.setText(txtname);
			card1lblJobTitle.setText(txtjob);
			card1lblPhone.setText(txtphone);

			if (b != null) {
				card1ImgLogo.setImageBitmap(b);
			}
			card3.setVisibility(View.GONE);
			card1.setVisibility(View.VISIBLE);
			card2.setVisibility(View.GONE);
			card4.setVisibility(View.GONE);
			card5.setVisibility(View.GONE);
			card6.setVisibility(View.GONE);
			card7.setVisibility(View.GONE);
			card8.setVisibility(View.GONE);
			card9.setVisibility(View.GONE);
		}
		else if (position == 1) {

			// Template 1 adds an email label and prefixes phone and email with "phone:" and
			// "email:".
			final TextView card2LblCompanyName = (TextView) findViewById(R.id.card2lblCompanyName);
			final TextView card2lblFullName = (TextView) findViewById(R.id.card2lblFullName);
			final TextView card2lblJobTitle = (TextView) findViewById(R.id.card2lblJobTitle);
			final TextView card2lblPhone = (TextView) findViewById(R.id.card2lblPhone);
			final TextView card2lblEmail = (TextView) findViewById(R.id.card2lblEmail);
			final ImageView card2ImgLogo = (ImageView) findViewById(R.id.card2ImgLogo);

			card2LblCompanyName.setText(txtcompany);
			card2lblFullName.setText(txtname);
			card2lblJobTitle.setText(txtjob);
			card2lblPhone.setText("phone:" + txtphone);
			card2lblEmail.setText("email:" + txtemail);

			btnDefaultColor.setBackgroundDrawable(getResources().getDrawable(R.drawable.card1defaultroundbutton));

			if (b != null) {
				card2ImgLogo.setImageBitmap(b);
			}
			card1.setVisibility(View.GONE);
			card2.setVisibility(View.VISIBLE);
			card3.setVisibility(View.GONE);
			card4.setVisibility(View.GONE);
			card5.setVisibility(View.GONE);
			card6.setVisibility(View.GONE);
			card7.setVisibility(View.GONE);
			card8.setVisibility(View.GONE);
			card9.setVisibility(View.GONE);

		}
		else if (position == 2) {

			// Template 2 has no logo view, so the decoded bitmap is not used here.
			final TextView card3LblCompanyName = (TextView) findViewById(R.id.card3lblCompanyName);
			final TextView card3lblFullName = (TextView) findViewById(R.id.card3lblFullName);
			final TextView card3lblJobTitle = (TextView) findViewById(R.id.card3lblJobTitle);
			final TextView card3lblPhone = (TextView) findViewById(R.id.card3lblPhone);
			final TextView card3lblEmail = (TextView) findViewById(R.id.card3lblEmail);

			card3LblCompanyName.setText(txtcompany);
			card3lblFullName.setText(txtname);
			card3lblJobTitle.setText(txtjob);
			card3lblPhone.setText("phone:" + txtphone);
			card3lblEmail.setText("email:" + txtemail);

			btnDefaultColor.setBackgroundDrawable(getResources().getDrawable(R.drawable.card3defaultroundbutton));

			card1.setVisibility(View.GONE);
			card2.setVisibility(View.GONE);
			card3.setVisibility(View.VISIBLE);
			card4.setVisibility(View.GONE);
			card5.setVisibility(View.GONE);
			card6.setVisibility(View.GONE);
			card7.setVisibility(View.GONE);
			card8.setVisibility(View.GONE);
			card9.setVisibility(View.GONE);
		}
		else if (position == 3) {
			// The full-name label of template 3 has the id card4lblName, the same id card4TextView
			// recolours.
			final TextView card4LblCompanyName = (TextView) findViewById(R.id.card4lblCompanyName);
			final TextView card4lblFullName = (TextView) findViewById(R.id.card4lblName);
			final TextView card4lblJobTitle = (TextView) findViewById(R.id.card4lblJobTitle);
			final TextView card4lblPhone = (TextView) findViewById(R.id.card4lblPhone);
			final TextView card4lblEmail = (TextView) findViewById(R.id.card4lblEmail);

			final ImageView card4ImgLogo = (ImageView) findViewById(R.id.card4ImgLogo);

			card4LblCompanyName.setText(txtcompany);
			card4lblFullName.setText(txtname);
			card4lblJobTitle.setText(txtjob);
			card4lblPhone.setText("phone:" + txtphone);
			card4lblEmail.setText("email:" + txtemail);

			if (b != null) {
				card4ImgLogo.setImageBitmap(b);
			}

			btnDefaultColor.setBackgroundDrawable(getResources().getDrawable(R.drawable.orangeroundbutton));

			card1.setVisibility(View.GONE);
			card2.setVisibility(View.GONE);
			card3.setVisibility(View.GONE);
			card4.setVisibility(View.VISIBLE);
			card5.setVisibility(View.GONE);
			card6.setVisibility(View.GONE);
			card7.setVisibility(View.GONE);
			card8.setVisibility(View.GONE);
			card9.setVisibility(View.GONE);
		}
		else if (position == 4) {
			// Template 4 has no company label; the company value is read but not shown.
			final TextView card5lblFullName = (TextView) findViewById(R.id.card5lblName);
			final TextView card5lblJobTitle = (TextView) findViewById(R.id.card5lblJobTitle);
			final TextView card5lblPhone = (TextView) findViewById(R.id.card5lblPhone);
			final TextView card5lblEmail = (TextView) findViewById(R.id.card5lblEmail);

			final ImageView card5ImgLogo = (ImageView) findViewById(R.id.card5ImgLogo);

			card5lblFullName.setText(txtname);
			card5lblJobTitle.setText(txtjob);
			card5lblPhone.setText("phone:" + txtphone);
			card5lblEmail.setText("email:" + txtemail);

			btnDefaultColor.setBackgroundDrawable(getResources().getDrawable(R.drawable.card5defaultroundbutton));

			if (b != null) {
				card5ImgLogo.setImageBitmap(b);
			}


			card1.setVisibility(View.GONE);
			card2.setVisibility(View.GONE);
			card3.setVisibility(View.GONE);
			card4.setVisibility(View.GONE);
			card5.setVisibility(View.VISIBLE);
			card6.setVisibility(View.GONE);
			card7.setVisibility(View.GONE);
			card8.setVisibility(View.GONE);
			card9.setVisibility(View.GONE);
		}
		else if (position == 5) {
			// Template 5 writes the phone value into both card6lblPhoneTitle and card6lblPhone.
			final TextView card6lblFullName = (TextView) findViewById(R.id.card6lblName);
			final TextView card6lblPhoneTitle = (TextView) findViewById(R.id.card6lblPhoneTitle);
			final TextView card6lblPhone = (TextView) findViewById(R.id.card6lblPhone);
			final TextView card6lblEmail = (TextView) findViewById(R.id.card6lblEmail);

			final ImageView card6ImgLogo = (ImageView) findViewById(R.id.card6ImgLogo);

			card6lblFullName.setText(txtname);
			card6lblPhoneTitle.setText("phone:" + txtphone);
			card6lblPhone.setText("phone:" + txtphone);
			card6lblEmail.setText("email:" + txtemail);

			btnDefaultColor.setBackgroundDrawable(getResources().getDrawable(R.drawable.card6defaultroundbutton));
			if (b != null) {
				card6ImgLogo.setImageBitmap(b);
			}

			card1.setVisibility(View.GONE);
			card2.setVisibility(View.GONE);
			card3.setVisibility(View.GONE);
			card4.setVisibility(View.GONE);
			card5.setVisibility(View.GONE);
			card6.setVisibility(View.VISIBLE);
			card7.setVisibility(View.GONE);
			card8.setVisibility(View.GONE);
			card9.setVisibility(View.GONE);
		}
		else if (position == 6) {
			// Templates 6, 7 and 8 show only name, job title and phone, so their TextView helpers
			// recolour three labels each.
			final TextView card7lblJobTitle = (TextView) findViewById(R.id.card7lblJobTitle);
			final TextView card7lblFullName = (TextView) findViewById(R.id.card7lblName);
			final TextView card7lblPhone = (TextView) findViewById(R.id.card7lblPhone);


			final ImageView card7ImgLogo = (ImageView) findViewById(R.id.card7ImgLogo);

			card7lblFullName.setText(txtname);
			card7lblJobTitle.setText(txtjob);
			card7lblPhone.setText("phone:" + txtphone);

			btnDefaultColor.setBackgroundDrawable(getResources().getDrawable(R.drawable.card7defaultroundbutton));
			if (b != null) {
				card7ImgLogo.setImageBitmap(b);
			}

			card1.setVisibility(View.GONE);
			card2.setVisibility(View.GONE);
			card3.setVisibility(View.GONE);
			card4.setVisibility(View.GONE);
			card5.setVisibility(View.GONE);
			card6.setVisibility(View.GONE);
			card7.setVisibility(View.VISIBLE);
			card8.setVisibility(View.GONE);
			card9.setVisibility(View.GONE);
		}
		else if (position == 7) {
			final TextView card8lblJobTitle = (TextView) findViewById(R.id.card8lbljobtitle);
			final TextView card8lblFullName = (TextView) findViewById(R.id.card8lblName);
			final TextView card8lblPhone = (TextView) findViewById(R.id.card8lblPhone);

			final ImageView card8ImgLogo = (ImageView) findViewById(R.id.card8ImgLogo);

			card8lblFullName.setText(txtname);
			card8lblJobTitle.setText(txtjob);
			card8lblPhone.setText("phone:" + txtphone);

			btnDefaultColor.setBackgroundDrawable(getResources().getDrawable(R.drawable.card8defaultroundbutton));

			// On LOLLIPOP and later the centre panel's current background, which the layout must
			// supply since getBackground() is dereferenced, is made transparent and then replaced
			// by a GradientDrawable with a stroke and no fill colour, giving an outline over the
			// card's own background. Older versions get a prebuilt gradient resource instead.
			if(currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP){
				card8CenterLayout.getBackground().setAlpha(0);

				int strokeWidth = borderWidth;
				int strokeColor = borderColor;
				GradientDrawable gd = new GradientDrawable();
				gd.setStroke(strokeWidth, strokeColor);
				card8CenterLayout.setBackgroundDrawable(gd);

			}else{
				card8CenterLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.card8centergradientbg));

			}


			// Setting a background drawable can replace the view's padding with the drawable's
			// own, so the pixel padding from onCreate is applied again after every background
			// change; the colour handlers repeat this step for the same reason.
			card8CenterLayout.setPadding(left, top, right, bottom);

			if (b != null) {
				card8ImgLogo.setImageBitmap(b);
			}

			card1.setVisibility(View.GONE);
			card2.setVisibility(View.GONE);
			card3.setVisibility(View.GONE);
			card4.setVisibility(View.GONE);
			card5.setVisibility(View.GONE);
			card6.setVisibility(View.GONE);
			card7.setVisibility(View.GONE);
			card8.setVisibility(View.VISIBLE);
			card9.setVisibility(View.GONE);
		}
		else if (position == 8) {
			// Template 8's centre panel keeps its layout background here; only the colour handlers
			// change its alpha.
			final TextView card9lblJobTitle = (TextView) findViewById(R.id.card9lblJobTitle);
			final TextView card9lblFullName = (TextView) findViewById(R.id.card9lblName);
			final TextView card9lblPhone = (TextView) findViewById(R.id.card9lblPhone);

			final ImageView card9ImgLogo = (ImageView) findViewById(R.id.card9ImgLogo);

			card9lblFullName.setText(txtname);
			card9lblJobTitle.setText(txtjob);
			card9lblPhone.setText("phone:" + txtphone);

			btnDefaultColor.setBackgroundDrawable(getResources().getDrawable(R.drawable.card9defaultroundbutton));

			if (b != null) {
				card9ImgLogo.setImageBitmap(b);
			}

			card1.setVisibility(View.GONE);
			card2.setVisibility(View.GONE);
			card3.setVisibility(View.GONE);
			card4.setVisibility(View.GONE);
			card5.setVisibility(View.GONE);
			card6.setVisibility(View.GONE);
			card7.setVisibility(View.GONE);
			card8.setVisibility(View.GONE);
			card9.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Holds the last captured card image. Only btnShareTap assigns it, and both save and share
	 * read it, so it stays null until the first capture and keeps its old value if no card is
	 * visible.
	 */
	Bitmap bitmapShare;

	/**
	 * Has the public void (View) form that a layout android:onClick attribute needs. Checks card1
	 * to card9 in order and captures the first visible one, then opens the picker; the capture
	 * happens before the dialog so the image reflects the colours chosen so far.
	 */
	public void btnShareTap(View v) {

		if (card1.getVisibility() == View.VISIBLE) {
			bitmapShare = viewToBitmap(card1);
		}
		else if (card2.getVisibility() == View.VISIBLE) {
			bitmapShare = viewToBitmap(card2);
		}
		else if (card3.getVisibility() == View.VISIBLE) {
			bitmapShare = viewToBitmap(card3);
		}
		else if (card4.getVisibility() == View.VISIBLE) {
			bitmapShare = viewToBitmap(card4);
		}
		else if (card5.getVisibility() == View.VISIBLE) {
			bitmapShare = viewToBitmap(card5);
		}
		else if (card6.getVisibility() == View.VISIBLE) {
			bitmapShare = viewToBitmap(card6);
		}
		else if (card7.getVisibility() == View.VISIBLE) {
			bitmapShare = viewToBitmap(card7);
		}
		else if (card8.getVisibility() == View.VISIBLE) {
			bitmapShare = viewToBitmap(card8);
		}
		else if (card9.getVisibility() == View.VISIBLE) {
			bitmapShare = viewToBitmap(card9);
		}

		// The two labels travel under the "arraylist" key; their order matters, because
		// didSelectValueFromPicker treats index 0 as save and any other index as share.
		DialogFragment pickerFragment = new PickerDialogFragment();

		Bundle bundle = new Bundle();
		bundle.putStringArray("arraylist", new String[] { "Save In Gallery", "Share" });
		pickerFragment.setArguments(bundle);

		pickerFragment.show(getSupportFragmentManager(), "picker");
	}

	/**
	 * Writes the captured card to one fixed file, TrueCards/TrueCards on external storage, so each
	 * share overwrites the last. The share intent is sent only if the write succeeds.
	 */
	void imageShare() {
		// The directory is created on demand; the file name has no extension, so the intent's MIME
		// type below is what marks it as an image.
		final String file_path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/TrueCards";
		final File dir = new File(file_path);
		if (!dir.exists())
			dir.mkdirs();
		final File file = new File(dir, "TrueCards");
		try {
			final FileOutputStream fOut = new FileOutputStream(file);
			// PNG is lossless and ignores the quality argument, so 85 here and 100 in the save
			// path produce the same encoding.
			bitmapShare.compress(Bitmap.CompressFormat.PNG, 85, fOut);
			fOut.flush();
			fOut.close();

		} catch (final Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Your Visiting Card Could Not Be Shared", Toast.LENGTH_SHORT).show();
			return;
		}

		// A file URI to the shared location; the receiving app reads the image from that path
		// through EXTRA_STREAM.
		final Uri uri = Uri.fromFile(file);

		// ACTION_SEND with a subject, promotional text and the image stream; wrapping it in
		// createChooser asks the user to pick a target app every time, rather than reusing a
		// remembered default.
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Make Your Own Visiting Cards in True Cards");
		intent.putExtra(Intent.EXTRA_TEXT, "Create Your Own Visiting Cards in a minute from TrueCards" + " \n "
				+ "Download Today from Play Store" + " \n "
				+ "https://play.google.com/store/apps/details?id=com.privetix.truecards");
		intent.putExtra(Intent.EXTRA_STREAM, uri);

		startActivity(Intent.createChooser(intent, "Share"));
	}

	/**
	 * Renders the view into a new ARGB_8888 bitmap of its current size, so it must run after
	 * layout: a zero width or height makes createBitmap throw IllegalArgumentException. At 4 bytes
	 * per pixel, a 1000 x 600 card takes 1000 * 600 * 4 = 2,400,000 bytes.
	 */
	public Bitmap viewToBitmap(FrameLayout view) {
		final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * Restores the look each template had on load. Templates 0 to 2, 6 and 8 get a solid colour
	 * and templates 3 to 5 and 7 a drawable resource. Labels return to each template's own text
	 * colour, and card8 and card9 also get their centre panels reset.
	 */
	public void btnDefaultTap(View v) {

		if (position == 0) {
			final GradientDrawable gd_card1 = new GradientDrawable();
			gd_card1.setColor(getResources().getColor(R.color.white)); // the background color

			card1.setBackgroundDrawable(gd_card1);
			card1TextView(getResources().getColor(R.color.black));
		}
		else if (position == 1) {

			final GradientDrawable gd_card2 = new GradientDrawable();
			gd_card2.setColor(getResources().getColor(R.color.white)); // the background color

			card2.setBackgroundDrawable(gd_card2);
			card2TextView(getResources().getColor(R.color.black));

		}
		else if (position == 2) {

			final GradientDrawable gd_card3 = new GradientDrawable();
			gd_card3.setColor(getResources().getColor(R.color.card3DefaultBG)); // the background color

			card3.setBackgroundDrawable(gd_card3);
			card3TextView(getResources().getColor(R.color.white));
		}
		else if (position == 3) {
			card4.setBackgroundDrawable(getResources().getDrawable(R.drawable.card4gradientbg));
			card4TextView(getResources().getColor(R.color.black));
		}
		else if (position == 4) {
			card5.setBackgroundDrawable(getResources().getDrawable(R.drawable.card5gradientbg));
			card5TextView(getResources().getColor(R.color.card5TextColor));
		}
		else if (position == 5) {
			card6.setBackgroundDrawable(getResources().getDrawable(R.drawable.card6gradientbg));
			card6TextView(getResources().getColor(R.color.white));
		}
		else if (position == 6) {
			// Template 6 uses setBackgroundColor, not a drawable, for its default background.
			card7.setBackgroundColor(getResources().getColor(R.color.card7DefaultBG));
			card7TextView(getResources().getColor(R.color.card7DefaultFG));
		}
		else if (position == 7) {
			// card8's outer background and its centre panel are both reset, so the panel outline
			// or gradient matches the default look whichever colour was chosen earlier.
			card8.setBackgroundDrawable(getResources().getDrawable(R.drawable.card8gradientbg));

			if(currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP){
				card8CenterLayout.getBackground().setAlpha(0);

				int strokeWidth = borderWidth;
				final int strokeColor = borderColor;
				final GradientDrawable gd = new GradientDrawable();
				gd.setStroke(strokeWidth, strokeColor);
				card8CenterLayout.setBackgroundDrawable(gd);

			}else{
				card8CenterLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.card8centergradientbg));

			}

			card8CenterLayout.setPadding(left, top, right, bottom);
			card8TextView(getResources().getColor(R.color.black));
		}
		else if (position == 8) {
			final GradientDrawable gd_card9 = new GradientDrawable();
			gd_card9.setColor(getResources().getColor(R.color.card9DefaultBG)); // the background color

			card9.setBackgroundDrawable(gd_card9);
			// Replacing the centre panel's drawable with card9centershadow discards the 70 alpha
			// that the colour taps set on the previous one.
			card9CenterLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.card9centershadow));
			card9TextView(getResources().getColor(R.color.card9DefaultFG));
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void btnBlueTap(View v) {

		final GradientDrawable gd_card = new GradientDrawable();
		gd_card.setColor(getResources().getColor(R.color.darkblue)); // the background color
		if (position == 0) {

			card1.setBackgroundDrawable(gd_card);
			card1TextView(getResources().getColor(R.color.white));
		}
		else if (position == 1) {
			card2.setBackgroundDrawable(gd_card);
			card2TextView(getResources().getColor(R.color.white));

		}
		else if (position == 2) {

			card3.setBackgroundDrawable(gd_card);
			card3TextView(getResources().getColor(R.color.white));
		}
		else if (position == 3) {

			card4.setBackgroundDrawable(getResources().getDrawable(R.drawable.bluegradientbg));
			card4TextView(getResources().getColor(R.color.white));
		}
		else if (position == 4) {

			card5.setBackgroundDrawable(getResources().getDrawable(R.drawable.bluegradientbg));
			card5TextView(getResources().getColor(R.color.white));

		}
		else if (position == 5) {

			card6.setBackgroundDrawable(getResources().getDrawable(R.drawable.bluegradientbg));
			// Unlike the other blue branches, template 5 uses card5TextColor for its labels.
			card6TextView(getResources().getColor(R.color.card5TextColor));
		}
		else if (position == 6) {
			card7.setBackgroundDrawable(gd_card);
			card7TextView(getResources().getColor(R.color.white));
		}
		else if (position == 7) {

			// On LOLLIPOP and later the centre panel gets a blue fill with the white 2 px stroke;
			// older versions get a blue gradient resource. The outer card gets bluegradientbg
			// after this, and the padding is set again after both changes.
			if(currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP){
				card8CenterLayout.getBackground().setAlpha(0);

				int strokeWidth = borderWidth;
				final int strokeColor = borderColor;

				final int fillColor = getResources().getColor(R.color.blue);
				final GradientDrawable gd = new GradientDrawable();
				gd.setColor(fillColor);
				gd.setStroke(strokeWidth, strokeColor);
				card8CenterLayout.setBackgroundDrawable(gd);


			}else{
				card8CenterLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.card8centerbluegradientbg));

			}

			card8.setBackgroundDrawable(getResources().getDrawable(R.drawable.bluegradientbg));

			card8CenterLayout.setPadding(left, top, right, bottom);
			card8TextView(getResources().getColor(R.color.white));
		}
		else if (position == 8) {
			card9.setBackgroundDrawable(gd_card);
			// Only the alpha of card9's existing centre background changes here, so the panel
			// becomes mostly see-through over the new card colour instead of being replaced.
			card9CenterLayout.getBackground().setAlpha(card9CenterLayoutAlpha);
			card9TextView(getResources().getColor(R.color.card9DefaultFG));
		}

	}

	/**
	 * Same structure as btnBlueTap with a dark red fill and the red gradient resources; every
	 * template except 8 gets white labels, and template 8 keeps card9DefaultFG.
	 */
	public void btnRedTap(View v) {

		final GradientDrawable gd_card = new GradientDrawable();
		gd_card.setColor(getResources().getColor(R.color.darkred)); // the background color
		if (position == 0) {

			card1.setBackgroundDrawable(gd_card);
			card1TextView(getResources().getColor(R.color.white));
		}
		else if (position == 1) {
			card2.setBackgroundDrawable(gd_card);
			card2TextView(getResources().getColor(R.color.white));

		}
		else if (position == 2) {

			card3.setBackgroundDrawable(gd_card);
			card3TextView(getResources().getColor(R.color.white));
		}
		else if (position == 3) {

			card4.setBackgroundDrawable(getResources().getDrawable(R.drawable.redgradientbg));
			card4TextView(getResources().getColor(R.color.white));
		}
		else if (position == 4) {

			card5.setBackgroundDrawable(getResources().getDrawable(R.drawable.redgradientbg));
			card5TextView(getResources().getColor(R.color.white));

		}
		else if (position == 5) {
			card6.setBackgroundDrawable(getResources().getDrawable(R.drawable.redgradientbg));
			card6TextView(getResources().getColor(R.color.white));
		}
		else if (position == 6) {
			card7.setBackgroundDrawable(gd_card);
			card7TextView(getResources().getColor(R.color.white));
		}
		else if (position == 7) {

			// Template 7 on LOLLIPOP and later gets a red filled panel with the white stroke,
			// otherwise a red gradient resource; the outer card's red gradient is set afterwards.
			if(currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP){
				card8CenterLayout.getBackground().setAlpha(0);

				int strokeWidth = borderWidth;
				final int strokeColor = borderColor;
				final int fillColor = getResources().getColor(R.color.red);
				final GradientDrawable gd = new GradientDrawable();
				gd.setColor(fillColor);
				gd.setStroke(strokeWidth, strokeColor);
				card8CenterLayout.setBackgroundDrawable(gd);


			}else{
				card8CenterLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.card8centerredgradientbg));

			}
			card8.setBackgroundDrawable(getResources().getDrawable(R.drawable.redgradientbg));

			card8CenterLayout.setPadding(left, top, right, bottom);
			card8TextView(getResources().getColor(R.color.white));
		}
		else if (position == 8) {
			card9.setBackgroundDrawable(gd_card);
			card9CenterLayout.getBackground().setAlpha(card9CenterLayoutAlpha);
			card9TextView(getResources().getColor(R.color.card9DefaultFG));
		}
	}

	/**
	 * Same structure as the other colour handlers with a dark green fill and green gradient
	 * resources; labels turn white except on template 8, which keeps card9DefaultFG.
	 */
	public void btnGreenTap(View v) {

		final GradientDrawable gd_card = new GradientDrawable();
		gd_card.setColor(getResources().getColor(R.color.darkgreen)); // the background color

		if (position == 0) {

			card1.setBackgroundDrawable(gd_card);
			card1TextView(getResources().getColor(R.color.white));

		}
		else if (position == 1) {
			card2.setBackgroundDrawable(gd_card);
			card2TextView(getResources().getColor(R.color.white));

		}
		else if (position == 2) {

			card3.setBackgroundDrawable(gd_card);
			card3TextView(getResources().getColor(R.color.white));
		}
		else if (position == 3) {
			card4.setBackgroundDrawable(getResources().getDrawable(R.drawable.greengradientbg));
			card4TextView(getResources().getColor(R.color.white));
		}
		else if (position == 4) {
			card5.setBackgroundDrawable(getResources().getDrawable(R.drawable.greengradientbg));
			card5TextView(getResources().getColor(R.color.white));

		}
		else if (position == 5) {
			card6.setBackgroundDrawable(getResources().getDrawable(R.drawable.greengradientbg));
			card6TextView(getResources().getColor(R.color.white));
		}
		else if (position == 6) {
			card7.setBackgroundDrawable(gd_card);
			card7TextView(getResources().getColor(R.color.white));
		}
		else if (position == 7) {

			// The green centre panel follows the same version split as the other colours, with the
			// green fill and the white stroke on LOLLIPOP and later.
			if(currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP){
				card8CenterLayout.getBackground().setAlpha(0);

				int strokeWidth = borderWidth;
				final int strokeColor = borderColor;
				final int fillColor = getResources().getColor(R.color.green);
				final GradientDrawable gd = new GradientDrawable();
				gd.setColor(fillColor);
				gd.setStroke(strokeWidth, strokeColor);
				card8CenterLayout.setBackgroundDrawable(gd);


			}else{
				card8CenterLayout.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.card8centergreengradientbg));

			}
			card8.setBackgroundDrawable(getResources().getDrawable(R.drawable.greengradientbg));

			card8CenterLayout.setPadding(left, top, right, bottom);
			card8TextView(getResources().getColor(R.color.white));
		}
		else if (position == 8) {
			card9.setBackgroundDrawable(gd_card);
			card9CenterLayout.getBackground().setAlpha(card9CenterLayoutAlpha);
			card9TextView(getResources().getColor(R.color.card9DefaultFG));
		}
	}

	/**
	 * Each TextView helper recolours exactly the labels its template fills in onCreate; logos are
	 * left alone. Every id must resolve to a TextView in the current layout, since the result of
	 * findViewById is cast and used without a check.
	 */
	void card1TextView(int color) {
		final int[] ids = { R.id.card1lbl_company_name, R.id.card1lbl_full_name, R.id.card1lbl_job_title,
				R.id.card1lbl_phone };
		for (int id : ids) {
			TextView t = (TextView) findViewById(id);
			t.setTextColor(color);
		}
	}

	/**
	 * Five labels for template 1, including the email label that template 0 lacks.
	 */
	void card2TextView(int color) {
		final int[] ids = { R.id.card2lblCompanyName, R.id.card2lblFullName, R.id.card2lblJobTitle,
				R.id.card2lblPhone, R.id.card2lblEmail };
		for (int id : ids) {
			TextView t = (TextView) findViewById(id);
			t.setTextColor(color);
		}
	}

	void card3TextView(int color) {
		final int[] ids = { R.id.card3lblCompanyName, R.id.card3lblFullName, R.id.card3lblJobTitle,
				R.id.card3lblPhone, R.id.card3lblEmail };
		for (int id : ids) {
			TextView t = (TextView) findViewById(id);
			t.setTextColor(color);
		}
	}

	/**
	 * The name id here is card4lblName, matching the lookup in onCreate.
	 */
	void card4TextView(int color) {
		final int[] ids = { R.id.card4lblCompanyName, R.id.card4lblName, R.id.card4lblJobTitle, R.id.card4lblPhone,
				R.id.card4lblEmail };
		for (int id : ids) {
			TextView t = (TextView) findViewById(id);
			t.setTextColor(color);
		}
	}

	void card5TextView(int color) {
		final int[] ids = { R.id.card5lblName, R.id.card5lblJobTitle, R.id.card5lblPhone, R.id.card5lblEmail };
		for (int id : ids) {
			TextView t = (TextView) findViewById(id);
			t.setTextColor(color);
		}
	}

	/**
	 * Includes card6lblPhoneTitle, which onCreate fills with the phone value.
	 */
	void card6TextView(int color) {
		final int[] ids = { R.id.card6lblName, R.id.card6lblPhoneTitle, R.id.card6lblPhone, R.id.card6lblEmail };
		for (int id : ids) {
			TextView t = (TextView) findViewById(id);
			t.setTextColor(color);
		}
	}

	/**
	 * Templates 6 to 8 have three labels each: name, job title and phone.
	 */
	void card7TextView(int color) {
		final int[] ids = { R.id.card7lblName, R.id.card7lblJobTitle, R.id.card7lblPhone };
		for (int id : ids) {
			TextView t = (TextView) findViewById(id);
			t.setTextColor(color);
		}
	}

	void card8TextView(int color) {
		final int[] ids = { R.id.card8lblName, R.id.card8lbljobtitle, R.id.card8lblPhone };
		for (int id : ids) {
			TextView t = (TextView) findViewById(id);
			t.setTextColor(color);
		}
	}

	void card9TextView(int color) {
		final int[] ids = { R.id.card9lblName, R.id.card9lblJobTitle, R.id.card9lblPhone };
		for (int id : ids) {
			TextView t = (TextView) findViewById(id);
			t.setTextColor(color);
		}
	}

	/**
	 * Orange backgrounds use black labels on every template, the one colour handler where card9
	 * also turns black.
	 */
	public void btnOrangeTap(View v) {

		final GradientDrawable gd_card = new GradientDrawable();
		gd_card.setColor(getResources().getColor(R.color.darkorange)); // the background color

		if (position == 0) {

			card1.setBackgroundDrawable(gd_card);
			card1TextView(getResources().getColor(R.color.black));
		}
		else if (position == 1) {
			card2.setBackgroundDrawable(gd_card);
			card2TextView(getResources().getColor(R.color.black));

		}
		else if (position == 2) {

			card3.setBackgroundDrawable(gd_card);
			card3TextView(getResources().getColor(R.color.black));
		}
		else if (position == 3) {

			card4.setBackgroundDrawable(getResources().getDrawable(R.drawable.orangegradientbg));
			card4TextView(getResources().getColor(R.color.black));
		}
		else if (position == 4) {

			card5.setBackgroundDrawable(getResources().getDrawable(R.drawable.orangegradientbg));
			card5TextView(getResources().getColor(R.color.black));

		}

		else if (position == 5) {

			card6.setBackgroundDrawable(getResources().getDrawable(R.drawable.orangegradientbg));
			card6TextView(getResources().getColor(R.color.black));
		}

		else if (position == 6) {
			card7.setBackgroundDrawable(gd_card);
			card7TextView(getResources().getColor(R.color.black));
		}
		else if (position == 7) {
			// For template 7 the outer orange gradient is set before the centre panel, which on
			// LOLLIPOP and later gets an orange fill with the white stroke, otherwise the orange
			// centre resource.
			card8.setBackgroundDrawable(getResources().getDrawable(R.drawable.orangegradientbg));

			if(currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP){
				card8CenterLayout.getBackground().setAlpha(0);

				int strokeWidth = borderWidth;
				final int strokeColor = borderColor;
				final int fillColor = getResources().getColor(R.color.orange);
				final GradientDrawable gd = new GradientDrawable();
				gd.setColor(fillColor);
				gd.setStroke(strokeWidth, strokeColor);
				card8CenterLayout.setBackgroundDrawable(gd);


			}else{
				card8CenterLayout.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.card8centerorangegradientbg));

			}
			card8CenterLayout.setPadding(left, top, right, bottom);
			card8TextView(getResources().getColor(R.color.black));

		}
		else if (position == 8) {
			card9.setBackgroundDrawable(gd_card);
			card9CenterLayout.getBackground().setAlpha(card9CenterLayoutAlpha);
			card9TextView(getResources().getColor(R.color.black));
		}
	}

	/**
	 * Brown uses a solid brown fill on templates 0 to 2, 6 and 8 and the brown gradient resource
	 * on 3 to 5 and 7, with white labels throughout.
	 */
	public void btnBrownTap(View v) {

		final GradientDrawable gd_card = new GradientDrawable();
		gd_card.setColor(getResources().getColor(R.color.brown)); // the background color

		if (position == 0) {

			card1.setBackgroundDrawable(gd_card);
			card1TextView(getResources().getColor(R.color.white));
		}
		else if (position == 1) {
			card2.setBackgroundDrawable(gd_card);
			card2TextView(getResources().getColor(R.color.white));

		}
		else if (position == 2) {

			card3.setBackgroundDrawable(gd_card);
			card3TextView(getResources().getColor(R.color.white));
		}
		else if (position == 3) {

			card4.setBackgroundDrawable(getResources().getDrawable(R.drawable.browngradientbg));
			card4TextView(getResources().getColor(R.color.white));
		}
		else if (position == 4) {

			card5.setBackgroundDrawable(getResources().getDrawable(R.drawable.browngradientbg));
			card5TextView(getResources().getColor(R.color.white));

		}

		else if (position == 5) {

			card6.setBackgroundDrawable(getResources().getDrawable(R.drawable.browngradientbg));
			card6TextView(getResources().getColor(R.color.white));
		}
		else if (position == 6) {
			card7.setBackgroundDrawable(gd_card);
			card7TextView(getResources().getColor(R.color.white));
		}
		else if (position == 7) {
			card8.setBackgroundDrawable(getResources().getDrawable(R.drawable.browngradientbg));

			// The brown centre panel uses the lighter brownlight fill with the white stroke; this
			// branch replaces the background without setting the old one's alpha to 0 first.
			if(currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP){
				int strokeWidth = borderWidth;
				final int strokeColor = borderColor;
				final int fillColor = getResources().getColor(R.color.brownlight);
				final GradientDrawable gd = new GradientDrawable();
				gd.setColor(fillColor);
				gd.setStroke(strokeWidth, strokeColor);
				card8CenterLayout.setBackgroundDrawable(gd);


			}else{
				card8CenterLayout.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.card8centerbrowngradientbg));

			}
			card8CenterLayout.setPadding(left, top, right, bottom);
			card8TextView(getResources().getColor(R.color.white));

		}

		else if (position == 8) {
			card9.setBackgroundDrawable(gd_card);
			card9CenterLayout.getBackground().setAlpha(card9CenterLayoutAlpha);
			card9TextView(getResources().getColor(R.color.white));
		}
	}

	/**
	 * Asks the system media scanner to index the file at the given URI so it shows up in gallery
	 * apps; it only sends a broadcast and does not wait for the scan.
	 */
	private static void scanFile(Context context, Uri imageUri) {
		final Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scanIntent.setData(imageUri);
		context.sendBroadcast(scanIntent);
	}

	/**
	 * Receives the picker row chosen in btnShareTap: index 0 saves bitmapShare as a new PNG in a
	 * "True Cards" folder on external storage, and every other index shares it through imageShare.
	 */
	@Override
	public void didSelectValueFromPicker(int selectedIndex) {

		if (selectedIndex == 0) {

			// Root of the external storage.
			final File filepath = Environment.getExternalStorageDirectory();

			// Set up an album for this app.
			final File dir = new File(filepath.getPath() + "/True Cards/");
			// mkdirs also creates missing parent folders; its result is not checked, so a failure
			// only shows up as the write exception below.
			dir.mkdirs();
			final Calendar c = Calendar.getInstance();
			System.out.println("Current time => " + c.getTime());

			// Set the name of the bitmap to be the current time.
			final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			final File file = new File(dir, "card_" + timeStamp + ".png");

			// The toast tells whether the write succeeded.
			try {
				final FileOutputStream output = new FileOutputStream(file);

				// Full-size PNG of the captured card; the quality value has no effect for PNG.
				bitmapShare.compress(Bitmap.CompressFormat.PNG, 100, output);
				scanFile(getApplicationContext(), Uri.fromFile(file));
				output.flush();
				output.close();
				// Any exception from opening, compressing or closing the stream skips this toast
				// and shows the failure toast instead.
				Toast.makeText(this, "Your Visiting Card Created", Toast.LENGTH_SHORT).show();
			} catch (final Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "Your Visiting Card Could Not Be Saved", Toast.LENGTH_SHORT).show();
			}
		}
		else {
			// Any index other than 0 leads to sharing, which writes the same bitmap to the fixed
			// shared file.
			imageShare();
		}
	}
}
