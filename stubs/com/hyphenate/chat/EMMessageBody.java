// Stand-in for the IM SDK's com.hyphenate.chat.EMMessageBody (in-process IM stand-in).
package com.hyphenate.chat;

/**
 * Content of a message. Bodies are not changed after sending, so the sender's and the
 * recipient's copies of a message share one body.
 */
public abstract class EMMessageBody {
}
