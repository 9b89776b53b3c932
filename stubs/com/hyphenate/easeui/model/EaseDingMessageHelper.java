// Stand-in for the old EaseUI kit's com.hyphenate.easeui.model.EaseDingMessageHelper.
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMMessage;

/**
 * "Ding" (read-receipt) messages. The kit's group-ack flag has no meaning in a single chat, so a
 * ding message is a plain text message here.
 */
public class EaseDingMessageHelper {

    private static final EaseDingMessageHelper INSTANCE = new EaseDingMessageHelper();

    public static EaseDingMessageHelper get() {
        return INSTANCE;
    }

    public EMMessage createDingMessage(String to, String content) {
        return EMMessage.createTxtSendMessage(content, to);
    }
}
