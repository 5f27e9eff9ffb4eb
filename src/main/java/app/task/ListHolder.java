/*
 * Holds the untyped list that the kind 0 branch of ChatDispatchTask reads.
 */
package app.task;

import java.util.ArrayList;

import app.contract.ListHolderContract;

public final class ListHolder implements ListHolderContract {
    public ArrayList items;
}
