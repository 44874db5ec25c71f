/*
 * Lets threads block for a fixed time until another thread wakes them, with a separate pending
 * flag for each wait length. Every wait and every signal uses the one shared lock, so any signal's
 * notifyAll wakes every thread waiting at that moment, whichever method it called. Each wait
 * method sets its flag before waiting, and the matching signal method notifies only while that
 * flag is set, then clears it.
 */
package app.sync3;

public final class SignalGate {

    /**
     * Each flag is set by its waiter and cleared by its signaller or by resetAllWaits; a wait that
     * times out leaves its flag set.
     */
    private static boolean shortWaitPending = false;
    private static boolean sevenSecondWaitPending = false;
    private static boolean mediumWaitPending = false;
    private static boolean longWaitPending = false;
    private static Object lock = new Object();
    private static boolean timedPausePending = false;

    // Awaits signal within 2 seconds
    public static boolean awaitSignalWithin2s() {
        // The clock starts before the monitor is taken, so time spent blocked on the lock counts
        // toward the limit.
        long startTime = System.currentTimeMillis();
        synchronized (lock) {
            shortWaitPending = true;
            try {
                // Returns true for any early wake, whether a signal, an interrupt or a spurious
                // wakeup. For example, a signal at 1500 ms gives 1500 < 2000, so true; a full
                // timeout gives at least 2000 ms, so false.
                lock.wait(2000); // Wait for 2 seconds
            } catch (InterruptedException e) {
            }
        }

        // Check if the signal was received within 2 seconds
        return (System.currentTimeMillis() - startTime) < 2000;
    }

    /**
     * If the flag is clear, nothing is notified and the signal is lost, including one sent before
     * the wait began.
     */
    public static void signalShortWaiter() {
        synchronized (lock) {
            if (shortWaitPending) {
                lock.notifyAll();
                shortWaitPending = false;
            }
        }
    }


    /**
     * Wakes all waiters and clears the short, seven-second, medium and timed-pause flags.
     */
    public static void resetAllWaits() {
        synchronized (lock) {
            lock.notifyAll(); // Wake up any waiting threads
            shortWaitPending = false;
            sevenSecondWaitPending = false;
            mediumWaitPending = false;
            timedPausePending = false;
        }
    }

    public static boolean awaitSignalWithin5s() {
        long startTime = System.currentTimeMillis();
        synchronized (lock) {
            mediumWaitPending = true;
            try {
                lock.wait(5000);
            } catch (InterruptedException e) {

            }
        }
        return (System.currentTimeMillis() - startTime) < 5000;
    }

    public static boolean awaitSignalWithin10s() {
        long startTime = System.currentTimeMillis();
        synchronized (lock) {
            longWaitPending = true;
            try {
                lock.wait(10000);
            } catch (InterruptedException e) {

            }
        }
        return (System.currentTimeMillis() - startTime) < 10000;
    }


    /**
     * Returns nothing, so a caller cannot tell a signal from a timeout.
     */
    public static void awaitTimedPause(){ // 2 seconds
        synchronized (lock) {
            timedPausePending = true;
            try {
                lock.wait(2000); // Wait for 2 seconds
            } catch (InterruptedException e) {
            }
        }
    }



    public static boolean awaitSignalWithin7s() {
        long startTime = System.currentTimeMillis();
        synchronized (lock) {
            sevenSecondWaitPending = true;
            try {
                lock.wait(7000); // Wait for 7 seconds
            } catch (InterruptedException e) {
            }
        }

        // Check if the signal was received within 7 seconds
        return (System.currentTimeMillis() - startTime) < 7000;
    }

    public static void signalSevenSecondWaiter() {
        synchronized (lock) {
            if (sevenSecondWaitPending) {
                lock.notifyAll();
                sevenSecondWaitPending = false;
            }
        }
    }

    public static void signalLongWaiter() {
        synchronized (lock) {
            if (longWaitPending) {
                lock.notifyAll();
                longWaitPending = false;
            }
        }
    }
    /**
     * Sets no flag, so only another method's notifyAll or resetAllWaits ends this pause early.
     */
    public static void pauseTwoSeconds(){
        synchronized (lock) {
            try {
                lock.wait(2000); // Wait for 2 seconds
            } catch (InterruptedException e) {

            }
        }
    }

    public static void signalMediumWaiter() {
        synchronized (lock) {
            if (mediumWaitPending) {
                lock.notifyAll();
                mediumWaitPending = false;
            }
        }
    }
     /**
      * Like the other signal methods, this also wakes waiters of every other length.
      */
     public static void signalTimedPauseWaiter(){
        synchronized (lock){
            if (timedPausePending){
                lock.notifyAll();
                timedPausePending = false;
            }
        }
     }

}
