/*
 * Coordinates threads through five timed gates that all use one static monitor and a pending flag
 * per gate. An awaiting thread sets its gate's flag under the monitor and waits. A releasing
 * thread checks that flag, calls notifyAll and clears it. Because every gate shares the monitor,
 * any release or resetAll wakes waiters in every gate, not only its own. The boolean await methods
 * report whether the wait ended before its timeout, judged by wall-clock time. A release whose
 * flag is clear does nothing and is not remembered for a later await.
 */
package app.sync;

/**
 * Timed wait/release gates sharing a single monitor. Each await method marks its
 * gate as pending and waits on the monitor for up to its timeout; the matching
 * release method wakes all waiters if that gate is pending.
 */
public final class TimedSignalGate {

    /**
     * The single monitor for every wait and notify in the class, so a notifyAll here reaches
     * waiters of all five gates.
     */
    private static Object lock = new Object();

    /**
     * Only the matching release or resetAll clears each flag. A wait that times out leaves it
     * true, so a later release still calls notifyAll even if no waiter remains.
     */
    private static boolean briefPending = false;
    private static boolean shortPending = false;
    private static boolean mediumPending = false;
    private static boolean extendedPending = false;
    private static boolean longPending = false;

    // ----------------------------------------------------------------------
    // BRIEF gate (<= 2s)
    // ----------------------------------------------------------------------
    public static void pauseBrief() {
        synchronized (lock) {
            // No flag is set here, so only a notifyAll from some other method ends this wait
            // early. An interrupt is swallowed and the method simply returns.
            try { lock.wait(2000); } catch (InterruptedException ignored) {}
        }
    }

    public static void awaitReleaseBrief() {
        synchronized (lock) {
            briefPending = true;
            try { lock.wait(2000); } catch (InterruptedException ignored) {}
        }
    }

    public static void releaseBrief() {
        synchronized (lock) {
            if (briefPending) {
                lock.notifyAll();
                briefPending = false;
            }
        }
    }

    // ----------------------------------------------------------------------
    // SHORT gate (<= 2s)
    // ----------------------------------------------------------------------
    public static boolean awaitSignalShort() {
        // Because start is read before taking the monitor, any time spent blocked acquiring the
        // lock counts toward the 2000 ms limit.
        long start = System.currentTimeMillis();
        synchronized (lock) {
            shortPending = true;
            try { lock.wait(2000); } catch (InterruptedException ignored) {}
        }
        // If a release arrives after 1200 ms, 1200 < 2000 gives true, while a full timeout of 2000
        // ms gives false. An interrupt or spurious wakeup also returns true.
        return (System.currentTimeMillis() - start < 2000);
    }

    public static void releaseShort() {
        synchronized (lock) {
            // If this runs before any awaitSignalShort, the flag is false and the signal is lost,
            // so the next waiter blocks for the full 2 s.
            if (shortPending) {
                lock.notifyAll();
                shortPending = false;
            }
        }
    }

    // ----------------------------------------------------------------------
    // MEDIUM gate (<= 5s)
    // ----------------------------------------------------------------------
    public static boolean awaitSignalMedium() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            mediumPending = true;
            try { lock.wait(5000); } catch (InterruptedException ignored) {}
        }
        return (System.currentTimeMillis() - start < 5000);
    }

    public static void releaseMedium() {
        synchronized (lock) {
            if (mediumPending) {
                lock.notifyAll();
                mediumPending = false;
            }
        }
    }

    // ----------------------------------------------------------------------
    // EXTENDED gate (<= 7s)
    // ----------------------------------------------------------------------
    public static boolean awaitSignalExtended() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            extendedPending = true;
            try { lock.wait(7000); } catch (InterruptedException ignored) {}
        }
        return (System.currentTimeMillis() - start < 7000);
    }

    public static void releaseExtended() {
        synchronized (lock) {
            if (extendedPending) {
                lock.notifyAll();
                extendedPending = false;
            }
        }
    }

    // ----------------------------------------------------------------------
    // LONG gate (<= 10s)
    // ----------------------------------------------------------------------
    public static boolean awaitSignalLong() {
        long start = System.currentTimeMillis();
        synchronized (lock) {
            longPending = true;
            try { lock.wait(10000); } catch (InterruptedException ignored) {}
        }
        return (System.currentTimeMillis() - start < 10000);
    }

    public static void releaseLong() {
        synchronized (lock) {
            if (longPending) {
                lock.notifyAll();
                longPending = false;
            }
        }
    }

    // ----------------------------------------------------------------------
    // Wake all waiters and clear every pending flag except the LONG gate's
    // ----------------------------------------------------------------------
    public static void resetAll() {
        synchronized (lock) {
            lock.notifyAll();
            // longPending stays set, so a later releaseLong will still call notifyAll.
            briefPending = shortPending = mediumPending = extendedPending = false;
        }
    }
}
