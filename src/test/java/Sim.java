import java.util.function.BooleanSupplier;

/**
 * Test support: starts the program once for all tests, as its entry class does (Core.startAll with
 * the default preference file, in the copy of the data folder that the build makes), and waits
 * until its running loops have counted the first seconds.
 */
final class Sim {
	private static boolean started;

	static synchronized void start() {
		if (!started) {
			// Set before the start, so a second call never starts the program twice, even when the
			// first start failed.
			started = true;
			Core.startAll("Default.pref");
		}
		// Every call waits, so a test that comes after the first start still finds the loops
		// counting.
		waitFor(() -> Core.sessionStartTime >= 2, 120000);
	}

	/** Waits until the condition holds; fails after the given milliseconds. */
	static void waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			// Polls every 50 ms.
			try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
	}
}
