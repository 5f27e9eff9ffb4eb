/*
 * Takes the File delivered by an RxJava stream and makes it the activity's pending media. It
 * stores the file on the activity, writes its path into slot 0 of the shared one-element array,
 * and shows a preview using the MIME type resolved from the file's URI.
 */
package com.dalnovan.project502.android.chat;

import io.reactivex.functions.Consumer;

import java.io.File;

import android.net.Uri;

import app.media.FileUtils;

public final class ChannelFileCallback implements Consumer {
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
    public ChannelFileCallback(DalnoVanChannelMessageActivity activity, String[] paramPathHolder) {
        this.activity = activity;
        pathHolder = paramPathHolder;
    }
}
