/*
 * Builds the edit-profile screen, all synchronously in onCreateView. It counts blocked contacts
 * with a direct content-provider query and starts an account details fetch. It then shows the
 * stored profile image or a default avatar, the first and last name, and attaches navigation
 * listeners to three rows. The binding is released in onDestroyView.
 */
package com.dalnovan.project502.android.settings.ui;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.images.BitmapUtils;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;

import app.databinding.EditProfileBindingBase;

import app.image.ImageUris;

import app.settings.listeners.EditProfileNavClickListener;
import app.settings.listeners.SettingsRowClickListener;

import contacts.ContactNames;

public class EditProfileFragment extends Fragment {

    public static final int initialValue = 0;
    public EditProfileBindingBase binding ;
    public TextView countView;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings_edit_profile, container, false);

        View view = binding.getRoot();
        countView =  (TextView) view.findViewById(R.id.tvBlockedContacts); // Gets blocked contacts count

        int selectContactsPosition = 0;
        // Counts contacts whose invite status is pending or confirmed and whose blocked status is
        // "1". This is the same filter BlockedContactFragment expresses with LIKE; the sort order
        // does not affect the count.
        Cursor cr = getContext().getContentResolver().query(ContactNames.CONTENT_URI,ContactNames.columns,
                "(contact_invite_status=? OR contact_invite_status=?) AND contact_blocked_status=?",
                new String[]{"pending", "confirmed", "1"}, "_id ASC");

        // query can return null, leaving the count at 0. The cursor is closed right after counting
        // because only its size is needed.
        if(cr!=null)
            selectContactsPosition = cr.getCount();

        if(cr != null)
            cr.close();

        countView.setText(String.valueOf(selectContactsPosition));

        ProfileSubscriber subscriber = new ProfileSubscriber();
        // The subscriber is not referenced again here; the lines below read profile values already
        // stored in the application instance.
        subscriber.fetchAccountDetails(getActivity());

        String uri = ROKApplication.instance.getProfileImage();
        ImageView imageView = binding.editUserIcon;
        if (uri != null)
        {
            Bitmap bitmap = BitmapUtils.decodeBitmap(getContext(), uri);

            Matrix imageMatrix =imageView.getImageMatrix();
            float imageWidth = bitmap.getWidth();
            float screenWidth= imageView.getLayoutParams().width;
            // Uses the same width-fitting scale as the other settings screens: layout width
            // divided by bitmap width, applied to both axes.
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
        // Java string concatenation writes a null first or last name as the text "null".
        String name = ROKApplication.instance.getFirstName() + " " + ROKApplication.instance.getLastName();
        binding.editProfileTitle.setText(name);
        binding.editProfileLayout.setOnClickListener(EditProfileNavClickListener.blockedContactsClick);
        binding.logoutLayout.setOnClickListener(SettingsRowClickListener.editProfileClick);
        view.findViewById(R.id.clPrivacy).setOnClickListener(EditProfileNavClickListener.privacyClick);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
