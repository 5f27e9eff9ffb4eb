/*
 * Inflates the encryption info layout and, on each view creation, reads every row of the local
 * contacts table through a raw query. It turns column 1 of each row into a ContactItem and logs
 * the list size and each item's user id. No state is kept between lifecycle calls, and onResume
 * and onDestroyView only call the superclass.
 */
package com.dalnovan.project502.android.settings.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.images.BitmapUtils;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;

import storage.ContactsDatabaseHelper;

import app.databinding.AbstractAboutBinding;

import java.util.ArrayList;
import java.util.List;

import app.messages.ContactItem;

public class AppEncryptionInfo extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = ((AbstractAboutBinding) DataBindingUtil.inflate(inflater ,R.layout.fragment_encryption_info, container, false)).getRoot();


        String uri = ROKApplication.instance.getProfileImage();
        if (uri != null)
        {
            BitmapUtils.decodeBitmap(getContext(), uri);
        }

        ROKApplication.instance.getFirstName();
        ROKApplication.instance.getLastName();

        Log.d("Jordan Lee","Check point 1");

        Context context = rootView.getContext();

        SQLiteOpenHelper contactsDatabaseHelper = new ContactsDatabaseHelper(context);

        new ArrayList<ContactItem>();
        String selectAllQuery = "SELECT * FROM contacts";
        // getReadableDatabase lets the helper create or upgrade the database on first use before
        // the query runs.
        SQLiteDatabase db = contactsDatabaseHelper. getReadableDatabase();
        Cursor cursor = db.rawQuery(selectAllQuery, null);

        List<ContactItem> dataList = new ArrayList<>();

        // moveToFirst returns false for an empty result, so the do-while body never runs, dataList
        // stays empty and a size of 0 is logged.
        if (cursor.moveToFirst()) {
            do {
                // Columns are read by position in SELECT * order, and only index 1 feeds the
                // ContactItem.
                final String userName = cursor.getString(1);
                cursor.getString(2);
                cursor.getString(3);
                cursor.getString(4);
                final ContactItem contactItem = new ContactItem(
                        userName);
                dataList.add(contactItem);

            } while (cursor.moveToNext());}

                // The cursor is closed first, then the helper, which closes its database; both
                // happen once the rows have been copied into dataList.
                cursor.close();
                contactsDatabaseHelper.close();

            Log.d("Jordan Lee","Size : "+dataList.size());
            for (int i = 0; i <dataList.size() ; i++) {
                Log.d("Jordan Lee"+dataList.size(),"Data : "+"User Id "+dataList.get(i).userId+" Contact name : "+"contact_name");
            }



        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
