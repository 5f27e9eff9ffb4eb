/*
 * Item view for the bottom navigation menu that gives its superclass the Material
 * bottom-navigation margin dimension and item layout. BottomNavigationMenuView creates one for
 * each item.
 */
package app.navigation;

import android.content.Context;

import com.google.android.material.R;
import com.google.android.material.navigation.NavigationBarItemView;

public final class BottomNavigationDefaults extends NavigationBarItemView {
    public BottomNavigationDefaults(Context context) {
        super(context);
    }

    @Override
    public int getItemDefaultMarginResId() {
        return R.dimen.design_bottom_navigation_margin;
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.design_bottom_navigation_item;
    }
}
