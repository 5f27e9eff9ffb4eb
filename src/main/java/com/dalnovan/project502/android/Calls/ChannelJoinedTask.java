/*
 * Runnable that CallEventHandler posts to the main-looper handler after a successful channel join;
 * its run does nothing.
 */
package com.dalnovan.project502.android.Calls;

public final class ChannelJoinedTask implements Runnable {
	@Override
	public final void run() {
	}
}
