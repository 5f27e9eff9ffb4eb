/*
 * Runs the notification settings for three tones: call, group and message. Clicking one of these
 * opens a two-item dialog. The first item lists bundled sounds, ringtones for calls and beeps
 * otherwise. The second opens the system ringtone picker through a launcher registered in
 * onViewCreated. A pending key, set before launch, tells the result callback which tone to save.
 * saveTonePreference writes the tone URI, a system flag and a title both to the screen's
 * preferences and to a private "notification_tune" file, then refreshes the summary through
 * updateToneSummary.
 */
package com.dalnovan.project502.android.settings.pref;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.dalnovan.project502.android.R;

import app.chitchat.contacts.ActionClickListener;

import tones.BeepChoiceListener;
import tones.BeepDialogOkListener;
import tones.RingtoneDialogOkListener;

/**
 * Fragment for the Notification settings section.
 * Shows ringtone preferences, message beeps, preview sounds, etc.
 */
public class NotificationPrefFragment extends PreferenceFragmentCompat {

  /**
   * Preference keys, read from string resources in onCreatePreferences; they stay null until then,
   * so click handling and picker results depend on that method having run.
   */
  public String groupToneKey, messageToneKey, callToneKey;
  /**
   * Keys of the boolean flags that record whether each tone came from the system picker.
   */
  public String groupSystemKey, messageSystemKey, callSystemKey;
  /**
   * Keys under which each tone's display title is stored; updateToneSummary reads them for the
   * summaries.
   */
  public String messageTitleKey, groupTitleKey, callTitleKey;
  /**
   * Set just before the system picker is launched and read in the result callback to decide which
   * tone the picked URI belongs to.
   */
  public String pendingToneKey = "";
  public String selectedKey = "";
  public static final int REQUEST_NONE = 0;
  public String lastKey = "";


  /**
   * Six bundled call ringtones, as many as the names offered in the call ringtone dialog.
   */
  public final int[] ringtoneResIds = {
    R.raw.ringtone_1,
    R.raw.ringtone_2,
    R.raw.ringtone_3,
    R.raw.ringtone_4,
    R.raw.ringtone_5,
    R.raw.ringtone_6
  };



  /**
   * Ten bundled message beeps, as many as the names offered by showToneChooser.
   */
  public int[] beepResIds = {
    R.raw.message_beep_1,
    R.raw.message_beep_2,
    R.raw.message_beep_3,
    R.raw.message_beep_4,
    R.raw.message_beep_5,
    R.raw.message_beep_6,
    R.raw.message_beep_7,
    R.raw.message_beep_8,
    R.raw.message_beep_9,
    R.raw.message_beep_10
  };


  /**
   * The player for the sound being previewed, if any; onDestroy stops and releases it.
   */
  public MediaPlayer previewPlayer = null;
  /**
   * Opens the system ringtone picker for both notification and ringtone types.
   */
  public ActivityResultLauncher<Intent> toneChooserLauncher;

