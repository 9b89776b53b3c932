// Stand-in for the IM SDK's com.hyphenate.chat.EMChatManager (in-process IM stand-in: messages go
// through EMStandInServer, listeners are called on the main thread).
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final EMClient client;
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Sends from the logged-in account to message.getTo(). Without a login, recipient or body the
     * message fails (status FAIL, callback onError). Otherwise it is delivered at once (status
     * SUCCESS, callback onSuccess on the main thread).
     */
    public void sendMessage(EMMessage message) {
        String me = client.getCurrentUser();
        if (me == null) {
            fail(message, EMError.USER_NOT_LOGIN, "User is not logged in");
            return;
        }
        if (message.getTo() == null || message.getTo().isEmpty() || message.getBody() == null) {
            fail(message, EMError.MESSAGE_INVALID, "Message has no recipient or body");
            return;
        }
        message.setFrom(me);
        message.setStatus(EMMessage.Status.INPROGRESS);
        EMStandInServer.deliver(message);
    }

    private void fail(EMMessage message, int code, String error) {
        message.setStatus(EMMessage.Status.FAIL);
        client.notifyStatusError(message, code, error);
    }

    /**
     * The logged-in account's conversation with username, created when asked to; null when nobody
     * is logged in.
     */
    public EMConversation getConversation(String username, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String me = client.getCurrentUser();
        if (me == null || username == null) {
            return null;
        }
        return EMStandInServer.conversation(me, username, createIfNotExists);
    }

    /**
     * Fetches a conversation's history from the server into the local store. Here the stand-in
     * server is the local store, so after the login check there is nothing left to fetch.
     */
    public void fetchHistoryMessages(String conversationId, EMConversation.EMConversationType type, int pageSize,
                                     String startMsgId) throws HyphenateException {
        if (client.getCurrentUser() == null) {
            throw new HyphenateException("User is not logged in");
        }
    }

    /** A message of the logged-in account's conversations, by id; null if there is none. */
    public EMMessage getMessage(String messageId) {
        String me = client.getCurrentUser();
        if (me == null || messageId == null) {
            return null;
        }
        for (EMConversation conversation : EMStandInServer.conversations(me)) {
            EMMessage message = conversation.find(messageId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /**
     * Makes a received picture available. In one process the sender's file is readable as it is,
     * so this only checks it: the message's status callback gets onSuccess, or onError with
     * FILE_NOT_FOUND when the file is gone.
     */
    public void downloadAttachment(EMMessage message) {
        if (message == null) {
            return;
        }
        EMMessageBody body = message.getBody();
        if (body instanceof EMImageMessageBody && new File(((EMImageMessageBody) body).getLocalUrl()).exists()) {
            message.setStatus(EMMessage.Status.SUCCESS);
            client.notifyStatusSuccess(message);
        } else {
            client.notifyStatusError(message, EMError.FILE_NOT_FOUND, "attachment not found");
        }
    }

    /**
     * The logged-in account's conversations that hold messages, by peer name (a new map each
     * call; empty when nobody is logged in).
     */
    public Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> result = new LinkedHashMap<>();
        String me = client.getCurrentUser();
        if (me != null) {
            for (EMConversation conversation : EMStandInServer.conversations(me)) {
                result.put(conversation.conversationId(), conversation);
            }
        }
        return result;
    }

    /** Loads the logged-in account's conversations afresh: each with just its last message in memory. */
    public void loadAllConversations() {
        String me = client.getCurrentUser();
        if (me != null) {
            EMStandInServer.unloadAll(me);
        }
    }

    // ---- stand-in internals ------------------------------------------------------------------

    void clearListeners() {
        messageListeners.clear();
    }

    /** Tells the listeners, on the main thread, about a message that reached the logged-in account. */
    void notifyReceived(final EMMessage message) {
        EMClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                List<EMMessage> messages = new ArrayList<>();
                messages.add(message);
                for (EMMessageListener listener : messageListeners) {
                    if (message.getType() == EMMessage.Type.CMD) {
                        listener.onCmdMessageReceived(messages);
                    } else {
                        listener.onMessageReceived(messages);
                    }
                }
            }
        });
    }
}
