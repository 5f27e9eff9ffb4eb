/*
 * Adds one constant, successCode with value 0, to SnackbarBuilder.
 */
package net.sydalor;

import snackbar.SnackbarBuilder;

public final class NetworkDefaults extends SnackbarBuilder {

    public static final int successCode = 0;

}
