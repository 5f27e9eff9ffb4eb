/*
 * CardView subclass whose only addition is a final performClick that defers to CardView.
 */
package com.dalnovan.project502.android.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class CustomCardView extends CardView {

    /**
     * Two-argument constructor, the one used when the view is inflated from layout XML.
     */
    public CustomCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public final boolean performClick() {
        return super.performClick();
    }
}
