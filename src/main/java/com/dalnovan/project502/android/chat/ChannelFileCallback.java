package com.dalnovan.project502.android.chat;

import java.io.File;

import mimetype.MimeTypeUtils;

/**
 * Stores the chosen file as the selected file and writes its path into pathHolder[0], so the
 * holder of the shared array sees it. Then previews the file by its MIME type.
 */
public final class ChannelFileCallback implements fb.b_2 {
    @Override
    public final void d(Object result) {
        File file = (File) result;
        outer.this$0.selectedFile = file;
        pathHolder[0] = file.getPath();
        String mimeType = MimeTypeUtils.getMimeType(pathHolder[0]);
        outer.this$0.showImagePreview(pathHolder[0], mimeType);
    }

    public final DalnoVanChannelMessageActivity.AttachmentListener outer;
    public final String[] pathHolder;

    // Assign the outer class context
    public ChannelFileCallback(DalnoVanChannelMessageActivity.AttachmentListener activity, String[] paramPathHolder) {
        this.outer = activity;
        pathHolder = paramPathHolder;
    }
}
