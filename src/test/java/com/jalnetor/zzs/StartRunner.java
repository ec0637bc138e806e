/*
 * Follows the app from its first screen, one screen at a time, for up to 10 steps. Each step gives
 * a screen 3 seconds to load, then prints its visible texts and list sizes, saves a PNG, and opens
 * whatever intent the screen started. The first-use guide starts nothing by itself, so the runner
 * pages to its end and taps its start button. The run stops when a screen starts nothing.
 */
package com.jalnetor.zzs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalnetor.zzs.act.UserGuideActivity;
import com.jalnetor.zzs.banner.AdUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in its host. Starts the stub server, launches LoadingActivity (or the
 * activity named by -Dstart.activity, or the screen that a scanned code -Dstart.qr opens), follows each screen it starts, prints each screen's title and
 * what it shows, and saves a PNG of each screen under target/screens/. Not a test (surefire skips
 * the name); README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

	@Test
	public void run() throws Exception {
		Screens.server();
		// With no property set, the run begins at LoadingActivity.
		String name = System.getProperty("start.activity", "com.jalnetor.zzs.act.LoadingActivity");
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
		String code = System.getProperty("start.qr");
		if (code != null) {
			// a scanned code of this app, handled as the tab screen handles one
			Activity host = Robolectric.setupActivity(Activity.class);
			// The intent that the scan handler starts from a bare host becomes the first screen.
			AdUtils.onQrCodeEvent(host, code);
			intent = shadowOf(host).getNextStartedActivity();
		}
		Activity screen = Screens.open(intent);
		new File("target/screens").mkdirs();
		// The step limit ends a run whose screens keep starting one another, and a null screen
		// ends it early.
		for (int step = 1; screen != null && step <= 10; step++) {
			Screens.pass(3000);
			show(screen, step);
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next == null && screen instanceof UserGuideActivity) {
				// the first-use guide waits for the user: page to its end and tap its start button
				ViewPager pager = (ViewPager) screen.findViewById(R.id.zzsact_user_guide_pager);
				// The last page is count - 1, where the start button is.
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				Screens.pass(500);
				// The guide's last page takes the next step number and its own PNG, which also
				// counts against the 10-step limit.
				show(screen, ++step);
				screen.findViewById(R.id.zzsact_user_guide_start_btn).performClick();
				next = shadowOf(screen).getNextStartedActivity();
			}
			screen = next == null ? null : Screens.open(next);
		}
	}

	private static void show(Activity screen, int step) throws Exception {
		// For example, step 1 at LoadingActivity writes target/screens/1-LoadingActivity.png.
		String file = "target/screens/" + step + "-" + screen.getClass().getSimpleName() + ".png";
		System.out.println("== " + screen.getClass().getName() + "  title: " + screen.getTitle() + "  -> " + file);
		// A linked set prints each distinct line once, in the order it was first found in the view
		// tree.
		Set<String> lines = new LinkedHashSet<String>();
		describe(screen.getWindow().getDecorView(), lines);
		for (String line : lines) {
			System.out.println("   " + line);
		}
		View root = screen.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so a view that was never laid out still
		// gets a 1x1 image.
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		FileOutputStream out = new FileOutputStream(file);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static void describe(View view, Set<String> lines) {
		// A view that is GONE or INVISIBLE is skipped along with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			lines.add("list " + view.getClass().getSimpleName() + ": " + ((AdapterView<?>) view).getAdapter().getCount() + " rows");
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			lines.add("text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), lines);
			}
		}
	}
}
