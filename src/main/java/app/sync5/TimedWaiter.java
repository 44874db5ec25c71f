/*
 * Threads block on one shared monitor for a fixed timeout, and most waits first set a flag marking
 * which kind of wait is in progress. Each wake method checks its matching flag and, only if it is
 * set, calls notifyAll and clears it. The await methods time their wait with the wall clock and
 * return true when it ended before the timeout. All waits share one monitor, so notifyAll from any
 * wake method releases every waiting thread, not only the named one.
 */
package app.sync5;

/**
 * Provides timed "holds" using wait/notify on a shared lock.
 */

public final class TimedWaiter
{

	private static boolean waitingTwoSecFlag          = false;
	private static boolean waitingSevenSecFlag        = false;
	private static boolean holdingTwoSecFlag          = false;
	private static boolean waitingFiveSecFlag         = false;
	private static boolean waitingTenSecFlag          = false;
	/**
	 * Single monitor guarding every flag; all flag reads and writes happen while holding it.
	 */
	private static Object  lock                       = new Object();

	public static boolean awaitTwoSeconds()
	{
		// Timing starts before the lock is acquired, so time spent blocked entering the monitor,
		// or reacquiring it after the wait, counts toward the elapsed total.
		long beginTime    = System.currentTimeMillis();
		synchronized( lock )
		{
			waitingTwoSecFlag = true;
			try
			{
				lock.wait( 2000 );
			}
			catch( InterruptedException e )
			{
				// do nothing
			}
		}
		long elapsedTime = System.currentTimeMillis() - beginTime;
		// Woken at 800 ms gives true; a full timeout gives an elapsed time of at least 2000 and so
		// false. An interrupt also ends the wait early and yields true.
		return ( elapsedTime < 2000 );
	} // awaitTwoSeconds()

	public static boolean awaitFiveSeconds()
	{
		long beginTime     = System.currentTimeMillis();
		synchronized( lock )
		{
			waitingFiveSecFlag = true;
			try
			{
				lock.wait( 5000 );
			}
			catch( InterruptedException e )
			{
				// do nothing
			}
		}
		long elapsedTime = System.currentTimeMillis() - beginTime;
		return ( elapsedTime < 5000 );
	} // awaitFiveSeconds()

	public static boolean awaitSevenSeconds()
	{
		long beginTime      = System.currentTimeMillis();
		synchronized( lock )
		{
			waitingSevenSecFlag = true;
			try
			{
				lock.wait( 7000 );
			}
			catch( InterruptedException e )
			{
				// do nothing
			}
		}
		long elapsedTime = System.currentTimeMillis() - beginTime;
		return ( elapsedTime < 7000 );
	} // awaitSevenSeconds()

	public static boolean awaitTenSeconds()
	{
		long beginTime    = System.currentTimeMillis();
		synchronized( lock )
		{
			waitingTenSecFlag = true;
			try
			{
				lock.wait( 10000 );
			}
			catch( InterruptedException e )
			{
				// do nothing
			}
		}
		long elapsedTime = System.currentTimeMillis() - beginTime;
		return ( elapsedTime < 10000 );
	} // awaitTenSeconds()

	public static void beginTwoSecondHold()
	{
		synchronized( lock )
		{
			// Unlike the await methods, no elapsed time is measured, so the caller cannot tell a
			// wake from a timeout.
			holdingTwoSecFlag = true;
			try
			{
				lock.wait( 2000 );
			}
			catch( InterruptedException e )
			{
				// do nothing
			}
		}
	} // beginTwoSecondHold()

	/**
	 * No flag is set here, so no wake method targets this pause, yet notifyAll from any of them
	 * still ends it early.
	 */
	public static void pauseTwoSeconds()
	{
		synchronized( lock )
		{
			try
			{
				lock.wait( 2000 );
			}
			catch( InterruptedException e )
			{
				// do nothing
			}
		}
	} // pauseTwoSeconds()

	public static void wakeHeldWaiter()
	{
		synchronized( lock )
		{
			if( holdingTwoSecFlag )
			{
				// Clearing the flag means a second call with no new hold in between does nothing.
				lock.notifyAll();
				holdingTwoSecFlag = false;
			}
		}
	} // wakeHeldWaiter()

	public static void wakeTwoSecondWaiter()
	{
		synchronized( lock )
		{
			if( waitingTwoSecFlag )
			{
				lock.notifyAll();
				waitingTwoSecFlag = false;
			}
		}
	} // wakeTwoSecondWaiter()

	public static void wakeFiveSecondWaiter()
	{
		synchronized( lock )
		{
			if( waitingFiveSecFlag )
			{
				lock.notifyAll();
				waitingFiveSecFlag = false;
			}
		}
	} // wakeFiveSecondWaiter()

	public static void wakeSevenSecondWaiter()
	{
		synchronized( lock )
		{
			if( waitingSevenSecFlag )
			{
				lock.notifyAll();
				waitingSevenSecFlag = false;
			}
		}
	} // wakeSevenSecondWaiter()

	public static void wakeTenSecondWaiter()
	{
		synchronized( lock )
		{
			if( waitingTenSecFlag )
			{
				lock.notifyAll();
				waitingTenSecFlag = false;
			}
		}
	} // wakeTenSecondWaiter()

	public static void resetAllWaiters()
	{
		synchronized( lock )
		{
			// Notifies unconditionally, releasing every thread waiting on the lock whatever flags
			// are set.
			lock.notifyAll();
			holdingTwoSecFlag   = false;
			waitingTwoSecFlag   = false;
			waitingSevenSecFlag = false;
			waitingFiveSecFlag  = false;
		}
	} // resetAllWaiters()

} // TimedWaiter()
