/*
 * Provides static timed waits of two, five, seven and ten seconds that other threads can end
 * early, all on one monitor. Each wait sets its own pending flag and then waits on the lock. The
 * matching release calls notifyAll only while that flag is set, then clears it. Because every wait
 * shares the lock, any notifyAll wakes all waiting threads, whichever wait they belong to.
 */
package app.timing;

public final class TimedWeltaLio {
	private static boolean holdPending = false;
	private static boolean shortWaitPending = false;
	private static boolean sevenSecondPending = false;
	private static boolean fiveSecondPending = false;
	private static boolean tenSecondPending = false;
	/**
	 * Single monitor for every wait; the flags are only read or written while holding it.
	 */
	private static final Object lock = new Object();

	/**
	 * Wakes every waiter and clears four flags; tenSecondPending is left unchanged.
	 */
	public static void releaseAll() {
		synchronized (lock) {
			lock.notifyAll();
			holdPending = false;
			shortWaitPending = false;
			sevenSecondPending = false;
			fiveSecondPending = false;
		}
	}

	public static void holdForTwoSeconds() {
		synchronized (lock) {
			holdPending = true;
			try {
				lock.wait(2000L);
			} catch (InterruptedException interruptedException) {
			}
		}
	}

	public static void releaseHold() {
		synchronized (lock) {
			if (holdPending) {
				lock.notifyAll();
				holdPending = false;
			}
		}
	}

	// Returns true when woken before the timeout ran out.
	public static boolean waitUpTo2s() {
		long startMillis = System.currentTimeMillis();
		synchronized (lock) {
			shortWaitPending = true;
			try {
				lock.wait(2000L);
			} catch (InterruptedException interruptedException) {
			}
		}
		// The result comes from elapsed time, so a wake from any release counts as early. For
		// example, a wake at 1200 ms gives true, and a timeout at 2000 ms or later gives false.
		return System.currentTimeMillis() - startMillis < 2000L;
	}

	public static void releaseShortWait() {
		synchronized (lock) {
			if (shortWaitPending) {
				lock.notifyAll();
				shortWaitPending = false;
			}
		}
	}

	public static boolean waitUpTo7s() {
		long startMillis = System.currentTimeMillis();
		synchronized (lock) {
			sevenSecondPending = true;
			try {
				lock.wait(7000L);
			} catch (InterruptedException interruptedException) {
			}
		}
		return System.currentTimeMillis() - startMillis < 7000L;
	}

	public static void releaseSevenSecondWait() {
		synchronized (lock) {
			if (sevenSecondPending) {
				lock.notifyAll();
				sevenSecondPending = false;
			}
		}
	}

	public static boolean waitUpTo5s() {
		long startMillis = System.currentTimeMillis();
		synchronized (lock) {
			fiveSecondPending = true;
			try {
				lock.wait(5000L);
			} catch (InterruptedException interruptedException) {
			}
		}
		return System.currentTimeMillis() - startMillis < 5000L;
	}

	public static void releaseFiveSecondWait() {
		synchronized (lock) {
			if (fiveSecondPending) {
				lock.notifyAll();
				fiveSecondPending = false;
			}
		}
	}

	public static boolean waitUpTo10s() {
		long startMillis = System.currentTimeMillis();
		synchronized (lock) {
			tenSecondPending = true;
			try {
				lock.wait(10000L);
			} catch (InterruptedException interruptedException) {
			}
		}
		return System.currentTimeMillis() - startMillis < 10000L;
	}

	public static void releaseTenSecondWait() {
		synchronized (lock) {
			if (tenSecondPending) {
				lock.notifyAll();
				tenSecondPending = false;
			}
		}
	}

	/**
	 * Sets no flag, so only another method's notifyAll can end this pause early.
	 */
	public static void pauseTwoSeconds() {
		synchronized (lock) {
			try {
				lock.wait(2000L);
			} catch (InterruptedException interruptedException) {
			}
		}
	}
}
