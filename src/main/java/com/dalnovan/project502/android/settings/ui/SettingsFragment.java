/*
 * Builds the main settings screen. The header shows the stored profile image or a tinted default
 * avatar, plus the name and e-mail, using the same logic as AccountSettingsFragment on a different
 * layout. Each settings row gets a shared or per-fragment click listener, and a footer shows the
 * app version. The binding lives from onCreateView to onDestroyView.
 */
package com.dalnovan.project502.android.settings.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.images.BitmapUtils;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;

import app.databinding.SettingsBindingBase;

import app.image.ImageUris;

import app.settings.listeners.AccountSettingsClickListener;
import app.settings.listeners.ContactUsClickListener;
import app.settings.listeners.EditProfileNavClickListener;
import listeners.EncryptionInfoClickListener;
import app.settings.listeners.NavigationClickListener;
import app.settings.listeners.NotificationSettingsClickListener;
import app.settings.listeners.SettingsRowClickListener;

public class SettingsFragment extends Fragment {

    public SettingsBindingBase binding ;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false);

        String uri = ROKApplication.instance.getProfileImage();

        ImageView imageView = binding.layoutHeaderView.avatarView;
        if (uri != null)
        {
            Bitmap bitmap = BitmapUtils.decodeBitmap(getContext(), uri);

            Matrix imageMatrix =imageView.getImageMatrix();
            float imageWidth = bitmap.getWidth();
            float screenWidth= imageView.getLayoutParams().width;
            // Fits the bitmap width to the avatar's layout width; a 120 px view and a 480 px
            // bitmap give a uniform scale of 0.25.
            float scale = screenWidth/imageWidth;
            imageMatrix.postScale(scale,scale);
            imageView.setImageMatrix(imageMatrix);
            ImageUris.setImageFromUri( imageView, uri);
        }else{
            imageView.setImageResource(R.drawable.default_avatar);
            Drawable drawable =  getActivity().getDrawable(R.drawable.bg_round);
            drawable.setTint(getActivity().getColor(R.color.agora_foreground));
            imageView.setBackground(drawable);
            imageView.setImageDrawable(getActivity().getDrawable(R.drawable.default_profile_image));
        }

        String name = ROKApplication.instance.getUserName();

        if(name != null && !name.isEmpty())
        {
            // Replaces each "%20" in the stored name with a space before display; a null or empty
            // name is shown as is.
            String s1 = name.replaceAll("%20"," ");
            name = s1;
        }

        binding.layoutHeaderView.nameView.setText(name);
        binding.layoutHeaderView.idCodeView.setText(ROKApplication.instance.getChitChatEmail());

        // ContactUsClickListener is built with 1 here, while ContactUsFragment passes 0 for its
        // submit button.
        binding.shareRow.setOnClickListener(new ContactUsClickListener(this, 1));

        binding.accountRow.setOnClickListener(EditProfileNavClickListener.accountSettingsClick);
        binding.chatsRow.setOnClickListener(SettingsRowClickListener.chatSettingsClick);
        binding.helpRowExtra.setOnClickListener(new EncryptionInfoClickListener(this));

        // A View keeps only one OnClickListener, so this call replaces the one set on accountRow
        // above, and the row responds to AccountSettingsClickListener.
        binding.accountRow.setOnClickListener(AccountSettingsClickListener.instance);
        binding.notificationsRow.setOnClickListener(NotificationSettingsClickListener.instance);
        binding.storageRow.setOnClickListener(NavigationClickListener.storageClick);
        binding.helpRow.setOnClickListener(EditProfileNavClickListener.helpClick);
        // Taps anywhere on the header go to the edit-profile navigation listener.
        binding.layoutHeaderView.rootLayout.setOnClickListener(SettingsRowClickListener.editProfileNavClick);

        // The version text comes from the application class, the same source AppDetailsFragment
        // uses.
        binding.appVersionInfo.textView.setText(ROKApplication.getAppVersion());

        return binding.getRoot();
    }

    public static final int initialValue=0;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
