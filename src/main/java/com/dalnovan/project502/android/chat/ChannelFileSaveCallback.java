/*
 * Makes the File emitted by an RxJava stream the activity's current media. It also puts the file's
 * path in slot 0 of the caller's one-element array and opens the image preview with the MIME type
 * that FileUtils resolves from the file URI.
 */
package com.dalnovan.project502.android.chat;

import io.reactivex.functions.Consumer;

import java.io.File;

import android.net.Uri;

import app.media.FileUtils;

public final class ChannelFileSaveCallback implements Consumer {
    @Override
    public final void accept(Object result) {
        File file = (File) result;
        activity.mediaFile = file;
        pathHolder[0] = file.getPath();
        String mimeType = FileUtils.getMimeType(activity, Uri.fromFile(file));
        activity.showImagePreview(pathHolder[0], mimeType);
    }

    public final DalnoVanChannelMessageActivity activity;
    public final String[] pathHolder;

    // Assign the outer class context
    public ChannelFileSaveCallback(DalnoVanChannelMessageActivity activity, String[] paramPathHolder) {
        this.activity = activity;
        pathHolder = paramPathHolder;
    }
}
