package com.dalnovan.project502.android.Contacts.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

/**
 * Checkable state is delegated to a child CheckedTextView. With no such child, setChecked and
 * toggle do nothing and isChecked returns false.
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

    /**
     * Our subview which is capable of showing a checked state. In our case, it's a
     * CheckedTextView.
     */
    public CheckedTextView checkedTextView;

    /**
     * Public constructor which expects two arguments.
     *
     * @param context The app's current context.
     * @param attrs   Attribute set for our current layout.
     */
    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return checkedTextView != null && checkedTextView.isChecked();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        /*
         * Initialize our local instance of CheckedTextView, so that we can get and set
         * its state.
         */
        int count = getChildCount();
        // If several children are CheckedTextViews, the last one found is used.
        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);
            if (child instanceof CheckedTextView) {
                checkedTextView = (CheckedTextView) child;
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (checkedTextView != null) {
            checkedTextView.setChecked(checked);
        }
    }

    @Override
    public void toggle() {
        if (checkedTextView != null) {
            checkedTextView.toggle();
        }
    }
}
