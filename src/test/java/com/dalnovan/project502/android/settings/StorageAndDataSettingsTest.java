/*
 * Hosts StorageAndDataSettingsFragment in a bare FragmentActivity with a Material Components theme
 * and forces its data binding to run. It then checks that the header label reads Storage and data
 * and that the network figure is a size, such as 1.2 MB or 512 B.
 */
package com.dalnovan.project502.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.dalnovan.project502.android.settings.ui.StorageAndDataSettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageAndDataSettingsTest {
    @Test
    public void showsTheTitleAndTheNetworkFigure() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The theme is set before the fragment is added, so its views inflate with Material
        // attributes.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        StorageAndDataSettingsFragment fragment = new StorageAndDataSettingsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // executePendingBindings applies the bound values now instead of on the next frame.
        fragment.binding.executePendingBindings();

        assertEquals("Storage and data", fragment.binding.headerBinding.label.getText().toString());
        // The network figure is the app's traffic, formatted as a size.
        String network = fragment.binding.titleView.getText().toString();
        // The pattern accepts digits with dots or commas, an optional space, and an optional k, M
        // or G before B. The figure is passed as the message so that a failure shows it.
        assertTrue(network, network.matches("[0-9.,]+ ?[kMG]?B"));
    }
}
