// Stand-in for the IM SDK's com.hyphenate.chat.EMConversation (in-process IM stand-in).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * One account's chat with one peer. All its messages are kept in order (the SDK's local
 * database); only the newest part of them is "loaded in memory": getAllMessages returns that
 * part, and loadMoreMsgFromDB extends it towards older messages. When an account logs in, each of
 * its conversations starts with just its last message loaded.
 */
public class EMConversation {

    /** Kinds of conversation; the stand-in has single chats only, so every conversation is a Chat. */
    public enum EMConversationType {Chat, GroupChat, ChatRoom}

    private final String conversationId;
    private final List<EMMessage> stored = new ArrayList<>();
    /** Index in stored of the oldest message loaded in memory. */
    private int loadedFrom;

    EMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    /** The peer's user name (for a single chat). */
    public String conversationId() {
        return conversationId;
    }

    /** The newest message, or null for a conversation without messages. */
    public synchronized EMMessage getLastMessage() {
        return stored.isEmpty() ? null : stored.get(stored.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : stored) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : stored) {
            message.setUnread(false);
        }
    }

    public synchronized void markMessageAsRead(String msgId) {
        EMMessage message = find(msgId);
        if (message != null) {
            message.setUnread(false);
        }
    }

    /** The messages loaded in memory, oldest first (a copy). */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(stored.subList(loadedFrom, stored.size()));
    }

    /** Number of all stored messages, loaded or not. */
    public synchronized int getAllMsgCount() {
        return stored.size();
    }

    /**
     * Loads up to pageSize stored messages older than startMsgId into memory and returns them,
     * oldest first. A null or empty startMsgId means "from the newest message on"; an unknown id
     * loads nothing.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end;
        if (startMsgId == null || startMsgId.isEmpty()) {
            end = stored.size();
        } else {
            end = indexOf(startMsgId);
            if (end < 0) {
                return new ArrayList<>();
            }
        }
        int start = Math.max(0, end - Math.max(0, pageSize));
        List<EMMessage> page = new ArrayList<>(stored.subList(start, end));
        loadedFrom = Math.min(loadedFrom, start);
        return page;
    }

    synchronized EMMessage find(String msgId) {
        int index = indexOf(msgId);
        return index < 0 ? null : stored.get(index);
    }

    private int indexOf(String msgId) {
        for (int i = stored.size() - 1; i >= 0; i--) {
            if (stored.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }

    /** Stores a new message; being the newest, it is loaded in memory. */
    synchronized void append(EMMessage message) {
        stored.add(message);
    }

    /** Back to the state after a fresh login: only the last message loaded. */
    synchronized void unloadAllButLast() {
        loadedFrom = Math.max(0, stored.size() - 1);
    }
}
