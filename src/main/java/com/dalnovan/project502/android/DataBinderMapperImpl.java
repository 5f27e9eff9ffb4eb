/*
 * Maps layout resource ids to their generated binding classes for the data binding framework. A
 * static table turns each supported R.layout id into an internal number from 1 to 15, and
 * getDataBinder switches on that number after checking the root view's tag. getLayoutId runs the
 * mapping backwards from a tag string, using LAYOUT_NAMES indexed by the internal number minus
 * one. The table, the switch cases and LAYOUT_NAMES have to agree, so adding a layout means
 * updating all three. Layouts missing from the table give null or 0 rather than an error.
 */
package com.dalnovan.project502.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.AboutBinding;
import app.databinding.AccountBinding;
import app.databinding.AccountProfileBinding;
import app.databinding.AppInfoBinding;
import app.databinding.AppInfoBinding2;
import app.databinding.BlockedContactsBinding;
import app.databinding.ChatsBinding;
import app.databinding.ContactSearchBinding;
import app.databinding.ContactUsBinding;
import app.databinding.EditProfileBinding;
import app.databinding.HeaderLayoutBinding;
import app.databinding.NotificationSettingsBinding;
import app.databinding.PrivacySettingsBinding;
import app.databinding.SettingsBinding;
import app.databinding.StorageSettingsBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are R.layout ids and values are internal numbers 1 to 15. SparseIntArray.get returns 0
     * for a missing key, which is why every valid internal number is positive.
     */
    public static final SparseIntArray layoutIds;

    static {
        // A capacity of 15 matches the number of put calls, so the array never has to grow.
        layoutIds = new SparseIntArray(15);
        layoutIds.put(com.dalnovan.project502.android.R.layout.fragment_call_list, 1);
        layoutIds.put(com.dalnovan.project502.android.R.layout.fragment_encryption_info, 2);
        layoutIds.put(com.dalnovan.project502.android.R.layout.fragment_settings, 3);
        layoutIds.put(com.dalnovan.project502.android.R.layout.fragment_settings_account, 4);
        layoutIds.put(com.dalnovan.project502.android.R.layout.fragment_settings_app_details, 5);
        layoutIds.put(com.dalnovan.project502.android.R.layout.fragment_settings_blocked_contacts, 6);
        layoutIds.put(com.dalnovan.project502.android.R.layout.fragment_settings_chat, 7);
        layoutIds.put(com.dalnovan.project502.android.R.layout.fragment_settings_contact_us, 8);
        layoutIds.put(com.dalnovan.project502.android.R.layout.fragment_settings_edit_profile, 9);
        layoutIds.put(com.dalnovan.project502.android.R.layout.fragment_settings_edit_profile_old, 10);
        layoutIds.put(com.dalnovan.project502.android.R.layout.fragment_settings_help, 11);
        layoutIds.put(com.dalnovan.project502.android.R.layout.fragment_settings_notification, 12);
        layoutIds.put(com.dalnovan.project502.android.R.layout.fragment_settings_privacy, 13);
        layoutIds.put(com.dalnovan.project502.android.R.layout.fragment_settings_storage_data, 14);
        layoutIds.put(com.dalnovan.project502.android.R.layout.layout_header, 15);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An unknown layoutId gives 0 here and goes straight to returning null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A tagged root view is required before any check specific to a layout, so an untagged
            // view throws even when its layout is known.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the exact tag for its own layout, ending in _0. For example,
            // R.layout.fragment_settings maps to 3, so a view tagged layout/fragment_settings_0
            // gets a SettingsBinding, while any other tag throws IllegalArgumentException naming
            // that layout.
            switch(localizedLayoutId) {
                case  1: {
                    if ("layout/fragment_call_list_0".equals(tag)) {
                        // The binding class for each layout is fixed by its case here, for example
                        // fragment_call_list yields ContactSearchBinding, so look it up in this
                        // switch rather than inferring it from the layout name.
                        return new ContactSearchBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_call_list is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/fragment_encryption_info_0".equals(tag)) {
                        return new AboutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_encryption_info is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/fragment_settings_0".equals(tag)) {
                        return new SettingsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/fragment_settings_account_0".equals(tag)) {
                        return new AccountBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_settings_account is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/fragment_settings_app_details_0".equals(tag)) {
                        return new AppInfoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_settings_app_details is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/fragment_settings_blocked_contacts_0".equals(tag)) {
                        return new BlockedContactsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_settings_blocked_contacts is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/fragment_settings_chat_0".equals(tag)) {
                        return new ChatsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_settings_chat is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/fragment_settings_contact_us_0".equals(tag)) {
                        return new ContactUsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_settings_contact_us is invalid. Received: " + tag);
                }
                case  9: {
                    if ("layout/fragment_settings_edit_profile_0".equals(tag)) {
                        return new AccountProfileBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_settings_edit_profile is invalid. Received: " + tag);
                }
                case  10: {
                    if ("layout/fragment_settings_edit_profile_old_0".equals(tag)) {
                        return new EditProfileBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_settings_edit_profile_old is invalid. Received: " + tag);
                }
                case  11: {
                    if ("layout/fragment_settings_help_0".equals(tag)) {
                        return new AppInfoBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_settings_help is invalid. Received: " + tag);
                }
                case  12: {
                    if ("layout/fragment_settings_notification_0".equals(tag)) {
                        return new NotificationSettingsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_settings_notification is invalid. Received: " + tag);
                }
                case  13: {
                    if ("layout/fragment_settings_privacy_0".equals(tag)) {
                        return new PrivacySettingsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_settings_privacy is invalid. Received: " + tag);
                }
                case  14: {
                    if ("layout/fragment_settings_storage_data_0".equals(tag)) {
                        return new StorageSettingsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_settings_storage_data is invalid. Received: " + tag);
                }
                case  15: {
                    if ("layout/layout_header_0".equals(tag)) {
                        return new HeaderLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_header is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layouts absent from layoutIds, because every known layout either
        // returns a binding or throws inside the switch.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // An empty array returns null before the table is consulted, so views[0] below always
        // exists.
        if(views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked, and only for layouts in the table.
            Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Every path that does not throw ends here, so this overload yields null for known and
        // unknown layouts alike.
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Registering the library's base adapters mapper lets the framework consult its bindings
        // as well as these.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public int getLayoutId(String tag) {
        // Internal id i is the layout put with value i; the tag reads "layout/<name>_0".
        for (int i = 0; i < layoutIds.size(); i++) {
            // valueAt(i) is the internal number, so subtracting one indexes LAYOUT_NAMES. For
            // example, value 3 gives fragment_settings, the tag layout/fragment_settings_0
            // matches, and the R.layout id stored as that entry's key is returned. A null tag
            // never matches, because equals(null) is false.
            if (("layout/" + LAYOUT_NAMES[layoutIds.valueAt(i) - 1] + "_0").equals(tag)) {
                return layoutIds.keyAt(i);
            }
        }
        // 0 means no match, the same value SparseIntArray uses for absent keys.
        return 0;
    }

    /**
     * Position k holds the layout whose internal number is k plus 1, in the same order as the puts
     * in the static block; reordering either one breaks getLayoutId.
     */
    private static final String[] LAYOUT_NAMES = {"fragment_call_list", "fragment_encryption_info",
            "fragment_settings", "fragment_settings_account", "fragment_settings_app_details",
            "fragment_settings_blocked_contacts", "fragment_settings_chat", "fragment_settings_contact_us",
            "fragment_settings_edit_profile", "fragment_settings_edit_profile_old", "fragment_settings_help",
            "fragment_settings_notification", "fragment_settings_privacy", "fragment_settings_storage_data",
            "layout_header"};

    @Override
    public String convertBrIdToString(int localId) {
        // Built on each call; the names run from index 0 to index 3.
        String[] names = {"_all", "text", "textColor", "visibility"};
        // Ids outside 0 to 3, negatives included, return null instead of throwing; for example 2
        // gives textColor and 4 gives null.
        return localId >= 0 && localId < names.length ? names[localId] : null;
    }
}
