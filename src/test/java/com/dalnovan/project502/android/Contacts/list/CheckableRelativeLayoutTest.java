/*
 * Builds a CheckableRelativeLayout in code with one CheckedTextView child, then checks that
 * checking the row also checks that child.
 */
package com.dalnovan.project502.android.Contacts.list;

import static org.junit.Assert.assertTrue;

import android.widget.CheckedTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckableRelativeLayoutTest {
    @Test
    public void checkingTheRowChecksItsCheckedTextView() {
        CheckableRelativeLayout row = new CheckableRelativeLayout(RuntimeEnvironment.getApplication(), null);
        CheckedTextView label = new CheckedTextView(row.getContext());
        row.addView(label);
        // No inflater runs for a layout built in code, so onFinishInflate is called by hand, after
        // the child is added and before setChecked.
        row.onFinishInflate();
        row.setChecked(true);
        assertTrue(label.isChecked() && row.isChecked());
    }
}
