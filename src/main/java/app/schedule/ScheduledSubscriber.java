package app.schedule;

import nd.b_2;
import nd.c_2;

/**
 * A {@link b_2} that redeclares its {@link #b} callback.
 *
 * @param <T> the value type consumed
 */
public interface ScheduledSubscriber<T> extends b_2<T> {
	/**
	 * Redeclared without a body, so every implementation must supply it.
	 */
	@Override
	void b(c_2 d);
}
