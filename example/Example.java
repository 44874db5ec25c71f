import app.util.TimedWaiter;

/**
 * Shows the jobs of app.util.TimedWaiter: a wait ended by its notify, a wait that runs out, and a
 * pause ended by the reset. Run from the project folder after a build:
 * java -cp target/classes example/Example.java
 */
public class Example {

    public static void main(String[] args) throws InterruptedException {
        // A worker waits up to 2 s; the main thread notifies it once it stands in the wait, since
        // a notify sent earlier is lost.
        long start = System.currentTimeMillis();
        boolean[] woken = new boolean[1];
        Thread worker = new Thread(() -> woken[0] = TimedWaiter.waitTwoSeconds());
        worker.start();
        awaitWaiting(worker);
        TimedWaiter.notifyShortWait();
        worker.join();
        System.out.println("waitTwoSeconds with notifyShortWait returned " + woken[0] + " after "
            + (System.currentTimeMillis() - start) + " ms");

        // No notify: the wait runs out.
        start = System.currentTimeMillis();
        boolean result = TimedWaiter.waitTwoSeconds();
        System.out.println("waitTwoSeconds without a notify returned " + result + " after "
            + (System.currentTimeMillis() - start) + " ms");

        // A pause sets no flag; the reset ends it.
        start = System.currentTimeMillis();
        Thread pauser = new Thread(TimedWaiter::pauseBriefly);
        pauser.start();
        awaitWaiting(pauser);
        TimedWaiter.notifyAllWaits();
        pauser.join();
        System.out.println("pauseBriefly ended by notifyAllWaits after "
            + (System.currentTimeMillis() - start) + " ms");
    }

    private static void awaitWaiting(Thread thread) throws InterruptedException {
        while (thread.getState() != Thread.State.TIMED_WAITING) {
            Thread.sleep(1);
        }
    }
}
