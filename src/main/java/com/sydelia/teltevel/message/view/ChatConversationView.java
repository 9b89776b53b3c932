/*
 * Declares no methods and only extends ChatReceiverView, which is also empty.
 */
package com.sydelia.teltevel.message.view;

public interface ChatConversationView extends ChatReceiverView {
}
