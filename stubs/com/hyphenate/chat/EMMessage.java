// Stand-in for the IM SDK's com.hyphenate.chat.EMMessage (in-process IM stand-in).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One chat message. A sent message lives in the sender's conversation; the recipient's
 * conversation holds a RECEIVE copy with the same id, body and attributes.
 */
public class EMMessage {

    public enum Type {TXT, IMAGE, CMD}

    public enum Direct {SEND, RECEIVE}

    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    private static final AtomicLong ID_SEQUENCE = new AtomicLong(System.currentTimeMillis() * 1000);

    private final Type type;
    private final String msgId;
    private final long msgTime;
    private Direct direct;
    private Status status = Status.CREATE;
    private String from;
    private String to;
    private EMMessageBody body;
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private EMCallBack messageStatusCallback;
    private boolean unread;

    private EMMessage(Type type, String msgId, long msgTime) {
        this.type = type;
        this.msgId = msgId;
        this.msgTime = msgTime;
    }

    /** A new outgoing message of the given type, from the logged-in account, without body or recipient. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, String.valueOf(ID_SEQUENCE.incrementAndGet()), System.currentTimeMillis());
        message.direct = Direct.SEND;
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.setTo(username);
        return message;
    }

    /**
     * An image message for the picture at filePath; null when that file does not exist, as in the
     * SDK.
     */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        if (filePath == null || !new File(filePath).exists()) {
            return null;
        }
        EMMessage message = createSendMessage(Type.IMAGE);
        message.addBody(new EMImageMessageBody(new File(filePath)));
        message.setTo(username);
        return message;
    }

    /** The recipient's copy of a delivered message. */
    EMMessage copyForRecipient() {
        EMMessage copy = new EMMessage(type, msgId, msgTime);
        copy.direct = Direct.RECEIVE;
        copy.status = Status.SUCCESS;
        copy.from = from;
        copy.to = to;
        copy.body = body;
        copy.attributes.putAll(attributes);
        copy.unread = true;
        return copy;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public String getMsgId() {
        return msgId;
    }

    /** Creation time in epoch milliseconds. */
    public long getMsgTime() {
        return msgTime;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    /** The other party of the chat: the recipient of an own message, otherwise the sender. */
    public String getUserName() {
        String me = EMClient.getInstance().getCurrentUser();
        if (from != null && from.equals(me)) {
            return to;
        }
        return from;
    }

    public Status status() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    public boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return messageStatusCallback;
    }

    /** A null value is stored as "" (the attribute then exists, with empty text). */
    public void setAttribute(String attribute, String value) {
        putAttribute(attribute, value == null ? "" : value);
    }

    public void setAttribute(String attribute, int value) {
        putAttribute(attribute, value);
    }

    public void setAttribute(String attribute, boolean value) {
        putAttribute(attribute, value);
    }

    private synchronized void putAttribute(String attribute, Object value) {
        if (attribute == null || attribute.isEmpty()) {
            throw new IllegalArgumentException("attribute name is empty");
        }
        attributes.put(attribute, value);
    }

    /**
     * A text attribute. Attributes are typed, as in the SDK: a missing attribute, or one set as a
     * number or boolean, throws.
     */
    public synchronized String getStringAttribute(String attribute) throws HyphenateException {
        Object value = attributes.get(attribute);
        if (!(value instanceof String)) {
            throw new HyphenateException("attribute " + attribute + " not found");
        }
        return (String) value;
    }

    public String getStringAttribute(String attribute, String defaultValue) {
        try {
            return getStringAttribute(attribute);
        } catch (HyphenateException e) {
            return defaultValue;
        }
    }

    /** A boolean attribute (or the text "true"/"false"); defaultValue when missing or of another kind. */
    public synchronized boolean getBooleanAttribute(String attribute, boolean defaultValue) {
        Object value = attributes.get(attribute);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if ("true".equals(value)) {
            return true;
        }
        if ("false".equals(value)) {
            return false;
        }
        return defaultValue;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", body:" + body + "}";
    }
}
