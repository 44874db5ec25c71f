package app.sync4;

/**
 * TimedSignal — timed pause/release-all signal shared by all waiting threads.
 *
 * Each await method sets its own flag and waits on a shared lock for a fixed
 * duration; the matching release method wakes all waiters if that flag is set.
 *
 * Duration table:
 *   SHORT      =  2s
 *   MID_LONG   =  7s
 *   MEDIUM     =  5s
 *   LONG       = 10s
 *   HOLD       =  2s
 */
public final class TimedSignal {

    /**
     * Single monitor for every wait and notify here, so any release that fires wakes all waiting
     * threads, whichever method they entered by.
     */
    private static final Object lock = new Object();

    private static final long DURATION_SHORT = 2000L;
    private static final long DURATION_MID_LONG = 7000L;
    private static final long DURATION_MEDIUM = 5000L;
    private static final long DURATION_LONG = 10000L;

    private static boolean holding      = false;
    private static boolean shortWaiting = false;
    private static boolean midLongWaiting = false;
    private static boolean mediumWaiting = false;
    private static boolean longWaiting = false;

    /**
     * Pause for up to DURATION_SHORT ms, releasable by releaseShort or releaseAll.
     * @return true if woken before the timeout elapsed
     */
    public static boolean awaitShort() {
        final long start = System.currentTimeMillis();
        synchronized (lock) {
            // The flag is cleared only by a release call, never on timeout, so a later matching
            // release still wakes whoever is waiting then.
            shortWaiting = true;
            try { lock.wait(DURATION_SHORT); } catch (InterruptedException ignored) {}
        }
        // Elapsed wall-clock time decides the result: woken after 1200 ms of 2000 gives true,
        // while a full timeout gives false. An interrupt also ends the wait early and counts as
        // true.
        return (System.currentTimeMillis() - start) < DURATION_SHORT;
    }

    /**
     * Pause for up to DURATION_MID_LONG ms, releasable by releaseMidLong or releaseAll.
     * @return true if woken before the timeout elapsed
     */
    public static boolean awaitMidLong() {
        final long start = System.currentTimeMillis();
        synchronized (lock) {
            midLongWaiting = true;
            try { lock.wait(DURATION_MID_LONG); } catch (InterruptedException ignored) {}
        }
        return (System.currentTimeMillis() - start) < DURATION_MID_LONG;
    }

    /**
     * Pause for up to DURATION_MEDIUM ms, releasable by releaseMedium or releaseAll.
     * @return true if woken before the timeout elapsed
     */
    public static boolean awaitMedium() {
        final long start = System.currentTimeMillis();
        synchronized (lock) {
            mediumWaiting = true;
            try { lock.wait(DURATION_MEDIUM); } catch (InterruptedException ignored) {}
        }
        return (System.currentTimeMillis() - start) < DURATION_MEDIUM;
    }

    /**
     * Pause for up to DURATION_LONG ms, releasable by releaseLong or releaseAll.
     * @return true if woken before the timeout elapsed
     */
    public static boolean awaitLong() {
        final long start = System.currentTimeMillis();
        synchronized (lock) {
            longWaiting = true;
            try { lock.wait(DURATION_LONG); } catch (InterruptedException ignored) {}
        }
        return (System.currentTimeMillis() - start) < DURATION_LONG;
    }

    /** Pause for up to DURATION_SHORT ms, releasable by releaseHold or releaseAll. */
    public static void beginHold() {
        synchronized (lock) {
            holding = true;
            // Shares DURATION_SHORT, so a hold lasts at most 2 s.
            try { lock.wait(DURATION_SHORT); } catch (InterruptedException ignored) {}
        }
    }

    /** Wake all waiters if awaitMidLong was started. */
    public static void releaseMidLong() {
        synchronized (lock) {
            if (midLongWaiting) {
                lock.notifyAll();
                midLongWaiting = false;
            }
        }
    }

    /** Brief fixed pause that sets no flag. */
    public static void briefPause() {
        // With no flag of its own, this ends early only when releaseAll or another release whose
        // flag is set calls notifyAll.
        synchronized (lock) {
            try { lock.wait(DURATION_SHORT); } catch (InterruptedException ignored) {}
        }
    }

    /** Wake all waiters if beginHold was started. No-op otherwise. */
    public static void releaseHold() {
        synchronized (lock) {
            if (holding) {
                lock.notifyAll();
                holding = false;
            }
        }
    }

    /**
     * Wake all waiting threads and clear every flag except the long one.
     */
    public static void releaseAll() {
        // Notifies unconditionally, unlike the single releases, which do nothing while their flag
        // is clear.
        synchronized (lock) {
            lock.notifyAll();
            holding = false;
            shortWaiting = false;
            midLongWaiting = false;
            mediumWaiting = false;
        }
    }

    public static void releaseShort() {
        synchronized (lock) {
            if (shortWaiting) {
                lock.notifyAll();
                shortWaiting = false;
            }
        }
    }

    public static void releaseMedium() {
        synchronized (lock) {
            if (mediumWaiting) {
                lock.notifyAll();
                mediumWaiting = false;
            }
        }
    }

    public static void releaseLong() {
        synchronized (lock) {
            if (longWaiting) {
                lock.notifyAll();
                longWaiting = false;
            }
        }
    }
}
