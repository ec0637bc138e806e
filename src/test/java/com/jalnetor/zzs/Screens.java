/*
 * Helpers that start activities the way the app does and push work forward on the paused main
 * looper. waitUntil is the core helper: it advances the looper's clock in 100 ms steps and sleeps
 * briefly so background threads progress, and it fails after 15 seconds of real time. pass and
 * next are both built on it.
 */
package com.jalnetor.zzs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Test helper: starts screens as the app does and lets background work and timers run. */
public final class Screens {

	private Screens() {
	}

	/** Starts the stub server once and points the code's hosts at it. */
	public static StubServer server() {
		return StubServer.start();
	}

	/** Runs the main looper, 100 ms of clock a step, until the condition holds (15 s of real time at most). */
	public static void waitUntil(BooleanSupplier condition) {
		// The deadline uses real time, because the looper's clock moves only when the loop
		// advances it.
		long end = System.currentTimeMillis() + 15000;
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached");
			}
			// Moves the looper clock forward and runs the tasks that fall due. Delayed posts
			// complete only through this.
			looper.idleFor(Duration.ofMillis(100));
			try {
				// The real sleep lets background threads finish work that the condition depends
				// on.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Runs the tasks that are due now, so the callbacks posted along with the condition's
		// change are done before the caller goes on.
		looper.idle();
	}

	/** Lets time pass on the main looper (and real time for background threads). */
	public static void pass(long millis) {
		final long end = System.currentTimeMillis() + millis;
		// Waits on the wall clock. The looper clock moves forward by 100 ms on every pass, so it
		// ends at least as far ahead.
		waitUntil(() -> System.currentTimeMillis() >= end);
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the next activity that the given one starts, and starts it with that intent. */
	public static Activity next(Activity from) {
		// The array lets the lambda hand back the intent it found. getNextStartedActivity consumes
		// that intent, so it has to be stored on the call that returns it.
		final Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return open(started[0]);
	}

	/** Starts the activity that an intent names. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) {
		try {
			// The class to start is the one named by the intent's explicit component.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return start(type, intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
