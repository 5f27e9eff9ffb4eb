package app.chat.handlers;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

public final class TextSendClickListener implements View.OnClickListener {

	public final DalnoVanChannelMessageActivity activity;
	public final String firstText;
	public final String secondText;
	public final EmojiconEditText editText;
	public final Dialog dialog;

	public TextSendClickListener(DalnoVanChannelMessageActivity activity, String firstText, String secondText, EmojiconEditText editText, Dialog dialog) {
		this.activity = activity;
		this.firstText = firstText;
		this.secondText = secondText;
		this.editText = editText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The file message upload runs on the AsyncTask pool, with the caption trimmed of
		// surrounding whitespace.
		// The caption is read before the box is cleared below.
		final String caption = editText.getText().toString().trim();
		AsyncTask.execute(new Runnable() {
			@Override
			public final void run() {
				DalnoVanChannelMessageActivity.uploadFileMessage(activity, firstText, secondText, caption);
			}
		});
		// The field is cleared and the dialog closed right away, without waiting for the upload.
		editText.setText("");
		dialog.dismiss();
	}
}
