package com.dalnovan.project502.android.customviews;

import android.content.Context;
import android.util.AttributeSet;

import cardview.BaseCardView;

public class CustomCardView extends BaseCardView {

    public CustomCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Only delegates to the base class; final keeps subclasses from changing it.
     */
    @Override
    public final boolean performClick() {
        return super.performClick();
    }
}
