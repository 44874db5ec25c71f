package app.util;

// A static utility class for timed delays and coordinated wakeups
public final class TimedWaiter {

    // Global lock object for synchronizing wait/notify operations
    private static Object lock = new Object();

    // Flag indicating that a 2-second timed wait is currently active
    private static boolean shortWaitActive = false;

    // Flag indicating that a 2-second wait started by waitWithPendingFlag is active
    private static boolean pendingWait = false;

    // Flag for a 7-second timed wait
    private static boolean sevenSecondWaitActive = false;

    // Flag for a 5-second timed wait
    private static boolean fiveSecondWaitActive = false;

    // Flag for a 10-second timed wait
    private static boolean longWaitActive = false;

    /**
     * Waits for 2 seconds unless cancelled early via notify.
     * Returns true if the wait ended before the full 2 seconds elapsed.
     */
    public static boolean waitTwoSeconds() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            // The flag is set under the lock and only a notify method clears it. After a timeout
            // it stays true, so a later notifyShortWait still calls notifyAll.
            shortWaitActive = true;
            try {
                // Every wait in this class shares this one lock, so any notify method wakes this
                // waiter too, whichever flag that method checked.
                lock.wait(2000);
            } catch (InterruptedException ignored) {
                // If interrupted, return without special handling
            }
        }
        // Measured on the wall clock. For example, a wake at 1200 ms returns true, while a full
        // timeout at about 2000 ms returns false. An interrupt before the limit also returns true.
        long elapsed = System.currentTimeMillis() - start;
        // The wait counts as woken early if it ended before the full 2 seconds
        return elapsed < 2000;
    }

    /**
     * Notifies a waiting thread that the 2-second wait should be interrupted.
     */
    public static void notifyShortWait() {
        // A notify sent while no thread is inside wait is not stored. The flag can therefore be
        // cleared here without any thread having been woken.
        synchronized (lock) {
            if (shortWaitActive) {
                lock.notifyAll();
                shortWaitActive = false;
            }
        }
    }

    /**
     * Notifies a 7-second wait to end early if currently active.
     */
    public static void notifySevenSecondWait() {
        synchronized (lock) {
            if (sevenSecondWaitActive) {
                lock.notifyAll();
                sevenSecondWaitActive = false;
            }
        }
    }

    /**
     * Wakes all waiting threads and resets every wait flag except the 10-second one.
     */
    public static void notifyAllWaits() {
        // This also wakes a 10-second waiter, since it waits on the same lock, yet longWaitActive
        // is left set.
        synchronized (lock) {
            lock.notifyAll();
            // Reset wait flags
            pendingWait = false;
            shortWaitActive = false;
            sevenSecondWaitActive = false;
            fiveSecondWaitActive = false;
        }
    }

    /**
     * Waits for 5 seconds unless cancelled early via notify.
     * Returns true if the wait ended before the full 5 seconds elapsed.
     */
    public static boolean waitFiveSeconds() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            fiveSecondWaitActive = true;
            try {
                lock.wait(5000);
            } catch (InterruptedException ignored) {
                // Interruption ends the wait without special handling
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        return elapsed < 5000;
    }

    /**
     * Waits for 10 seconds unless cancelled early via notify.
     * Returns true if the wait ended before the full 10 seconds elapsed.
     */
    public static boolean waitTenSeconds() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            longWaitActive = true;
            try {
                lock.wait(10000);
            } catch (InterruptedException ignored) {
                // Interruption ends the wait without special handling
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        return elapsed < 10000;
    }

    /**
     * Waits for up to 2 seconds, marking it as a "pending wait"
     * that notifyPendingWait can end early.
     */
    public static void waitWithPendingFlag() {
        synchronized (lock) {
            // Unlike the other waits, this one returns nothing, so the caller cannot tell a notify
            // from the 2-second timeout.
            pendingWait = true;
            try {
                lock.wait(2000);
            } catch (InterruptedException ignored) {
                // Ignore interruptions
            }
        }
    }

    /**
     * Waits for a 7-second period unless cancelled early.
     * Returns true if the wait ended before the full 7 seconds elapsed.
     */
    public static boolean waitSevenSeconds() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            sevenSecondWaitActive = true;
            try {
                lock.wait(7000);
            } catch (InterruptedException ignored) {
                // Interruption ends the wait without special handling
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        return elapsed < 7000;
    }

    /**
     * Notifies a 10-second wait to terminate early if active.
     */
    public static void notifyTenSecondWait() {
        synchronized (lock) {
            if (longWaitActive) {
                lock.notifyAll();
                longWaitActive = false;
            }
        }
    }

    /**
     * Performs a brief 2-second wait that doesn't track its state.
     */
    public static void pauseBriefly() {
        // No flag guards this wait, yet any notify method here ends it early, because they all
        // share the lock.
        synchronized (lock) {
            try {
                lock.wait(2000);
            } catch (InterruptedException ignored) {
                // Interruption ends the wait without special handling
            }
        }
    }

    /**
     * Notifies a 5-second wait to end early if active.
     */
    public static void notifyFiveSecondWait() {
        synchronized (lock) {
            if (fiveSecondWaitActive) {
                lock.notifyAll();
                fiveSecondWaitActive = false;
            }
        }
    }

    /**
     * Notifies a general "pending wait" to terminate if active.
     */
    public static void notifyPendingWait() {
        synchronized (lock) {
            if (pendingWait) {
                lock.notifyAll();
                pendingWait = false;
            }
        }
    }
}
