// Stand-in for the old EaseUI kit's com.hyphenate.easeui.utils.EaseCommonUtils.
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class EaseCommonUtils {

    /** Kit message attributes of a big expression. */
    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";

    /**
     * One-line preview of a message: the text of a text message ("[动画表情]" for a big expression
     * without text), "[图片]" for a picture, "" otherwise.
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        if (message == null) {
            return "";
        }
        switch (message.getType()) {
            case TXT: {
                String text = message.getBody() instanceof EMTextMessageBody
                        ? ((EMTextMessageBody) message.getBody()).getMessage() : null;
                if (message.getBooleanAttribute(MESSAGE_ATTR_IS_BIG_EXPRESSION, false)
                        && (text == null || text.isEmpty())) {
                    return "[动画表情]";
                }
                return text == null ? "" : text;
            }
            case IMAGE:
                return "[图片]";
            default:
                return "";
        }
    }

    /** Kit chat type (1 single, 2 group, 3 chat room) to conversation type. */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        if (chatType == 1) {
            return EMConversation.EMConversationType.Chat;
        } else if (chatType == 2) {
            return EMConversation.EMConversationType.GroupChat;
        } else {
            return EMConversation.EMConversationType.ChatRoom;
        }
    }

    /** A text message "[name]" marked as a big expression with its identity code. */
    public static EMMessage createExpressionMessage(String toChatUsername, String expressioName, String identityCode) {
        EMMessage message = EMMessage.createTxtSendMessage("[" + expressioName + "]", toChatUsername);
        if (identityCode != null) {
            message.setAttribute(MESSAGE_ATTR_EXPRESSION_ID, identityCode);
        }
        message.setAttribute(MESSAGE_ATTR_IS_BIG_EXPRESSION, true);
        return message;
    }
}
