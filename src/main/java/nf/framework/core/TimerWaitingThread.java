/*
 * The background work's own time counts toward waitMillis, so when the post step runs, at least
 * waitMillis have passed since run() began.
 */
package nf.framework.core;

import android.app.Activity;

/**
 * Runs onAysncPreExecute in the background, then, unless it returned true, calls onUIPostExecute
 * on the UI thread once waitMillis have passed since start().
 */
public class TimerWaitingThread extends Thread {

	public interface ITimerWaitingThreadInter {
		/** Background work; true ends the thread without the post step. */
		boolean onAysncPreExecute();

		void onUIProgressParam(String param, long millisUntilFinished);

		void onUIPostExecute();
	}

	private final Activity activity;
	private final long waitMillis;
	private final ITimerWaitingThreadInter inter;

	public TimerWaitingThread(Activity activity, long waitMillis, ITimerWaitingThreadInter inter) {
		this.activity = activity;
		this.waitMillis = waitMillis;
		this.inter = inter;
	}

	@Override
	public void run() {
		long begin = System.currentTimeMillis();
		if (inter.onAysncPreExecute()) {
			return;
		}
		// With waitMillis 3000 and 1000 ms of work, left is 2000; with 4000 ms of work it is
		// negative and the post step runs at once.
		long left = waitMillis - (System.currentTimeMillis() - begin);
		if (left > 0) {
			try {
				Thread.sleep(left);
			} catch (InterruptedException e) {
				// An interrupted sleep ends the thread without calling onUIPostExecute.
				return;
			}
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				inter.onUIPostExecute();
			}
		});
	}

	/** Called from the background work; relays the values to onUIProgressParam on the UI thread. */
	public void onProgressParam(final String param, final long millisUntilFinished) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				inter.onUIProgressParam(param, millisUntilFinished);
			}
		});
	}
}
