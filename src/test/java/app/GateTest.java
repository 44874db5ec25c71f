/*
 * Runs five parameterized tests over every entry of the gates table, each a class whose static
 * waits, wakes, pause and reset are bound as method references. Each test case first clears the
 * class's static flags, then starts Waiter threads and polls Thread.getState until each thread
 * stands where the test needs it; only then does it call a wake or the reset. Afterwards it checks
 * what each call returned and how long it took. A wait counts as ended by its wake only if it
 * returned in under half its limit. One test also reads the class's static Object field by
 * reflection and holds that monitor, to stop a waiter in BLOCKED before it reaches lock.wait.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * The four jobs of each of the twelve gate classes, and the rules they rest on, with one table of
 * the classes as method references. A wake is called only once its waiter stands in lock.wait
 * (but for the one test of a wake sent earlier), and every test first clears all flags of its class,
 * since they are static.
 */
class GateTest {

    /** The 2, 5, 7 and 10 second limits of the four timed waits, in table order. */
    private static final long[] TIMEOUTS = {2000, 5000, 7000, 10000};

    /** One class: its four timed waits and their wakes, the flagged wait and wake, pause, reset. */
    record Gate(String name, List<BooleanSupplier> waits, List<Runnable> wakes,
                Runnable flaggedWait, Runnable flaggedWake, Runnable pause, Runnable reset) {

        /** Clears every flag: the reset keeps the 10 s flag, which its own wake then clears. */
        void clear() {
            // Runs before the test case starts any Waiter, so these two calls only reset the
            // static state left behind by earlier cases.
            reset.run();
            wakes.get(3).run();
        }

        /**
         * JUnit's display name "{0}" uses this, so each case is labelled with the class name
         * instead of the record's full field dump.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    static Stream<Gate> gates() {
        // A class added to this table is run through all five tests unchanged, provided its name
        // is the exact binary name for Class.forName and it has a static Object field for
        // monitorOf.
        return Stream.of(
            new Gate("app.concurrency.TimedSignal",
                List.of(app.concurrency.TimedSignal::waitTwoSeconds, app.concurrency.TimedSignal::waitFiveSeconds,
                    app.concurrency.TimedSignal::waitSevenSeconds, app.concurrency.TimedSignal::waitTenSeconds),
                List.of(app.concurrency.TimedSignal::wakeShortWaiter, app.concurrency.TimedSignal::wakeFiveSecondWaiter,
                    app.concurrency.TimedSignal::wakeSevenSecondWaiter, app.concurrency.TimedSignal::wakeTenSecondWaiter),
                app.concurrency.TimedSignal::awaitPending, app.concurrency.TimedSignal::wakePendingWaiter,
                app.concurrency.TimedSignal::waitTwoSecondsQuietly, app.concurrency.TimedSignal::wakeAllWaiters),
            new Gate("app.sync.TimedSignalGate",
                List.of(app.sync.TimedSignalGate::awaitSignalShort, app.sync.TimedSignalGate::awaitSignalMedium,
                    app.sync.TimedSignalGate::awaitSignalExtended, app.sync.TimedSignalGate::awaitSignalLong),
                List.of(app.sync.TimedSignalGate::releaseShort, app.sync.TimedSignalGate::releaseMedium,
                    app.sync.TimedSignalGate::releaseExtended, app.sync.TimedSignalGate::releaseLong),
                app.sync.TimedSignalGate::awaitReleaseBrief, app.sync.TimedSignalGate::releaseBrief,
                app.sync.TimedSignalGate::pauseBrief, app.sync.TimedSignalGate::resetAll),
            new Gate("app.sync2.TimedWait",
                List.of(app.sync2.TimedWait::waitShort, app.sync2.TimedWait::waitMedium,
                    app.sync2.TimedWait::waitSevenSeconds, app.sync2.TimedWait::waitTenSeconds),
                List.of(app.sync2.TimedWait::wakeShort, app.sync2.TimedWait::wakeMedium,
                    app.sync2.TimedWait::wakeLong, app.sync2.TimedWait::wakeTen),
                app.sync2.TimedWait::waitSignal, app.sync2.TimedWait::wakeSignal,
                app.sync2.TimedWait::waitBriefly, app.sync2.TimedWait::wakeAll),
            new Gate("app.sync3.SignalGate",
                List.of(app.sync3.SignalGate::awaitSignalWithin2s, app.sync3.SignalGate::awaitSignalWithin5s,
                    app.sync3.SignalGate::awaitSignalWithin7s, app.sync3.SignalGate::awaitSignalWithin10s),
                List.of(app.sync3.SignalGate::signalShortWaiter, app.sync3.SignalGate::signalMediumWaiter,
                    app.sync3.SignalGate::signalSevenSecondWaiter, app.sync3.SignalGate::signalLongWaiter),
                app.sync3.SignalGate::awaitTimedPause, app.sync3.SignalGate::signalTimedPauseWaiter,
                app.sync3.SignalGate::pauseTwoSeconds, app.sync3.SignalGate::resetAllWaits),
            new Gate("app.sync4.TimedSignal",
                List.of(app.sync4.TimedSignal::awaitShort, app.sync4.TimedSignal::awaitMedium,
                    app.sync4.TimedSignal::awaitMidLong, app.sync4.TimedSignal::awaitLong),
                List.of(app.sync4.TimedSignal::releaseShort, app.sync4.TimedSignal::releaseMedium,
                    app.sync4.TimedSignal::releaseMidLong, app.sync4.TimedSignal::releaseLong),
                app.sync4.TimedSignal::beginHold, app.sync4.TimedSignal::releaseHold,
                app.sync4.TimedSignal::briefPause, app.sync4.TimedSignal::releaseAll),
            new Gate("app.sync5.TimedWaiter",
                List.of(app.sync5.TimedWaiter::awaitTwoSeconds, app.sync5.TimedWaiter::awaitFiveSeconds,
                    app.sync5.TimedWaiter::awaitSevenSeconds, app.sync5.TimedWaiter::awaitTenSeconds),
                List.of(app.sync5.TimedWaiter::wakeTwoSecondWaiter, app.sync5.TimedWaiter::wakeFiveSecondWaiter,
                    app.sync5.TimedWaiter::wakeSevenSecondWaiter, app.sync5.TimedWaiter::wakeTenSecondWaiter),
                app.sync5.TimedWaiter::beginTwoSecondHold, app.sync5.TimedWaiter::wakeHeldWaiter,
                app.sync5.TimedWaiter::pauseTwoSeconds, app.sync5.TimedWaiter::resetAllWaiters),
            new Gate("app.sync6.WaitNotifier",
                List.of(app.sync6.WaitNotifier::waitForSignalShort, app.sync6.WaitNotifier::waitForSignalMedium,
                    app.sync6.WaitNotifier::waitForSignalLong, app.sync6.WaitNotifier::waitForSignalExtended),
                List.of(app.sync6.WaitNotifier::signalShortWaiter, app.sync6.WaitNotifier::signalMediumWaiter,
                    app.sync6.WaitNotifier::signalLongWaiter, app.sync6.WaitNotifier::signalExtendedWaiter),
                app.sync6.WaitNotifier::awaitPlainSignal, app.sync6.WaitNotifier::signalPlainWaiter,
                app.sync6.WaitNotifier::pauseBriefly, app.sync6.WaitNotifier::resetAll),
            new Gate("app.sync7.SignalGate",
                List.of(app.sync7.SignalGate::awaitShortSignal, app.sync7.SignalGate::awaitFiveSecondSignal,
                    app.sync7.SignalGate::awaitMediumSignal, app.sync7.SignalGate::awaitLongSignal),
                List.of(app.sync7.SignalGate::signalShortWait, app.sync7.SignalGate::signalFiveSecondWait,
                    app.sync7.SignalGate::signalMediumWait, app.sync7.SignalGate::signalLongWait),
                app.sync7.SignalGate::pauseBriefly, app.sync7.SignalGate::signalPauseWait,
                app.sync7.SignalGate::waitBriefly, app.sync7.SignalGate::resetAllWaits),
            new Gate("app.timing.TimedWeltaLio",
                List.of(app.timing.TimedWeltaLio::waitUpTo2s, app.timing.TimedWeltaLio::waitUpTo5s,
                    app.timing.TimedWeltaLio::waitUpTo7s, app.timing.TimedWeltaLio::waitUpTo10s),
                List.of(app.timing.TimedWeltaLio::releaseShortWait, app.timing.TimedWeltaLio::releaseFiveSecondWait,
                    app.timing.TimedWeltaLio::releaseSevenSecondWait, app.timing.TimedWeltaLio::releaseTenSecondWait),
                app.timing.TimedWeltaLio::holdForTwoSeconds, app.timing.TimedWeltaLio::releaseHold,
                app.timing.TimedWeltaLio::pauseTwoSeconds, app.timing.TimedWeltaLio::releaseAll),
            new Gate("app.util.TimedWaiter",
                List.of(app.util.TimedWaiter::waitTwoSeconds, app.util.TimedWaiter::waitFiveSeconds,
                    app.util.TimedWaiter::waitSevenSeconds, app.util.TimedWaiter::waitTenSeconds),
                List.of(app.util.TimedWaiter::notifyShortWait, app.util.TimedWaiter::notifyFiveSecondWait,
                    app.util.TimedWaiter::notifySevenSecondWait, app.util.TimedWaiter::notifyTenSecondWait),
                app.util.TimedWaiter::waitWithPendingFlag, app.util.TimedWaiter::notifyPendingWait,
                app.util.TimedWaiter::pauseBriefly, app.util.TimedWaiter::notifyAllWaits),
            new Gate("app.weltalio.WeltaLio",
                List.of(app.weltalio.WeltaLio::awaitShortSignal, app.weltalio.WeltaLio::awaitMediumSignal,
                    app.weltalio.WeltaLio::awaitLongSignal, app.weltalio.WeltaLio::awaitVeryLongSignal),
                List.of(app.weltalio.WeltaLio::wakeShortWaiter, app.weltalio.WeltaLio::wakeMediumWaiter,
                    app.weltalio.WeltaLio::wakeLongWaiter, app.weltalio.WeltaLio::wakeVeryLongWaiter),
                app.weltalio.WeltaLio::awaitBriefly, app.weltalio.WeltaLio::wakeSignalWaiter,
                app.weltalio.WeltaLio::pause, app.weltalio.WeltaLio::resetAll),
            new Gate("timing.TimedSignalGate",
                List.of(timing.TimedSignalGate::waitForSignal2s, timing.TimedSignalGate::waitForSignal5s,
                    timing.TimedSignalGate::waitForSignal7s, timing.TimedSignalGate::waitForSignal10s),
                List.of(timing.TimedSignalGate::notifyWaiters2s, timing.TimedSignalGate::notifyWaiters5s,
                    timing.TimedSignalGate::notifyWaiters7s, timing.TimedSignalGate::notifyWaiters10s),
                timing.TimedSignalGate::armWait2s, timing.TimedSignalGate::notifyArmed,
                timing.TimedSignalGate::waitBriefly2s, timing.TimedSignalGate::resetAll));
    }

    /** A thread in one wait of a gate, started and left standing in lock.wait or at its monitor. */
    static final class Waiter extends Thread {
        /**
         * The gate call this thread runs once, from run().
         */
        private final BooleanSupplier call;
        /**
         * Written by run() on the waiter thread and read by result() only after join.
         */
        private volatile boolean result;
        /**
         * Time spent inside the call itself, measured from within the thread, so thread start-up
         * latency is not counted.
         */
        private volatile long elapsedMillis;

        private Waiter(BooleanSupplier call) {
            this.call = call;
            // Must be set before start(). A waiter left running, such as a 10 s wait, then does
            // not keep the JVM alive when the tests end.
            setDaemon(true);
        }

        @Override
        public void run() {
            // nanoTime is monotonic, so a change of the wall clock cannot distort the elapsed
            // time.
            long start = System.nanoTime();
            result = call.getAsBoolean();
            // Integer division truncates, for example 1_500_900_000 ns gives 1500 ms.
            elapsedMillis = (System.nanoTime() - start) / 1_000_000;
        }

        /** Starts the call and returns once the thread waits, so that a wake is not lost. */
        static Waiter start(BooleanSupplier call) throws InterruptedException {
            // A thread inside Object.wait(timeout) or Thread.sleep reports TIMED_WAITING.
            return start(call, State.TIMED_WAITING);
        }

        /** Starts the call and returns once the thread is in the given state. */
        static Waiter start(BooleanSupplier call, State state) throws InterruptedException {
            Waiter waiter = new Waiter(call);
            waiter.start();
            // Blocks the test thread until the new thread reaches the state, so the caller's next
            // step (a wake, or releasing the monitor) happens after that point.
            waiter.reach(state);
            return waiter;
        }

        void reach(State state) throws InterruptedException {
            // Polls every 1 ms and has no time limit of its own. It ends only when the state
            // matches or when the assertion below fails because the thread has finished.
            while (getState() != state) {
                // A call that returns at once, for example because a flag already let it through,
                // fails the test here instead of spinning forever.
                assertNotEquals(State.TERMINATED, getState(), "the call returned before it waited");
                Thread.sleep(1);
            }
        }

        /**
         * For void calls such as the pause and the flagged wait: the thread is still started only
         * once it is TIMED_WAITING.
         */
        static Waiter start(Runnable call) throws InterruptedException {
            return start(returningTrue(call));
        }

        /** A call with no result, as one that returns true once it has run. */
        static BooleanSupplier returningTrue(Runnable call) {
            // The true carries no meaning beyond "returned", so tests judge these calls only by
            // endedEarly.
            return () -> {
                call.run();
                return true;
            };
        }

        /** Waits for the call to return and gives what it returned. */
        boolean result() throws InterruptedException {
            // 20 s is twice the longest 10 s limit, so even a wait that runs out finishes before
            // join gives up.
            join(20_000);
            // Still alive after the join means the call has been stuck for over 20 s.
            assertFalse(isAlive(), "the call never returned");
            return result;
        }

        /** Waits for the call to return and tells whether it did so well before the timeout. */
        boolean endedEarly(long timeoutMillis) throws InterruptedException {
            // Joining first makes sure elapsedMillis has been written and fails if the call hangs.
            // On a thread that has already finished, the join returns at once.
            result();
            // For a 5000 ms limit the threshold is 2500 ms: a wake after about 20 ms gives true,
            // while a wait that runs out at about 5000 ms gives false. For 2000 ms the threshold
            // is 1000 ms.
            return elapsedMillis < timeoutMillis / 2;
        }
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("gates")
    void eachTimedWaitEndsAtItsOwnWakeInEveryWaitingThread(Gate gate) throws InterruptedException {
        for (int i = 0; i < TIMEOUTS.length; i++) {
            // Cleared on each pass, since the previous wait's flags are static and outlive it.
            gate.clear();
            Waiter first = Waiter.start(gate.waits().get(i));
            // A second thread in the same wait checks that one wake call releases both waiters,
            // not just one. It starts only after the first is already waiting.
            Waiter second = Waiter.start(gate.waits().get(i));
            gate.wakes().get(i).run();
            // By this test's rule a timed wait returns true when woken and false when its limit
            // runs out.
            assertTrue(first.result() && second.result(), "the " + TIMEOUTS[i] + " ms wait ran out");
            assertTrue(first.endedEarly(TIMEOUTS[i]) && second.endedEarly(TIMEOUTS[i]),
                "the " + TIMEOUTS[i] + " ms wait did not end at its wake");
        }
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("gates")
    void aWakeSentWhileItsWaiterWaitsForTheMonitorIsNotLost(Gate gate) throws Exception {
        // Copies, because List.of is immutable. The flagged wait and wake become index 4, so the
        // loop covers five wait-and-wake pairs.
        List<BooleanSupplier> waits = new ArrayList<>(gate.waits());
        waits.add(Waiter.returningTrue(gate.flaggedWait()));
        List<Runnable> wakes = new ArrayList<>(gate.wakes());
        wakes.add(gate.flaggedWake());
        // The gate's waits must synchronize on this same object, or the waiter would never show as
        // BLOCKED below.
        Object monitor = monitorOf(Class.forName(gate.name()));
        for (int i = 0; i < waits.size(); i++) {
            // Index 4, the flagged wait, has no TIMEOUTS entry and uses its 2 s limit.
            long timeout = i < TIMEOUTS.length ? TIMEOUTS[i] : 2000;
            gate.clear();
            Waiter waiter;
            // Holding the class's monitor stops the waiter on its way into lock.wait; the wake
            // sent then must not clear a flag that the waiter still needs.
            synchronized (monitor) {
                // The waiter thread starts and stops at the monitor that this thread holds, so
                // start() waits for BLOCKED instead of TIMED_WAITING.
                waiter = Waiter.start(waits.get(i), Thread.State.BLOCKED);
                // Java monitors are reentrant, so this thread can run the wake while still holding
                // the monitor. No thread of this case is in lock.wait yet.
                wakes.get(i).run();
            }
            // Leaving the synchronized block lets the waiter take the monitor and go on into
            // lock.wait.
            waiter.reach(Thread.State.TIMED_WAITING);
            // This second wake should end the wait. If the first wake had cleared the flag, this
            // one would do nothing, as the reset test below shows for cleared flags, and the wait
            // would run its full limit.
            wakes.get(i).run();
            assertTrue(waiter.result() && waiter.endedEarly(timeout),
                "a wake sent before the " + timeout + " ms wait stood in lock.wait cleared its flag");
        }
    }

    /** The one static Object field of a gate class: the monitor that all its waits share. */
    private static Object monitorOf(Class<?> type) throws IllegalAccessException {
        // getDeclaredFields includes private fields in no guaranteed order, so the first match is
        // used and a class should declare only one such field.
        for (Field field : type.getDeclaredFields()) {
            // Exact type Object is required, so fields typed as arrays or other classes are
            // skipped.
            if (field.getType() == Object.class && Modifier.isStatic(field.getModifiers())) {
                // Needed to read a private field by reflection.
                field.setAccessible(true);
                // A null receiver reads a static field.
                return field.get(null);
            }
        }
        // Fails the test case when no monitor field is found.
        throw new AssertionError(type + " has no monitor");
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("gates")
    void flaggedWaitEndsAtItsWake(Gate gate) throws InterruptedException {
        gate.clear();
        // Through the Runnable overload, so only timing is checked, with a threshold of 1000 ms.
        Waiter waiter = Waiter.start(gate.flaggedWait());
        gate.flaggedWake().run();
        assertTrue(waiter.endedEarly(2000));
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("gates")
    void wakesWhoseFlagTheResetClearedDoNothing(Gate gate) throws InterruptedException {
        gate.clear();
        // The 5 s, 7 s and flagged waits set their flags, and the reset that ends them clears them.
        Waiter five = Waiter.start(gate.waits().get(1));
        Waiter seven = Waiter.start(gate.waits().get(2));
        Waiter flagged = Waiter.start(gate.flaggedWait());
        gate.reset().run();
        // Thresholds of 2500, 3500 and 1000 ms show that the reset, and not the limits, ended all
        // three.
        assertTrue(five.endedEarly(5000) && seven.endedEarly(7000) && flagged.endedEarly(2000));

        // A 2 s wait used as a probe: any notify on the shared monitor would end it early with
        // true, and its own wake is never called.
        Waiter twoSeconds = Waiter.start(gate.waits().get(0));
        gate.wakes().get(1).run();
        gate.wakes().get(2).run();
        // The 10 s flag is clear too, since clear() ran this wake and no 10 s wait has started
        // since.
        gate.wakes().get(3).run();
        gate.flaggedWake().run();
        // False means the probe ran out its full 2 s, so this case takes at least 2 s for each
        // class.
        assertFalse(twoSeconds.result(), "a wake with a clear flag notified");
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("gates")
    void resetEndsPauseAndTenSecondWaitAndKeepsTheTenSecondFlag(Gate gate) throws InterruptedException {
        gate.clear();
        // Through the Runnable overload, so start() returns once the pause stands in its timed
        // wait.
        Waiter pause = Waiter.start(gate.pause());
        Waiter tenSeconds = Waiter.start(gate.waits().get(3));
        gate.reset().run();
        assertTrue(pause.endedEarly(2000), "the reset did not end the pause");
        // The reset makes the 10 s wait return true, the same value as a wake.
        assertTrue(tenSeconds.result() && tenSeconds.endedEarly(10000), "the reset did not end the 10 s wait");

        // A new pause gives the next wake a waiter to end, since a pause has no wake of its own.
        Waiter laterPause = Waiter.start(gate.pause());
        // Works only if the flag the 10 s wait set survived the reset. Its notify then ends the
        // pause well inside the 1000 ms threshold.
        gate.wakes().get(3).run();
        assertTrue(laterPause.endedEarly(2000), "the reset cleared the 10 s flag");
    }
}
