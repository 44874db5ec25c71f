/*
 * Blocks callers on one shared monitor for fixed timeouts and lets other threads end those waits
 * early. Each timed wait sets its own pending flag before waiting. The matching wake method calls
 * notifyAll only when that flag is set, then clears it, so a wake with no pending waiter is
 * dropped rather than remembered. Because every wait uses the same monitor, any notifyAll wakes
 * waiters of every kind, not just the matching one.
 */
package app.sync2;

/**
 * Shared monitor for timed waits; each wait method returns true when it was
 * woken before its timeout ran out.
 */
public final class TimedWait {
    private static Object lock = new Object();
    private static boolean pendingShortWait = false;
    private static boolean pendingLongWait = false;
    private static boolean pendingSignal = false;
    private static boolean pendingMediumWait = false;
    private static boolean pendingTenSecWait = false;

    public static boolean waitShort() {
        long start = System.currentTimeMillis();
        synchronized(lock) {
            pendingShortWait = true;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {}
        }
        // Elapsed time is measured from before the lock is taken. For example, a wake after 800 ms
        // gives 800 < 2000, so true, while a full 2000 ms timeout gives false. An interrupt also
        // ends the wait early and counts as true.
        return System.currentTimeMillis() - start < 2000L;
    }


    public static boolean waitMedium() {
        long start = System.currentTimeMillis();
        synchronized(lock) {
            pendingMediumWait = true;
            try {
                lock.wait(5000L);
            } catch (InterruptedException e) {}
        }
        return System.currentTimeMillis() - start < 5000L;
    }


    public static boolean waitSevenSeconds() {
        long start = System.currentTimeMillis();
        synchronized(lock) {
            pendingLongWait = true;
            try {
                lock.wait(7000L);
            } catch (InterruptedException e) {}
        }
        return System.currentTimeMillis() - start < 7000L;
    }


    public static boolean waitTenSeconds() {
        long start = System.currentTimeMillis();
        synchronized(lock) {
            pendingTenSecWait = true;
            try {
                lock.wait(10000L);
            } catch (InterruptedException e) {}
        }
        return System.currentTimeMillis() - start < 10000L;
    }


    /**
     * Sets no flag, so only another wait's wake method finding its flag set, or wakeAll, ends this
     * wait before 2000 ms.
     */
    public static void waitBriefly() {
        synchronized(lock) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {}
        }
    }




    public static void wakeShort() {
        synchronized(lock) {
            // Without a pending short wait nothing is notified. Clearing the flag makes a second
            // call a no-op until the next waitShort.
            if (pendingShortWait) {
                lock.notifyAll();
                pendingShortWait = false;
            }
        }
    }

    public static void wakeMedium() {
        synchronized(lock) {
            if (pendingMediumWait) {
                lock.notifyAll();
                pendingMediumWait = false;
            }
        }
    }

    public static void wakeLong() {
        synchronized(lock) {
            if (pendingLongWait) {
                lock.notifyAll();
                pendingLongWait = false;
            }
        }
    }

    public static void wakeTen() {
        synchronized(lock) {
            if (pendingTenSecWait) {
                lock.notifyAll();
                pendingTenSecWait = false;
            }
        }
    }



    /**
     * Notifies regardless of any flag, ending every wait currently on the monitor.
     */
    public static void wakeAll() {
        synchronized(lock) {
            lock.notifyAll();
            pendingSignal = false;
            pendingShortWait = false;
            pendingLongWait = false;
            pendingMediumWait = false;
        }

    }






    /**
     * Works like waitShort on the signal flag but reports no result, so callers cannot tell a wake
     * from a timeout.
     */
    public static void waitSignal() {
        synchronized(lock) {
            pendingSignal = true;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {}
        }
    }


    public static void wakeSignal() {
        synchronized(lock) {
            if (pendingSignal) {
                lock.notifyAll();
                pendingSignal = false;
            }
        }
    }
}
