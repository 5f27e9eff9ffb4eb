/*
 * Holds the task queue that the kind 0 branches of ChatDispatchTask and ChatTask start.
 */
package app.task;

import app.contract.ChatHolderContract;

public final class ChatHolder implements ChatHolderContract {
    public Tasks.TaskQueue session;
}
