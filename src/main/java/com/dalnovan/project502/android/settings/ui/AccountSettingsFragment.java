/*
 * Builds the account settings screen from stored profile data. It inflates a data-bound layout and
 * shows either the stored profile image, scaled to the avatar's layout width, or a tinted default
 * avatar. It then fills in the display name and e-mail and attaches shared click listeners to
 * three rows. The binding is held only between onCreateView and onDestroyView.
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

import app.databinding.AbstractProfileBinding;

import app.image.ImageUris;

import app.settings.listeners.LogoutClickListener;
import app.settings.listeners.NavigationClickListener;
import app.settings.listeners.SettingsRowClickListener;

public class AccountSettingsFragment extends Fragment {

    public AbstractProfileBinding binding ;
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings_account, container, false);

        String uri = ROKApplication.instance.getProfileImage();
        ImageView imageView = binding.profileBinding.avatarView;
        // With no stored URI, the else branch sets a round background tinted with a theme color.
        // Its final setImageDrawable replaces the image set by setImageResource.
        if (uri != null)
        {
            Bitmap bitmap = BitmapUtils.decodeBitmap(getContext(), uri);

            Matrix imageMatrix =imageView.getImageMatrix();
            float imageWidth = bitmap.getWidth();
            float screenWidth= imageView.getLayoutParams().width;
            // Scales the bitmap so its width matches the avatar's declared layout width. For
            // example, a 200 px view and an 800 px bitmap give 200/800 = 0.25 on both axes, which
            // keeps the aspect ratio.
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
            // Replaces each literal "%20" with a space, so "first%20last" becomes "first last"; a
            // null or empty name skips this step.
            String s1 = name.replaceAll("%20", " ");
            name = s1;
        }
        binding.profileBinding.nameView.setText(name);
        binding.profileBinding.idCodeView.setText(ROKApplication.instance.getChitChatEmail());

        binding.profileLayout.setOnClickListener(NavigationClickListener.accountClick);

        binding.nameLayout.setOnClickListener(new LogoutClickListener(this));

        binding.detailsLayout.setOnClickListener(SettingsRowClickListener.encryptionClick);

        return binding.getRoot();
    }

    public static final int initialValue=0;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, for instance on the back stack, so the views are
        // released here and onCreateView inflates a fresh binding next time.
        binding = null;
    }

}
