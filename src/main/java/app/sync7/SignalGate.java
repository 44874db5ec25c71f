/*
 * Lets threads block on one shared monitor for a fixed timeout of 2, 5, 7 or 10 seconds, and lets
 * other threads end those waits early. Each await method sets its own pending flag. The matching
 * signal method calls notifyAll only while that flag is set, then clears it. Because all waiters
 * share one monitor, a single notifyAll wakes every current waiter, whatever it waits for.
 */
package app.sync7;

/**
 * Timed waits on one shared lock. Each await method returns true when it was
 * woken before its timeout ran out.
 */
public final class SignalGate {
	/**
	 * These flags are read and written only while holding lock.
	 */
	private static boolean longWaitPending;
	private static boolean fiveSecondWaitPending;
	private static boolean mediumWaitPending;
	private static boolean shortWaitPending;
	private static boolean pauseWaitPending = false;
	private static Object lock = new Object();

	public static boolean awaitShortSignal() {
		long msStart = System.currentTimeMillis();
		synchronized (lock) {
			shortWaitPending = true;
			try {
				// An interrupt is swallowed, so it also ends the wait early and is reported as
				// woken.
				lock.wait(2000L);
			} catch (InterruptedException ignore) {
			}
		}
		// Woken after 1500 ms gives 1500 < 2000, so true; a timeout returns at 2000 ms or later,
		// so false.
		return System.currentTimeMillis() - msStart < 2000L;
	}

	public static void signalShortWait() {
		synchronized (lock) {
			if (shortWaitPending) {
				lock.notifyAll();
				shortWaitPending = false;
			}
		}
	}

	public static void signalMediumWait() {
		synchronized (lock) {
			if (mediumWaitPending) {
				lock.notifyAll();
				mediumWaitPending = false;
			}
		}

	}

	public static void resetAllWaits() {
		synchronized (lock) {
			// Wakes every waiter regardless of flags, then clears these flags so a signal before
			// the next await does nothing.
			lock.notifyAll();
			pauseWaitPending = false;
			shortWaitPending = false;
			mediumWaitPending = false;
			fiveSecondWaitPending = false;
		}
	}

	public static boolean awaitFiveSecondSignal() {
		long msStart = System.currentTimeMillis();
		synchronized (lock) {
			fiveSecondWaitPending = true;
			try {
				lock.wait(5000L);
			} catch (InterruptedException ignore) {
			}
		}
		return System.currentTimeMillis() - msStart < 5000L;
	}

	public static boolean awaitLongSignal() {
		long msStart = System.currentTimeMillis();
		synchronized (lock) {
			longWaitPending = true;
			try {
				lock.wait(10000L);
			} catch (InterruptedException ignore) {
			}
		}
		return System.currentTimeMillis() - msStart < 10000L;
	}

	public static void pauseBriefly() {
		synchronized (lock) {
			// Gives no result; signalPauseWait, resetAllWaits or any other notifyAll on lock ends
			// it early.
			pauseWaitPending = true;
			try {
				lock.wait(2000L);
			} catch (InterruptedException ignore) {
			}
		}

	}

	public static boolean awaitMediumSignal() {
		long msStart = System.currentTimeMillis();
		synchronized (lock) {
			mediumWaitPending = true;
			try {
				lock.wait(7000L);
			} catch (InterruptedException ignore) {
			}
		}
		return System.currentTimeMillis() - msStart < 7000L;
	}

	public static void signalLongWait() {
		synchronized (lock) {
			if (longWaitPending) {
				lock.notifyAll();
				longWaitPending = false;
			}
		}
	}

	public static void waitBriefly() {
		synchronized (lock) {
			try {
				// Sets no flag, so no signal method is aimed at it; only a notifyAll made for
				// another wait ends it early.
				lock.wait(2000L);
			} catch (InterruptedException ignore) {
			}
		}

	}

	public static void signalFiveSecondWait() {
		synchronized (lock) {
			if (fiveSecondWaitPending) {
				lock.notifyAll();
				fiveSecondWaitPending = false;
			}
		}
	}

	public static void signalPauseWait() {
		synchronized (lock) {
			if (pauseWaitPending) {
				lock.notifyAll();
				pauseWaitPending = false;
			}
		}
	}
}
