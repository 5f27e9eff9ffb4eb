/*
 * Draws an emoji drawable resource inside text, scaled to a fixed height and centered within a
 * given view height. getDrawable loads and sizes the drawable once and caches it. draw reaches it
 * through a weak reference that is refilled from getDrawable when empty.
 */
package ui.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

public final class EmojiconSpan extends DynamicDrawableSpan {
    public final Context context;
    public final int resourceId;
    public final int size;
    public final int viewHeight;
    public Drawable drawable;
    public int scaledSize;
    public WeakReference<Drawable> drawableRef;
    public int verticalOffset;

    public EmojiconSpan(Context context, int resourceId, int size,  int verticalAlignment, int viewHeight) {
        super(verticalAlignment);
        this.context = context;
        this.resourceId = resourceId;
        this.size = size;
        this.scaledSize = size;
        this.viewHeight = viewHeight;
    }

    @Override
    public final Drawable getDrawable() {
        // Exceptions are swallowed; when the resource load itself fails, drawable stays null and
        // the next call tries again.
        if (drawable == null) {
            try{
                drawable = context.getResources().getDrawable(resourceId);
                scaledSize = size;
                int textHeight = viewHeight;
                int unScaledW = drawable.getIntrinsicWidth();
                int unScaledH = drawable.getIntrinsicHeight();
                // Width keeps the aspect ratio at height size. E.g. size 48 on a 64x32 drawable
                // gives 48*64/32 = 96, and viewHeight 60 gives offset (60-48)/2 = 6, so the bounds
                // are (0,6,96,54).
                int scaledW = scaledSize * unScaledW / unScaledH;
                verticalOffset = (textHeight - scaledSize) / 2;
                drawable.setBounds(0, verticalOffset, scaledW, scaledSize + verticalOffset);
            }catch (Exception e) {
            }
        }
        return drawable;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = null;
        if (drawableRef == null || drawableRef.get() == null) {
            drawableRef = new WeakReference<Drawable>(getDrawable());
        }
        b = drawableRef.get();

        canvas.save();

        int transY = bottom - b.getBounds().bottom;
        // By default the drawable's bottom bound meets the line bottom. With ALIGN_BASELINE it is
        // centered instead: top 0, bottom 60, height 48 and offset 6 give 30 - 24 - 6 = 0, so it
        // spans 6 to 54.
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // center the drawable between top and bottom
            transY = (bottom - top) /2
                    + top - (b.getBounds().bottom - b.getBounds().top) / 2 - verticalOffset;
        }

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
