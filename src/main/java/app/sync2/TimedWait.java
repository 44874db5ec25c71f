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
        pendingShortWait = true;
        long start = System.currentTimeMillis();
        synchronized(lock) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {}
        }
        // Elapsed time under the timeout counts as woken. An interrupt also ends the wait early
        // and so returns true. For example, a notify after 1500 ms gives 1500 < 2000, so it
        // returns true.
        if (System.currentTimeMillis() - start < 2000L) {
            return true;
        }
        else {
            return false;
        }
    }


    public static boolean waitMedium() {
        pendingMediumWait = true;
        long start = System.currentTimeMillis();
        synchronized(lock) {
            try {
                lock.wait(5000L);
            } catch (InterruptedException e) {}
        }
        if (System.currentTimeMillis() - start < 5000L) {
            return true;
        }
        else {
            return false;
        }
    }


    public static boolean waitSevenSeconds() {
        pendingLongWait = true;
        long start = System.currentTimeMillis();
        synchronized(lock) {
            try {
                lock.wait(7000L);
            } catch (InterruptedException e) {}
        }
        if (System.currentTimeMillis() - start < 7000L) {
            return true;
        }
        else {
            return false;
        }
    }


    public static boolean waitTenSeconds() {
        pendingTenSecWait = true;
        long start = System.currentTimeMillis();
        synchronized(lock) {
            try {
                lock.wait(10000L);
            } catch (InterruptedException e) {}
        }
        if (System.currentTimeMillis() - start < 10000L) {
            return true;
        }
        else {
            return false;
        }
    }


    /**
     * Sets no flag, so only wakeAll or another wake call whose own flag is set can end it early.
     */
    public static void waitBriefly() {
        synchronized(lock) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {}
        }
    }




    public static void wakeShort() {
        // Notifies only while a short wait is flagged. The flag is cleared afterwards, so a repeat
        // call does nothing until waitShort runs again.
        if (pendingShortWait) {
            synchronized(lock) {
                // notifyAll wakes every thread waiting on the shared lock, so waiters of other
                // lengths also return early.
                lock.notifyAll();
            }
            pendingShortWait = false;
        }
    }

    public static void wakeMedium() {
        if (pendingMediumWait) {
            synchronized(lock) {
                lock.notifyAll();
            }
            pendingMediumWait = false;
        }
    }

    public static void wakeLong() {
        if (pendingLongWait) {
            synchronized(lock) {
                lock.notifyAll();
            }
            pendingLongWait = false;
        }
    }

    public static void wakeTen() {
        if (pendingTenSecWait) {
            synchronized(lock) {
                lock.notifyAll();
            }
            pendingTenSecWait = false;
        }
    }



    public static void wakeAll() {
        // Notifies even when no flag is set.
        synchronized(lock) {
            lock.notifyAll();
        }
        pendingSignal = false;
        pendingShortWait = false;
        pendingLongWait = false;
        pendingMediumWait = false;

    }






    /**
     * Flags itself for wakeSignal but reports nothing about how the wait ended.
     */
    public static void waitSignal() {
        pendingSignal = true;
        synchronized(lock) {
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {}
        }
    }


    public static void wakeSignal() {
        if (pendingSignal) {
            synchronized(lock) {
                lock.notifyAll();
            }
            pendingSignal = false;
        }
    }
}
