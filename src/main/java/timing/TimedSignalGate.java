package timing;

public final class TimedSignalGate {
    /**
     * Every wait and notify in the class uses this one monitor, so a notifyAll from any notify
     * method wakes all current waiters, whichever flag they set.
     */
    private static Object lock = new Object();
    /**
     * Each flag is set by its waiter and cleared by the matching notify method, and it only
     * decides whether that notify call fires.
     */
    private static boolean armed = false;
    private static boolean signal2s = false;
    private static boolean signal7s = false;
    private static boolean signal5s = false;
    private static boolean signal10s = false;

    // Marks the gate as armed and waits up to 2 seconds for notifyArmed().
    public static void armWait2s() {
        synchronized(lock) {
            armed = true;
            try {
                lock.wait(2000);
            } catch (InterruptedException ex) {} 
        }
    }
    
    
    // Each waitForSignal method returns true if woken before its timeout elapsed.
    public static boolean waitForSignal2s() {
        long start = System.currentTimeMillis();
        synchronized(lock) {
            signal2s = true;
            try {
                lock.wait(2000);
            } catch (InterruptedException ex) {} 
        }
        // Elapsed time includes waiting to get the lock. For example, a wake at 1500 ms gives true
        // and a full 2000 ms timeout gives false. A waiter woken by another method's notify also
        // returns true, and its own flag stays set.
        return System.currentTimeMillis() - start < 2000;
    }
    
    public static boolean waitForSignal7s() {
        long start = System.currentTimeMillis();
        synchronized(lock) {
            signal7s = true;
            try {
                lock.wait(7000);
            } catch (InterruptedException ex) {} 
        }
        return System.currentTimeMillis() - start < 7000;
    }
    
    public static boolean waitForSignal5s() {
        long start = System.currentTimeMillis();
        synchronized(lock) {
            signal5s = true;
            try {
                lock.wait(5000);
            } catch (InterruptedException ex) {} 
        }
        return System.currentTimeMillis() - start < 5000;
    }
    
    
    public static boolean waitForSignal10s() {
        long start = System.currentTimeMillis();
        synchronized(lock) {
            signal10s = true;
            try {
                lock.wait(10000);
            } catch (InterruptedException ex) {} 
        }
        return System.currentTimeMillis() - start < 10000;
    }
    
    /**
     * Sets no flag, so only the other notify methods or resetAll can end it before the timeout.
     */
    public static void waitBriefly2s() {
        synchronized(lock) {
            try {
                lock.wait(2000);
            } catch (InterruptedException ex) {} 
        }
    }

    public static void notifyArmed() {
        synchronized (lock) {
            // With no flagged waiter the call does nothing and leaves no pending signal, so a
            // later armWait2s still waits its full time.
            if (armed) {
                lock.notifyAll();
                // Clearing the flag makes a repeat call a no-op until a new armWait2s.
                armed = false;
            }
        }
    }
    
    public static void notifyWaiters2s() {
        synchronized (lock) {
            if (signal2s) {
                lock.notifyAll();
                signal2s = false;
            }
        }
    }
    
    public static void notifyWaiters5s() {
        synchronized (lock) {
            if (signal5s) {
                lock.notifyAll();
                signal5s = false;
            }
        }
    }
    
    public static void notifyWaiters7s() {
        synchronized (lock) {
            if (signal7s) {
                lock.notifyAll();
                signal7s = false;
            }
        }
    }
    
    public static void notifyWaiters10s() {
        synchronized (lock) {
            if (signal10s) {
                lock.notifyAll();
                signal10s = false;
            }
        }
    }

    /**
     * Wakes every waiter on the monitor and clears armed, signal2s, signal7s and signal5s.
     */
    public static void resetAll() {        
        synchronized (lock) {
            lock.notifyAll();
            armed = false;
            signal2s = false;
            signal7s = false;
            signal5s = false;
        }
    }
}
