// Not a class of the IM SDK: the server side of the in-process IM stand-in (com.hyphenate.*).
// It holds the IM accounts and every account's conversations, delivers messages between
// accounts of this process, and offers the hooks the backend stand-in and tests use.
package com.hyphenate.chat;

import com.hyphenate.EMError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * IM accounts are kept in a properties file (user name = password), so that a backend stand-in
 * running in another process or class loader (Robolectric loads the app's classes in its own
 * class loader) sees the same accounts: the file named by the system property
 * {@value #ACCOUNTS_FILE_PROPERTY}, by default hyphenate-standin-accounts.properties in
 * java.io.tmpdir. Conversations and messages live in memory, per account, for the life of the
 * process.
 */
public final class EMStandInServer {

    public static final String ACCOUNTS_FILE_PROPERTY = "hyphenate.standin.accounts";

    /** owner account -> (peer -> conversation), in creation order. */
    private static final Map<String, Map<String, EMConversation>> STORES = new HashMap<>();

    private EMStandInServer() {
    }

    // ---- hooks -------------------------------------------------------------------------------

    /**
     * Creates the IM account, or sets the password of an existing one. The backend stand-in's
     * register calls this with the hxUserName/hxpwd it hands to the app.
     */
    public static synchronized void createAccount(String username, String password) {
        if (username == null || username.isEmpty() || password == null) {
            throw new IllegalArgumentException("IM account needs a user name and a password");
        }
        Properties accounts = loadAccounts();
        accounts.setProperty(username, password);
        saveAccounts(accounts);
    }

    public static synchronized boolean hasAccount(String username) {
        return username != null && loadAccounts().getProperty(username) != null;
    }

    /**
     * Sends a message as the account {@code from} (for tests: a peer writing to the logged-in
     * account). The message is made with EMMessage.create*SendMessage and has its recipient set;
     * it is stored for both accounts, and listeners hear of it if the recipient is logged in.
     */
    public static void send(String from, EMMessage message) {
        if (from == null || from.isEmpty() || message.getTo() == null || message.getTo().isEmpty()) {
            throw new IllegalArgumentException("message needs a sender and a recipient");
        }
        message.setFrom(from);
        deliver(message);
    }

    /**
     * Drops the logged-in account's connection: connection listeners get onDisconnected(errorCode)
     * on the main thread. EMError.USER_LOGIN_ANOTHER_DEVICE and EMError.USER_REMOVED also end the
     * session, as the SDK does. Nothing happens when nobody is logged in.
     */
    public static void disconnect(int errorCode) {
        EMClient client = EMClient.getInstance();
        if (client.getCurrentUser() == null) {
            return;
        }
        if (errorCode == EMError.USER_LOGIN_ANOTHER_DEVICE || errorCode == EMError.USER_REMOVED) {
            client.endSession();
        }
        client.notifyDisconnected(errorCode);
    }

    /** Connection back: connection listeners get onConnected if someone is logged in. */
    public static void reconnect() {
        EMClient client = EMClient.getInstance();
        if (client.getCurrentUser() != null) {
            client.notifyConnected();
        }
    }

    /** Forgets every account and message and ends the session (the listeners stay). */
    public static synchronized void reset() {
        STORES.clear();
        File file = accountsFile();
        if (file.exists() && !file.delete()) {
            throw new IllegalStateException("cannot delete " + file);
        }
        EMClient.getInstance().endSession();
    }

    // ---- accounts ----------------------------------------------------------------------------

    /** 0 when the password fits the account, otherwise the SDK's error code. */
    static synchronized int checkLogin(String username, String password) {
        String stored = loadAccounts().getProperty(username);
        if (stored == null) {
            return EMError.USER_NOT_FOUND;
        }
        return stored.equals(password) ? 0 : EMError.USER_AUTHENTICATION_FAILED;
    }

    private static File accountsFile() {
        String path = System.getProperty(ACCOUNTS_FILE_PROPERTY);
        if (path == null || path.isEmpty()) {
            return new File(System.getProperty("java.io.tmpdir"), "hyphenate-standin-accounts.properties");
        }
        return new File(path);
    }

    private static Properties loadAccounts() {
        Properties accounts = new Properties();
        File file = accountsFile();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                accounts.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read IM accounts from " + file, e);
            }
        }
        return accounts;
    }

    private static void saveAccounts(Properties accounts) {
        File file = accountsFile();
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IllegalStateException("cannot create " + parent);
        }
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            accounts.store(out, "IM stand-in accounts: user name = password");
        } catch (IOException e) {
            throw new IllegalStateException("cannot write IM accounts to " + tmp, e);
        }
        if (!tmp.renameTo(file)) {
            file.delete();
            if (!tmp.renameTo(file)) {
                throw new IllegalStateException("cannot write IM accounts to " + file);
            }
        }
    }

    // ---- conversations -----------------------------------------------------------------------

    static synchronized EMConversation conversation(String owner, String peer, boolean create) {
        Map<String, EMConversation> store = STORES.get(owner);
        if (store == null) {
            if (!create) {
                return null;
            }
            store = new LinkedHashMap<>();
            STORES.put(owner, store);
        }
        EMConversation conversation = store.get(peer);
        if (conversation == null && create) {
            conversation = new EMConversation(peer);
            store.put(peer, conversation);
        }
        return conversation;
    }

    /** The owner's conversations that hold at least one message. */
    static synchronized List<EMConversation> conversations(String owner) {
        Map<String, EMConversation> store = STORES.get(owner);
        if (store == null) {
            return Collections.emptyList();
        }
        List<EMConversation> result = new ArrayList<>();
        for (EMConversation conversation : store.values()) {
            if (conversation.getAllMsgCount() > 0) {
                result.add(conversation);
            }
        }
        return result;
    }

    /** As after a fresh start: each of the owner's conversations has only its last message loaded. */
    static synchronized void unloadAll(String owner) {
        Map<String, EMConversation> store = STORES.get(owner);
        if (store != null) {
            for (EMConversation conversation : store.values()) {
                conversation.unloadAllButLast();
            }
        }
    }

    // ---- delivery ----------------------------------------------------------------------------

    /**
     * Delivers a message whose sender and recipient are set. Chat messages are stored in the
     * sender's conversation with the recipient and, as a RECEIVE copy, in the recipient's
     * conversation with the sender; command messages are not stored. A logged-in recipient's
     * listeners hear of it; the sender's status callback gets onSuccess.
     */
    static void deliver(EMMessage message) {
        String from = message.getFrom();
        String to = message.getTo();
        boolean toSelf = from.equals(to);
        EMMessage copy = toSelf ? message : message.copyForRecipient();
        if (message.getType() != EMMessage.Type.CMD) {
            synchronized (EMStandInServer.class) {
                conversation(from, to, true).append(message);
                if (!toSelf) {
                    conversation(to, from, true).append(copy);
                }
            }
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        EMClient client = EMClient.getInstance();
        client.notifyStatusSuccess(message);
        if (!toSelf && to.equals(client.getCurrentUser())) {
            client.chatManager().notifyReceived(copy);
        }
    }
}
