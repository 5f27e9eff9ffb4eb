package app.schedule;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

/**
 * Schedules units of work through {@link Worker} instances.
 */
public abstract class Scheduler {
	static {
		// Reads the drift tolerance property; the value is not kept.
		TimeUnit.MINUTES.toNanos(
				Long.getLong("rx2.scheduler.drift-tolerance", 15));
	}

	/**
	 * Creates a {@link Worker} that runs actions.
	 *
	 * @return a Worker to schedule actions on
	 */
	public abstract Worker createWorker();

	public abstract static class Worker implements Disposable {
		/**
		 * Runs without delay by handing run straight to scheduleActual and returning its result.
		 */
		public Disposable schedule(Runnable run) {
			TimeUnit unit = TimeUnit.NANOSECONDS;
			return scheduleActual(run);
		}

		/**
		 * Schedules a Runnable for execution without any time delay.
		 *
		 * @param run
		 *             the Runnable to execute
		 * @return the {@link Disposable} instance for the scheduled task
		 */
		public abstract Disposable scheduleActual(Runnable run);

		/**
		 * Wall-clock milliseconds. Converting between the same units leaves the value unchanged,
		 * so this moves if the system clock is changed.
		 */
		public final long now() {
			TimeUnit unit = TimeUnit.MILLISECONDS;
			return unit.convert(System.currentTimeMillis(), unit);
		}
	}
}