  // Register the ringtone picker for result
  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    // The callback acts only on RESULT_OK with a picked URI. Cancelling, or choosing Silent, which
    // yields a null URI, leaves the preferences unchanged.
    toneChooserLauncher = registerForActivityResult(
      new ActivityResultContracts.StartActivityForResult(),
      result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
          Intent data = result.getData();
          Uri mSelectedUri = data != null ? data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI) : null;
          if (mSelectedUri != null) {
            // Passed along but not used on this path, because with isSystemTone true
            // saveTonePreference takes the title from the ringtone itself.
            String selectedText = data.getExtras().getString("Title");
            if (pendingToneKey.equals(callToneKey)) {
              saveTonePreference(callToneKey, callSystemKey, callTitleKey, mSelectedUri, true, selectedText);
            }

            if (pendingToneKey.equals(groupToneKey)) {
              saveTonePreference(groupToneKey, groupSystemKey, groupTitleKey, mSelectedUri, true, selectedText);
            }

            if (pendingToneKey.equals(messageToneKey)) {
              saveTonePreference(messageToneKey, messageSystemKey, messageTitleKey, mSelectedUri, true, selectedText);
            }
          }
        }
      }
    );
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public final boolean onPreferenceTreeClick(final Preference preference) {
    final String key = preference.getKey();

    // Only the three tone preferences get the custom dialog; every other click falls through to
    // the default handling.
    if (key.equals(groupToneKey) || key.equals(messageToneKey) || key.equals(callToneKey)) {

      AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

      builder.setTitle("Notification Tune");
      builder.setIcon(R.drawable.notification_logo);

      final String[] options = {"Acme Tune", "System Tune"};

      DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
          // Item 0 is the bundled sounds: the beep list for group and message tones, the ringtone
          // list for the call tone.
          if (which == 0) {
            if (key.equals(groupToneKey)) {
              showToneChooser(NotificationPrefFragment.this, groupToneKey, groupSystemKey, groupTitleKey
            );}

            else if (key.equals(messageToneKey)) {
              showToneChooser(NotificationPrefFragment.this, messageToneKey, messageSystemKey, messageTitleKey
            );}

            else if (key.equals(callToneKey)) {
              AlertDialog.Builder ringtoneBuilder = new AlertDialog.Builder(getContext());
              ringtoneBuilder.setIcon(R.drawable.notification_logo);
              ringtoneBuilder.setTitle("Choose Ringtone");
              final String[] tunes = {
                "Acme Ringtone 1", "Acme Ringtone 2", "Acme Ringtone 3",
                "Acme Ringtone 4", "Acme Ringtone 5", "Acme Ringtone 6"
              };

              // The first ringtone starts out checked; the choice and OK listeners both receive
              // this fragment.
              ringtoneBuilder.setSingleChoiceItems(tunes, 0,
                new ActionClickListener(NotificationPrefFragment.this, tunes, 1));

              ringtoneBuilder.setPositiveButton("OK", new RingtoneDialogOkListener(NotificationPrefFragment.this, 0));
              ringtoneBuilder.create().show();
            }
          } else if (which == 1) {
            // Item 1 opens the system picker, for notification sounds on the group and message
            // keys and for ringtones on the call key.
            if (key.equals(groupToneKey) || key.equals(messageToneKey)) {
              // SHOW_DEFAULT and SHOW_SILENT add the Default and Silent entries, and DEFAULT_URI
              // sets the sound that the Default entry stands for.
              Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
              intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
              intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
              intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
              intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
                Settings.System.DEFAULT_NOTIFICATION_URI);

              if (key != null) {
                Context context = getContext();
                // The stored value preselects the picker: empty means Silent, anything else is
                // parsed as a URI. A key that was never saved reads as "", so the picker then
                // opens on Silent.
                String existingValue = PreferenceManager.getDefaultSharedPreferences(context)
                  .getString(key, "");

                if (existingValue != null) {
                  if (existingValue.length() == 0) {
                    // Select "Silent"
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
                  } else {
                    // Select mRingtone
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                      Uri.parse(existingValue));
                  }
                } else {
                  // No mRingtone has been selected, set to the mDefault
                  intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                    Settings.System.DEFAULT_NOTIFICATION_URI);
                }
              }

              // Record pending key so we can handle it when the result comes back
              pendingToneKey = key;

              toneChooserLauncher.launch(intent);
            }

            if (key.equals(callToneKey)) {
              // Same as the notification case, but the picker lists ringtones and the Default
              // entry maps to the system default ringtone.
              Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
              intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
              intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
              intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
              intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
                Settings.System.DEFAULT_RINGTONE_URI);

              if (key != null) {
                Context context = getContext();
                String existingValue = PreferenceManager.getDefaultSharedPreferences(context)
                  .getString(key, "");

                if (existingValue != null) {
                  if (existingValue.length() == 0) {
                    // Select "Silent"
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
                  } else {
                    // Select mRingtone
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                      Uri.parse(existingValue));
                  }
                } else {
                  // No mRingtone has been selected, set to the mDefault
                  intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                    Settings.System.DEFAULT_RINGTONE_URI);
                }
              }

              // Record pending key so we can handle it when the result comes back
              pendingToneKey = key;

              toneChooserLauncher.launch(intent);
            }
          }
        }
      };

      builder.setItems(options, onClickListener);
      builder.create().show();

      return true;
    }
    return super.onPreferenceTreeClick(preference);
  }

  /**
   * Shows the ten beep names with the first one checked. The choice listener receives the
   * fragment, the three keys and the names, while the OK listener receives only the fragment.
   */
  public static void showToneChooser(NotificationPrefFragment fragment, String toneKey, String systemKey, String titleKey) {

    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
    builder.setIcon(R.drawable.notification_logo);
    builder.setTitle("Choose tone");

    final String[] tunes = {
      "Acme message beep 1", "Acme message beep 2", "Acme message beep 3",
      "Acme message beep 4", "Acme message beep 5", "Acme message beep 6",
      "Acme message beep 7", "Acme message beep 8", "Acme message beep 9",
      "Acme message beep 10"
    };

    builder.setSingleChoiceItems(tunes, 0,
      new BeepChoiceListener(fragment, toneKey, systemKey, titleKey, tunes));

    builder.setPositiveButton("OK", new BeepDialogOkListener(fragment));
    builder.create().show();
  }

  /**
   * Saves one tone to two stores: the fragment's preference store first, then the private
   * "notification_tune" file. With isSystemTone true, the title comes from RingtoneManager for the
   * URI read back under toneKey; otherwise toneDisplayValue is stored as the title. commit writes
   * synchronously, so later reads see the new values.
   */
  public final void saveTonePreference(String toneKey, String systemKey, String titleKey,
    Uri toneUri, boolean isSystemTone, String toneDisplayValue) {

    // Access shared preferences for the tones
    SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();

    // Save changes to the tone shared preference
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString(toneKey, toneUri.toString());
    editor.putBoolean(systemKey, isSystemTone);

    if (isSystemTone) {
      Uri systemToneUri = Uri.parse(sharedPreferences.getString(toneKey, ""));
      Ringtone ringtone = RingtoneManager.getRingtone(getContext(), systemToneUri);
      editor.putString(titleKey, ringtone.getTitle(getContext()));
    } else {
      editor.putString(titleKey, toneDisplayValue);
    }

    editor.putString(toneKey, toneUri.toString());
    editor.commit();

    // Runs after commit, so the summary is built from the values just written to the first store.
    updateToneSummary(toneKey, titleKey);

    // Form a SharedPreference object to store the same
    SharedPreferences pref = getActivity().getSharedPreferences("notification_tune",
      Context.MODE_PRIVATE
    );

    // The first store was committed above, so reading toneKey back in this block yields the string
    // of toneUri.
    SharedPreferences.Editor edt = pref.edit();
    edt.putBoolean(systemKey, isSystemTone);
    if (isSystemTone) {
      Uri systemToneUri = Uri.parse(sharedPreferences.getString(toneKey, ""));
      Ringtone ringtone = RingtoneManager.getRingtone(getContext(), systemToneUri);
      edt.putString(titleKey, ringtone.getTitle(getContext()));
    } else {
      edt.putString(titleKey, toneDisplayValue);
    }
    edt.putString(toneKey, toneUri.toString());
    edt.commit();
  }

  /**
   * key must name a preference on this screen; otherwise findPreference returns null and
   * setSummary throws.
   */
  public final void setPreferenceSummary(String key, String summaryValue) {
    Preference pref = findPreference(key);
    pref.setSummary(summaryValue);
  }

  /**
   * Shows "Default" while the stored tone equals the set_not_default_value string. Otherwise the
   * summary comes from the ringtone at the stored URI if that value contains "title", and from the
   * stored title if it does not. Example: a stored URI string without "title", together with a
   * saved title, shows that title.
   */
  public final void updateToneSummary(String toneKey, String titleKey) {
    // Access shared preferences for the tones
    SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();

    // Access the actual Preference object for the tone preference
    Preference tonePreference = findPreference(toneKey);

    // If the tone is still the default value and the preference exists, set its
    // summary to just "Default"
    String toneDefault = getString(R.string.set_not_default_value);
    // A key that was never saved reads as toneDefault itself, so it also shows "Default".
    String toneValue = sharedPreferences.getString(toneKey, toneDefault);
    if (toneValue.equals(toneDefault) && tonePreference != null) {
     tonePreference.setSummary("Default");
    } else {
      // Use the ringtone's title if the stored value contains "title";
      // otherwise use the stored title
      Uri systemToneUri = Uri.parse(sharedPreferences.getString(toneKey, ""));
      Ringtone ringtone = RingtoneManager.getRingtone(getContext(), systemToneUri);
      String title;
      String checkerString = new String(String.valueOf(sharedPreferences.getString(toneKey, "")));
      if (checkerString.contains("title")) {
        title = ringtone.getTitle(getContext());
      } else {
        title = sharedPreferences.getString(titleKey, toneDefault);
      }

      tonePreference.setSummary(title);
    }
  }

  @Override
  public void onDestroy() {
    // Stop any media player located for whatever reason, because leaving this
    // activity may otherwise leave it running
    if (null != previewPlayer) {
      if (previewPlayer.isPlaying()) previewPlayer.stop();
      // release frees the player's resources, and clearing the field keeps a later call from
      // touching the released player.
      previewPlayer.release();
      previewPlayer = null;
    }

    super.onDestroy();
  }

  /**
   * The keys have to be assigned before the summaries are updated, because updateToneSummary looks
   * preferences up by these keys.
   */
  @Override
  public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    // Load the Preferences from the XML file
    setPreferencesFromResource(R.xml.notification_preferences, rootKey);

    // Retrieve all keys
    callToneKey = getString(R.string.set_key_call_notification_tone);
    groupToneKey = getString(R.string.set_key_group_notification_tone);
    messageToneKey = getString(R.string.set_key_message_notification_tone);

    callSystemKey = getString(R.string.set_key_call_notification_system);
    groupSystemKey = getString(R.string.set_key_group_notification_system);
    messageSystemKey = getString(R.string.set_key_message_notification_system);

    messageTitleKey = getString(R.string.set_key_message_notification_title);
    groupTitleKey = getString(R.string.set_key_group_notification_title);
    callTitleKey = getString(R.string.set_key_cal_notification_title);

    // This comes last because it needs both the inflated preferences and the keys above; it shows
    // whatever tones are already stored.
    updateToneSummary(callToneKey, callTitleKey);
    updateToneSummary(groupToneKey, groupTitleKey);
    updateToneSummary(messageToneKey, messageTitleKey);
  }

  /**
   * Creates a new player for resId on each call and keeps it in previewPlayer so that onDestroy
   * can release it. Looping is turned off, so the sound plays once. Returns that same player.
   */
  public final MediaPlayer playPreview(int resId) {
    previewPlayer = MediaPlayer.create(getContext(), resId);
    if (previewPlayer.isPlaying()) {
      previewPlayer.stop();
    }
    previewPlayer.start();
    previewPlayer.setLooping(false);
    return previewPlayer;
  }
}
