/*
 * Watches the search box of the contact sheet. Before each edit it stretches the sheet to the
 * display height, and after each edit it stores the new text in the host's searchText and
 * schedules a debounced reload of the list through the host's refreshTask.
 */
package app.settings.listeners;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

public final class ContactSearchTextWatcher implements TextWatcher {
  public final ContactListDialogFragment host;

  public ContactSearchTextWatcher(ContactListDialogFragment host) {
    this.host = host;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int before, int count, int after) {
    // Keep the sheet at least as tall as the display.
    View root = host.binding.rootLayout;
    // The host's context must be an Activity for the window manager lookup, so this needs the
    // sheet to be attached.
    DisplayMetrics metrics = new DisplayMetrics();
    ((Activity) host.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    root.setMinimumHeight(metrics.heightPixels);
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable et) {
    ContactListDialogFragment dialog = host;

    String newText;
    boolean textChanged = false;

    // Cancels any reload still waiting, so typing "a" and then "b" within 250 ms gives one reload,
    // 250 ms after "b".
    if (dialog.searchHandler != null) {
      dialog.searchHandler.removeCallbacks( dialog.refreshTask);
      dialog.searchHandler = null;
    }

    if (dialog.searchText == null && et.length() == 0) {
      Log.d("ContactListDialogFragment", "mContactEditText no text entered");
    } else {
      if (et.length() > 0) {
        newText = et.toString();
        if (!newText.equals(dialog.searchText)) {
          textChanged = true;
        }
      } else {
        // Clearing the box counts as a change whenever searchText is non-null, even if it was
        // already empty, so a reload is still scheduled.
        newText = "";
        if (dialog.searchText != null) {
          textChanged = true;
        }
      }
      dialog.searchText = newText;

      // Reload the list 250 ms after the last change.
      if (textChanged) {
        dialog.searchHandler = new android.os.Handler();
        dialog.searchHandler.postDelayed(dialog.refreshTask, 250);
      }
    }
  }
}
