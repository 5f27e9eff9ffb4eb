package com.dalnovan.project502.android;

/**
 * Ids of the data-binding variables of the app's layouts (layout_header's text, textColor and
 * visibility).
 */
public class BR {
    public static final int _all = 0;
    public static final int text = 1;
    public static final int textColor = 2;
    public static final int visibility = 3;
}
