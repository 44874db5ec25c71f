/*
 * Provides static timed waits that all block on one shared monitor, each with a fixed timeout and
 * its own flag. Each await method sets its flag before waiting, and the matching wake method calls
 * notifyAll only while that flag is set, then clears it. Because every waiter blocks on the same
 * lock, any notifyAll wakes all blocked threads, whatever kind of wait they started. The boolean
 * await methods return true when they ended before their timeout.
 */
package app.weltalio;

/**
 * Gate múltiple para controlar diferentes tipos de espera
 */
public final class WeltaLio {


    private static boolean signalWaiting = false;
    private static boolean shortWaiting = false;
    private static boolean longWaiting = false;
    private static boolean mediumWaiting = false;
    private static boolean veryLongWaiting = false;
    /**
     * The single monitor for every wait and notify; all flag reads and writes happen while holding
     * it.
     */
    private static Object lock = new Object();


    public static boolean awaitShortSignal() {
        long startTime = System.currentTimeMillis();
        synchronized(lock) {
            shortWaiting = true;
            try {
                // An interrupt also ends the wait early; it is swallowed and then counted as a
                // signal by the elapsed-time check.
                lock.wait(2000);
            } catch (InterruptedException e) {
            }
        }
        // Si fueron menos de 2 segundos, fue despertado antes del timeout
        long elapsed = System.currentTimeMillis() - startTime;
        // Elapsed time is measured after the lock is released, so lock re-acquisition counts too:
        // woken at 1500 ms gives true, a full 2000 ms timeout gives false.
        return (elapsed < 2000);
    }

    public static void wakeShortWaiter() {
        synchronized(lock) {
            if (shortWaiting) {
                lock.notifyAll();
                // Clearing the flag makes a repeated wake a no-op until a new waiter sets it
                // again.
                shortWaiting = false;
            }
        }
    }

    public static void wakeLongWaiter() {
        synchronized(lock) {
            if (longWaiting) {
                lock.notifyAll();
                longWaiting = false;
            }
        }
    }


    public static void resetAll() {
        synchronized(lock) {
            // Notifies unconditionally, so every waiter of any kind wakes even if its flag is
            // already false.
            lock.notifyAll();
            signalWaiting = false;
            shortWaiting = false;
            longWaiting = false;
            mediumWaiting = false;
        }
    }


    public static boolean awaitMediumSignal() {
        long startTime = System.currentTimeMillis();
        synchronized(lock) {
            mediumWaiting = true;
            try {
                lock.wait(5000);
            } catch (InterruptedException ex) {
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        return (elapsed < 5000);
    }

    public static boolean awaitVeryLongSignal() {
        long startTime = System.currentTimeMillis();
        synchronized(lock) {
            veryLongWaiting = true;
            try {
                lock.wait(10000);
            } catch (InterruptedException ex) {
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        return (elapsed < 10000);
    }

    /**
     * Sets the flag that wakeSignalWaiter checks, but does not report whether it was woken or
     * timed out.
     */
    public static void awaitBriefly() {
        synchronized (lock) {
            signalWaiting = true;
            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
            }
        }

    }

    public static boolean awaitLongSignal() {
        long startTime = System.currentTimeMillis();
        synchronized(lock) {
            longWaiting = true;
            try {
                lock.wait(7000);
            } catch (InterruptedException ex) {
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        return (elapsed < 7000);
    }

    public static void wakeVeryLongWaiter() {
        synchronized(lock) {
            if (veryLongWaiting) {
                lock.notifyAll();
                veryLongWaiting = false;
            }
        }
    }

    /**
     * Sets no flag, so only a notifyAll triggered by another kind of waiter, or resetAll, ends it
     * early.
     */
    public static void pause() {
        synchronized(lock) {
            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
            }
        }
    }


    public static void wakeMediumWaiter() {
        synchronized(lock) {
            if (mediumWaiting) {
                lock.notifyAll();
                mediumWaiting = false;
            }
        }
    }
    
    public static void wakeSignalWaiter() {
        synchronized(lock) {
            if (signalWaiting) {
                lock.notifyAll();
                signalWaiting = false;
            }
        }
    }
    
}
