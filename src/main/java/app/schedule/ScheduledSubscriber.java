package app.schedule;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * A {@link Subscriber} that redeclares its {@link #onSubscribe} callback.
 *
 * @param <T> the value type consumed
 */
public interface ScheduledSubscriber<T> extends Subscriber<T> {
	/**
	 * Redeclared without a body, so every implementation must supply it.
	 */
	@Override
	void onSubscribe(Subscription d);
}
