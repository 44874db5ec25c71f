package timing;

/**
 * Every wait and notify shares one lock, so notifyAll from any notify method wakes every waiter,
 * not only the matching one.
 */
public final class TimedSignalGate {
    private static Object lock = new Object();
    private static boolean armed = false;
    private static boolean signal2s = false;
    private static boolean signal7s = false;
    private static boolean signal5s = false;
    private static boolean signal10s = false;

    // Marks the gate as armed and waits up to 2 seconds for notifyArmed().
    public static void armWait2s() {
        armed = true;
        synchronized(lock) {
            try {
                lock.wait(2000);
            } catch (InterruptedException ex) {} 
        }
    }
    
    
    // Each waitForSignal method returns true if woken before its timeout elapsed.
    public static boolean waitForSignal2s() {
        signal2s = true;
        long t1 = System.currentTimeMillis();
        synchronized(lock) {
            try {
                lock.wait(2000);
            } catch (InterruptedException ex) {} 
        }
        // An interrupt also ends the wait early and counts as true; for example, waking after 1500
        // ms gives 1500 < 2000, while a full timeout gives about 2000 and returns false.
        if (System.currentTimeMillis() - t1 < 2000) return true;
        return false;
    }
    
    public static boolean waitForSignal7s() {
        signal7s = true;
        long t1 = System.currentTimeMillis();
        synchronized(lock) {
            try {
                lock.wait(7000);
            } catch (InterruptedException ex) {} 
        }
        if (System.currentTimeMillis() - t1 < 7000) return true;
        return false;
    }
    
    public static boolean waitForSignal5s() {
        signal5s = true;
        long t1 = System.currentTimeMillis();
        synchronized(lock) {
            try {
                lock.wait(5000);
            } catch (InterruptedException ex) {} 
        }
        if (System.currentTimeMillis() - t1 < 5000) return true;
        return false;
    }
    
    
    public static boolean waitForSignal10s() {
        signal10s = true;
        long t1 = System.currentTimeMillis();
        synchronized(lock) {
            try {
                lock.wait(10000);
            } catch (InterruptedException ex) {} 
        }
        if (System.currentTimeMillis() - t1 < 10000) return true;
        return false;
    }
    
    /**
     * Sets no flag, so only another method's notifyAll or resetAll wakes it early.
     */
    public static void waitBriefly2s() {
        synchronized(lock) {
            try {
                lock.wait(2000);
            } catch (InterruptedException ex) {} 
        }
    }

    /**
     * Does nothing unless the flag is set, and clearing it afterwards makes a repeat call a no-op
     * until armWait2s runs again.
     */
    public static void notifyArmed() {
        if (armed) {
            synchronized (lock) {
                lock.notifyAll();
            }  
            armed = false;
        }
    }
    
    public static void notifyWaiters2s() {
        if (signal2s) {
            synchronized (lock) {
                lock.notifyAll();
            }
            signal2s = false;
        }
    }
    
    public static void notifyWaiters5s() {
        if (signal5s) {
            synchronized (lock) {
                lock.notifyAll();
            }
            signal5s = false;
        }
    }
    
    public static void notifyWaiters7s() {
        if (signal7s) {
            synchronized (lock) {
                lock.notifyAll();
            }
            signal7s = false;
        }
    }
    
    public static void notifyWaiters10s() {
        if (signal10s) {
            synchronized (lock) {
                lock.notifyAll();
            }
            signal10s = false;
        }
    }

    /**
     * Wakes all waiters whether or not any flag is set.
     */
    public static void resetAll() {        
        synchronized (lock) {
            lock.notifyAll();
        }
        armed = false;
        signal2s = false;
        signal7s = false;
        signal5s = false;
    }
}
