/*
 * Measures and lays out bottom navigation items in a single row. onMeasure fills itemWidths for
 * each child. When isShifting holds for the label mode and visible count, and horizontal
 * translation is enabled, the selected item gets its own wider width and the others split what
 * remains; otherwise all visible items share equally. Each child is then measured exactly to its
 * width, the bar takes the sum of these widths, and onLayout places the children side by side in
 * that order.
 */
package app.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.MenuBuilder;

import androidx.core.view.ViewCompat;

import com.google.android.material.R;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarMenuView;

public final class BottomNavigationMenuView extends NavigationBarMenuView {
    /**
     * Bounds read once from Material dimensions. Other items are capped at itemMaxWidth, while the
     * selected item in shifting mode is kept within the active bounds.
     */
    public final int itemMinWidth;
    public final int itemMaxWidth;
    public final int activeItemMinWidth;
    public final int activeItemMaxWidth;
    public boolean horizontalTranslationEnabled;
    public int[] itemWidths;

    public BottomNavigationMenuView(Context context) {
        super(context);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);

        Resources resources = getResources();
        itemMaxWidth =
                resources.getDimensionPixelSize(R.dimen.design_bottom_navigation_item_max_width);
        itemMinWidth =
                resources.getDimensionPixelSize(R.dimen.design_bottom_navigation_item_min_width);
        activeItemMaxWidth =
                resources.getDimensionPixelSize(
                        R.dimen.design_bottom_navigation_active_item_max_width);
        activeItemMinWidth =
                resources.getDimensionPixelSize(
                        R.dimen.design_bottom_navigation_active_item_min_width);
        // Width per child from the last measure pass. There are five slots, so onMeasure expects
        // at most five children.
        itemWidths = new int[5];
    }

    @Override
    public final NavigationBarItemView createNavigationBarItemView(Context context) {
        return new BottomNavigationDefaults(context);
    }

    public void setItemHorizontalTranslationEnabled(boolean itemHorizontalTranslationEnabled) {
        this.horizontalTranslationEnabled = itemHorizontalTranslationEnabled;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MenuBuilder menu = getMenu();
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        int visibleCount = menu.getVisibleItems().size();
        int childCount = getChildCount();
        int heightSpec =
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        if (isShifting(
                getLabelVisibilityMode(), visibleCount)
                && horizontalTranslationEnabled) {
            // The selected position is used as a child index, so children must follow menu order.
            // After the active width is found, visibleCount counts only the other visible items.
            View activeChild = getChildAt(getSelectedItemPosition());
            int totalActiveWidth = activeItemMinWidth;
            if (activeChild.getVisibility() != GONE) {
                activeChild.measure(
                        MeasureSpec.makeMeasureSpec(activeItemMaxWidth, MeasureSpec.AT_MOST), heightSpec);
                totalActiveWidth = Math.max(totalActiveWidth, activeChild.getMeasuredWidth());
            }
            visibleCount = activeChild.getVisibility() != GONE ? visibleCount - 1 : visibleCount;
            // Take 400 px available, four visible items, item bounds 56 to 96, active bounds 96 to
            // 168, and an active child measuring 120. The active width is min(400 - 3*56, min(120,
            // 168)) = 120. The remaining 280 splits into 93 each, and the 1 px left over goes to
            // the first visible child.
            int activeItemWidth =
                    Math.min(
                            availableWidth - itemMinWidth * visibleCount,
                            Math.min(totalActiveWidth, activeItemMaxWidth));
            int remaining = availableWidth - activeItemWidth;
            int itemWidth =
                    Math.min(
                            remaining / (visibleCount == 0 ? 1 : visibleCount),
                            itemMaxWidth);
            int extra = remaining - visibleCount * itemWidth;
            for (int i = 0; i < childCount; i++) {
                if (getChildAt(i).getVisibility() != GONE) {
                    itemWidths[i] = i == getSelectedItemPosition() ? activeItemWidth : itemWidth;
                    // Leftover pixels go one per child to the earliest visible children, selected
                    // or not; any beyond one per child stay unused.
                    if (extra > 0) {
                        itemWidths[i]++;
                        extra--;
                    }
                } else {
                    itemWidths[i] = 0;
                }
            }
        } else {
            // Equal split capped at activeItemMaxWidth. For 400 px over two items with a cap of
            // 168, each gets 168 plus one leftover pixel, so the bar is 338 px wide.
            int itemWidth =
                    Math.min(
                            availableWidth / (visibleCount == 0 ? 1 : visibleCount),
                            activeItemMaxWidth);
            int extra = availableWidth - visibleCount * itemWidth;
            for (int i = 0; i < childCount; i++) {
                if (getChildAt(i).getVisibility() != GONE) {
                    itemWidths[i] = itemWidth;
                    if (extra > 0) {
                        itemWidths[i]++;
                        extra--;
                    }
                } else {
                    itemWidths[i] = 0;
                }
            }
        }
        int newWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(itemWidths[i], MeasureSpec.EXACTLY), heightSpec);
                child.getLayoutParams().width = child.getMeasuredWidth();
                newWidth += child.getMeasuredWidth();
            }
        }
        // The bar's width is the sum of the child widths, not the width offered, so it can be
        // narrower than its parent. The height is the size from the height spec.
        setMeasuredDimension(
                resolveSizeAndState(
                        newWidth, MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY), 0),
                resolveSizeAndState(MeasureSpec.getSize(heightMeasureSpec), heightMeasureSpec, 0));
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Loops over every child and skips GONE ones. Each child fills the full height and is
        // placed after the width already used.
        int visibleCount = getChildCount();
        int width = right - left;
        int height = bottom - top;
        int used = 0;
        for (int i = 0; i < visibleCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (ViewCompat.getLayoutDirection(this) ==
                    View.LAYOUT_DIRECTION_RTL) {
                // In RTL the row starts at the right edge: with width 400, a first child 121 wide
                // spans 279 to 400.
                child.layout(width - used - child.getMeasuredWidth(), 0, width - used, height);
            } else {
                child.layout(used, 0, used + child.getMeasuredWidth(), height);
            }
            used += child.getMeasuredWidth();
        }
    }
}
