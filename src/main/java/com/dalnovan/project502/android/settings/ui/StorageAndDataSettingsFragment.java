/*
 * Shows this app's storage use in two lines, both formatted as short human-readable sizes. The
 * title sums two queries on a storage stats helper for the app's uid, over a range from a fixed
 * parsed start time to now. The subtitle asks the system storage stats service for the app's code
 * and data bytes on each storage volume.
 */
package com.dalnovan.project502.android.settings.ui;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.dalnovan.project502.android.R;

import app.databinding.AbstractCallInfoBinding;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import storage.StorageStatsHelper;

public class StorageAndDataSettingsFragment extends Fragment {

    public AbstractCallInfoBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings_storage_data, container, false);

        View  rootView = binding.getRoot();

        final StorageStatsHelper statsHelper = new StorageStatsHelper(getContext());

        final TextView tv1 = binding.titleView; //  Show Used Storage Space

        // The current time in milliseconds marks the end of the queried range.
        long sdf = System.currentTimeMillis();

        int rvp = statsHelper.context.getApplicationInfo().uid;
        Context helperContext = statsHelper.context;

            // use this format
            DateFormat formatter = new SimpleDateFormat("dd-M-yyyy hh:mm:ss");

            // Stays 0 if the start string fails to parse, so the range then begins at the epoch.
            long time_millis = 0L;
            try {
                String date_str = "01-01-2022 11:00:00";

                // The pattern's hh is a 12-hour field, and parsing uses the device's default time
                // zone, which decides the resulting instant.
                Date given_date = formatter.parse(date_str);
                System.out.println("Given Time in milliseconds : "+given_date.getTime());

                Calendar c = Calendar.getInstance();
                c.setTime(given_date);
                time_millis = c.getTimeInMillis();
                System.out.println("Given Time in milliseconds : "+c.getTimeInMillis());

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The two calls differ only in their last argument, 1 and 0, and their byte counts are
            // added before formatting.
            long l1 = statsHelper.queryStorageBytes(rvp,time_millis,sdf, 1);
            long l2 = statsHelper.queryStorageBytes(rvp,time_millis,sdf, 0);

            String s1 = Formatter.formatShortFileSize(helperContext, (l1+l2));

            tv1.setText(s1);


        Context context = getContext();
        final TextView tv2 = binding.subtitleView;

        StorageStatsManager ssm = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        UserHandle appUser = android.os.Process.myUserHandle();
        String sss = "";

        for (StorageVolume volume : sm.getStorageVolumes()) {
            String uuidStr = volume.getUuid();
            try {
                // A volume with no UUID string is queried as StorageManager.UUID_DEFAULT. A
                // malformed string makes UUID.fromString throw, and the catch then skips that
                // volume.
                UUID uuid = uuidStr == null ? StorageManager.UUID_DEFAULT : UUID.fromString(uuidStr);
                StorageStats stats = ssm.queryStatsForPackage(uuid, context.getPackageName(), appUser);
                long totalInBytes = stats.getAppBytes() + stats.getDataBytes();

                // This line assigns rather than appends, so the last volume that queries without
                // an exception sets the text; if none succeeds, the subtitle is empty. For
                // example, 10 MB of app bytes and 5 MB of data give a 15 MB total and 5 MB of
                // data.
                sss = "Total " + Formatter.formatShortFileSize(context, totalInBytes);

                long totalDataInBytes  = stats.getDataBytes();
                String s2  = Formatter.formatShortFileSize(context,totalDataInBytes);
                sss += " | Data " + s2;
            } catch (Exception e) {
                // ignore this volume
            }
        }

        // Used storage space &
        // amount of bytes the app uses in Bytes
        tv2.setText(sss);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
