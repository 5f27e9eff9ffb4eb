/*
 * Binds the header layout: an icon and a label inside a ConstraintLayout root, held in slots 1, 2
 * and 0. Each setter stores its value, sets its own dirty bit (textColor 1, text 2, visibility 4)
 * and asks for a rebind. executeBindings then writes only the values whose bit, or the
 * full-refresh bit 8, is set. A parent such as AboutBinding calls the setters and then
 * executeBindingsOn, so the values reach the views in that same pass.
 */
package app.databinding;

import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.dalnovan.project502.android.BR;
import com.dalnovan.project502.android.R;

public final class HeaderLayoutBinding extends AbstractHeaderLayoutBinding {
    public long dirtyFlags = -1L;

    public HeaderLayoutBinding(DataBindingComponent component, View root) {
        // 3 slots: root, icon and label; no id map is given.
        this(component, root, mapBindings(component, root, 3, null, null));
    }

    private HeaderLayoutBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, (ImageView) bindings[1], (TextView) bindings[2]);
        icon.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        label.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The fields are read after the flags were cleared, so a setter that runs later sets its
        // bit again and its value is applied next pass.
        int textColor = this.textColor;
        String text = this.text;
        int visibility = this.visibility;
        // Each mask is the property's own bit plus 8, so invalidateAll refreshes all three. For
        // example, setText alone leaves flags at 2: 2 & 0xA is non-zero while 2 & 9 and 2 & 0xC
        // are zero, so only the label text is written.
        long flag9 = dirtyFlags & 9L;
        long flagA = dirtyFlags & 0xAL;
        long flagC = dirtyFlags & 0xCL;
        if (0 != flagC) {
            icon.setVisibility(visibility);
        }
        if (0 != flagA) {
            TextView tv = label;
            CharSequence currentText = tv.getText();
            // Skips the write when both are the same object, or when text is null and the label is
            // already empty.
            if (text != currentText && (text != null || currentText.length() != 0)) {
                if (((Object) text) instanceof Spanned) {
                    if (!text.equals(currentText)) {
                        tv.setText(text);
                    }
                } else {
                    // compare character by character, since the current text may be any CharSequence
                    boolean ne;
                    if (text == null) {
                        ne = currentText != null;
                    } else if (currentText == null) {
                        ne = true;
                    } else {
                        // Equal lengths are compared char by char; for example "ab" against "ac"
                        // differs at index 1, so the label is set.
                        int length = text.length();
                        if (length != currentText.length()) ne = true;
                        else {
                            ne = false;
                            for (int i = 0; i < length; i++) {
                                if (text.charAt(i) != currentText.charAt(i)) {
                                    ne = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (ne) {
                        tv.setText(text);
                    }
                }
            }
        }
        if (0 != flag9) {
            label.setTextColor(textColor);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 8 is the bit that every mask in executeBindings includes.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public void setVisibility(int visibility) {
        this.visibility = visibility;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        // notifyPropertyChanged informs observers of BR.visibility, and requestRebind schedules
        // executeBindings to apply the value.
        notifyPropertyChanged(BR.visibility);
        requestRebind();
    }

    @Override
    public void setText(String text) {
        this.text = text;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.text);
        requestRebind();
    }

    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.textColor);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Maps the BR ids to the typed setters and returns false for any other id; a value of the
        // wrong type makes the cast throw.
        if (BR.text == variableId) {
            setText((String) variable);
        } else if (BR.textColor == variableId) {
            // Unboxing a null Integer here throws NullPointerException.
            setTextColor((Integer) variable);
        } else if (BR.visibility == variableId) {
            setVisibility((Integer) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
