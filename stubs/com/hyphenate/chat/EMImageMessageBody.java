// Stand-in for the IM SDK's com.hyphenate.chat.EMImageMessageBody (in-process IM stand-in: the
// picture stays a local file, which both accounts of the one process can read).
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;

    public EMImageMessageBody(File imageFile) {
        this.localUrl = imageFile.getAbsolutePath();
    }

    /** Absolute path of the picture file. */
    public String getLocalUrl() {
        return localUrl;
    }

    @Override
    public String toString() {
        return "image:" + localUrl;
    }
}
