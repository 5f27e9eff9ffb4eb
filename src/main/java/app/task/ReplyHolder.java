/*
 * Holds a single task queue, in the same shape as ChatHolder.
 */
package app.task;

import app.contract.ReplyHolderContract;

public final class ReplyHolder implements ReplyHolderContract {
    public Tasks.TaskQueue session;
}
