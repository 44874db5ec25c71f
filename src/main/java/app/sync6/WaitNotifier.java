/*
 * Coordinates threads through one static monitor. Each wait method except pauseBriefly sets its
 * own pending flag, then waits on the monitor for a fixed time. The matching signal method calls
 * notifyAll only while that flag is set, then clears it. Because all waits share the one monitor,
 * any notifyAll wakes every thread waiting at that moment, whatever kind it waits for. The methods
 * that return a boolean measure wall-clock time to report whether they returned before their
 * timeout.
 */
package app.sync6;

// Shared monitor with timed waits; each wait kind has a flag so the matching signal only notifies while it is pending.
public final class WaitNotifier
{
    private static boolean shortWaitPending = false;
    /**
     * Every method locks this object, so flag updates and waits never interleave.
     */
    private static Object monitor = new Object();
    private static boolean plainWaitPending = false;
    private static boolean mediumWaitPending = false;
    private static boolean longWaitPending = false;
    private static boolean extendedWaitPending = false;

    // Returns true when woken before the timeout ran out.
    public static boolean waitForSignalShort(){

        // Timing starts before the lock is taken, so time spent blocked on the monitor counts
        // toward the limit: 500 ms blocked plus a wake at 1600 ms gives 2100 ms, and the method
        // returns false.
        long elapseTime = System.currentTimeMillis();
        synchronized (monitor){
            shortWaitPending = true;
            try
            {
                // The interrupt is swallowed and its status stays cleared, so an interrupted
                // waiter returns as if it had been woken.
                monitor.wait(2000L);
            }
            catch(InterruptedException ie){}
        }

        elapseTime = System.currentTimeMillis() - elapseTime;
        return elapseTime < 2000L;
    }

    public static void signalShortWaiter(){

        synchronized (monitor){
            if(shortWaitPending){
                // Waiters of every kind wake here, but only the short flag is cleared, so the
                // other kinds keep their flags set.
                monitor.notifyAll();
                shortWaitPending = false;
            }
        }

    }

    public static void signalLongWaiter(){
        synchronized (monitor){
            if(longWaitPending){
                monitor.notifyAll();
                longWaitPending = false;
            }
        }
    }

    // Wakes every waiter; the extended-wait flag is left as it is.
    public static void resetAll(){
        synchronized (monitor){
            monitor.notifyAll();

            plainWaitPending = false;
            shortWaitPending = false;
            longWaitPending = false;
            mediumWaitPending = false;
        }
    }

    public static boolean waitForSignalMedium(){

        long elapseTime = System.currentTimeMillis();
        synchronized (monitor){
            mediumWaitPending = true;
            try
            {
                monitor.wait(5000L);
            }
            catch(InterruptedException ie){}
        }

       elapseTime = System.currentTimeMillis() - elapseTime;
       return elapseTime < 5000L;
    }

    public static boolean waitForSignalExtended(){

        long elapseTime = System.currentTimeMillis();
        synchronized (monitor){
            extendedWaitPending = true;
            try
            {
                monitor.wait(10000L);
            }
            catch(InterruptedException ie){}
        }

        elapseTime = System.currentTimeMillis() - elapseTime;
        return elapseTime < 10000L;
    }

    /**
     * Gives no result, so a caller cannot tell a signal from the 2000 ms timeout.
     */
    public static void awaitPlainSignal(){
        synchronized (monitor){
            plainWaitPending = true;
            try
            {
                monitor.wait(2000L);
            }
            catch(InterruptedException ie){}
        }
    }

    public static boolean waitForSignalLong(){
        long elapseTime = System.currentTimeMillis();
        synchronized (monitor){
            longWaitPending = true;
            try
            {
                monitor.wait(7000L);
            }
            catch(InterruptedException ie){}
        }


        elapseTime = System.currentTimeMillis() - elapseTime;
        return elapseTime < 7000L;
    }

    public static void signalExtendedWaiter(){

        synchronized (monitor){
            if(extendedWaitPending){
                monitor.notifyAll();
                extendedWaitPending = false;
            }
        }

    }

    /**
     * No flag is set, so no signal method targets this wait; it ends on timeout, on interrupt, or
     * when another signal or resetAll happens to notify.
     */
    public static void pauseBriefly(){
        synchronized (monitor){
            try
            {
                monitor.wait(2000L);
            }
            catch(InterruptedException ie){}
        }
    }

    public static void signalMediumWaiter(){

        synchronized (monitor){
            if(mediumWaitPending){
                monitor.notifyAll();
                mediumWaitPending = false;
            }
        }

    }

    public static void signalPlainWaiter(){
        synchronized (monitor){
            if(plainWaitPending){
                monitor.notifyAll();
                plainWaitPending = false;
            }
        }

    }


}
