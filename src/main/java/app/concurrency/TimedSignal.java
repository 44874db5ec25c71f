package app.concurrency;

/**
 * Centralised timed-wait threading primitive.
 */
public final class TimedSignal {

    /** Shared lock object used by all timed-wait operations. */
    private static final Object lock = new Object();

    // Per-wait activity flags (set->wait->clear pattern)
    private static boolean shortWaitActive  = false;
    private static boolean pendingWaitActive = false;

    /**
     * Waits for up to 2000 ms on the shared lock.
     * Returns true  = wait was ended early via wakeShortWaiter().
     * Returns false = the full timeout elapsed.
     *
     * @return true if woken before the timeout, false otherwise.
     */
    public static boolean waitTwoSeconds() {
        long start = System.currentTimeMillis();
        // Every wait in this class uses this one monitor, so a notifyAll from any wake method also
        // ends the waits of all the other methods.
        synchronized (lock) {
            // The flag is set under the lock, so a wake sees it only once this thread waits. A wake
            // call that runs before this line finds it false and does nothing.
            shortWaitActive = true;
            try { lock.wait(2000); }
            catch (InterruptedException e) {}
        }
        long elapsed = System.currentTimeMillis() - start;
        // True whenever the wait ends before 2000 ms, whether by notify, interrupt or spurious
        // wakeup.
        return elapsed < 2000;
    }

    /**
     * Sets no flag, so only another wait's wake method or wakeAllWaiters ends this wait early.
     */
    public static void waitTwoSecondsQuietly() {
        synchronized (lock) {
            try { lock.wait(2000); }
            catch (InterruptedException e) {}
        }
    }

    /**
     * Wakes the short waiting thread immediately
     * so it does not wait out the full timeout.
     */
    public static void wakeShortWaiter() {
        // No wait method clears its flag after a timeout, so a later wake call still notifies.
        synchronized (lock) {
            if (shortWaitActive) {
                lock.notifyAll();
                shortWaitActive = false;
            }
        }
    }

    public static void awaitPending() {
        synchronized (lock) {
            pendingWaitActive = true;
            try { lock.wait(2000); }
            catch (InterruptedException e) {}
        }
    }

    /**
     * Waits for up to 7000 ms; returns true if woken before the timeout.
     */
    public static boolean waitSevenSeconds() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            sevenSecondWaitActive = true;
            try { lock.wait(7000); } catch (InterruptedException e) {}
        }
        long elapsed = System.currentTimeMillis() - start;
        return elapsed < 7000;
    }



    private static boolean fiveSecondWaitActive = false;

    // Returns true if woken before the timeout.
    public static boolean waitFiveSeconds() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            fiveSecondWaitActive = true;
            try { lock.wait(5000); } catch (InterruptedException e) {}
        }
        // Same rule as waitTwoSeconds, with a 5000 ms limit.
        return System.currentTimeMillis() - start < 5000;
    }

    // Returns true if woken before the timeout.
    public static boolean waitTenSeconds() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            tenSecondWaitActive = true;
            try { lock.wait(10000); } catch (InterruptedException e) {}
        }
        return System.currentTimeMillis() - start < 10000;
    }

    private static boolean sevenSecondWaitActive = false;


    public static void wakeFiveSecondWaiter() {
        synchronized (lock) {
            if (fiveSecondWaitActive) {
                lock.notifyAll();
                fiveSecondWaitActive = false;
            }
        }
    }

    private static boolean tenSecondWaitActive = false;

    public static void wakeSevenSecondWaiter() {
        synchronized (lock) {
            if (sevenSecondWaitActive) {
                lock.notifyAll();
                sevenSecondWaitActive = false;
            }
        }
    }

    public static void wakeTenSecondWaiter() {
        synchronized (lock) {
            if (tenSecondWaitActive) {
                lock.notifyAll();
                tenSecondWaitActive = false;
            }
        }
    }


    public static void wakePendingWaiter() {
        synchronized (lock) {
            if (pendingWaitActive) {
                lock.notifyAll();
                pendingWaitActive = false;
            }
        }
    }

    /**
     * Always wakes any active timed-wait.
     */
    public static void wakeAllWaiters() {
        // Notifies unconditionally, unlike the single wake methods. The flags are cleared
        // afterwards, under the same lock.
        synchronized (lock) {
            lock.notifyAll();
            pendingWaitActive = false;
            shortWaitActive  = false;
            sevenSecondWaitActive = false;
            fiveSecondWaitActive = false;
        }
    }
}
