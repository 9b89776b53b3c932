package com.sydelia.teltevel.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sydelia.teltevel.MyApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Masks sensitive words in chat text. The word list is the keyword file that MainPresenter saves
 * as "keyWork" in the app's files (the server's black-word list); it is read again whenever that
 * file changes. Words are kept in a character tree (DFA), so the text is scanned once.
 */
public class SensitivewordFilter {

    /** Stop at the shortest listed word that matches. */
    private static final int MIN_MATCH_TYPE = 1;
    /** Take the longest listed word that matches. */
    private static final int MAX_MATCH_TYPE = 2;

    private static final String TAG = "SensitivewordFilter";
    private static final String KEY_WORD_FILE = "keyWork";

    private static SensitivewordFilter instance;

    private final Node root = new Node();
    private long loadedModified = -1;

    public static synchronized SensitivewordFilter getInstance() {
        if (instance == null) {
            instance = new SensitivewordFilter();
        }
        return instance;
    }

    private SensitivewordFilter() {
    }

    /**
     * txt with every character of each sensitive word replaced by replaceChar. matchType is
     * {@link #MIN_MATCH_TYPE} or {@link #MAX_MATCH_TYPE}.
     */
    public synchronized String replaceSensitiveWord(String txt, int matchType, String replaceChar) {
        if (TextUtils.isEmpty(txt)) {
            return txt;
        }
        reloadIfChanged();
        StringBuilder result = new StringBuilder(txt.length());
        int i = 0;
        while (i < txt.length()) {
            int length = checkSensitiveWord(txt, i, matchType);
            if (length > 0) {
                for (int k = 0; k < length; k++) {
                    result.append(replaceChar);
                }
                i += length;
            } else {
                result.append(txt.charAt(i));
                i++;
            }
        }
        return result.toString();
    }

    /**
     * Length of the sensitive word that starts at beginIndex, or 0.
     */
    private int checkSensitiveWord(String txt, int beginIndex, int matchType) {
        Node node = root;
        int matched = 0;
        for (int i = beginIndex; i < txt.length(); i++) {
            node = node.next.get(txt.charAt(i));
            if (node == null) {
                break;
            }
            if (node.end) {
                matched = i - beginIndex + 1;
                if (matchType == MIN_MATCH_TYPE) {
                    break;
                }
            }
        }
        return matched;
    }

    private void reloadIfChanged() {
        Context context = MyApp.getInstance();
        if (context == null) {
            return;
        }
        File file = new File(context.getFilesDir(), KEY_WORD_FILE);
        long modified = file.exists() ? file.lastModified() : 0;
        if (modified == loadedModified) {
            return;
        }
        loadedModified = modified;
        root.next.clear();
        if (modified == 0) {
            return;
        }
        for (String word : parseWords(readFile(file))) {
            addWord(word);
        }
    }

    private void addWord(String word) {
        word = word.trim();
        if (word.isEmpty()) {
            return;
        }
        Node node = root;
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            Node child = node.next.get(c);
            if (child == null) {
                child = new Node();
                node.next.put(c, child);
            }
            node = child;
        }
        node.end = true;
    }

    /**
     * The words of the keyword file: the strings in its arrays when it is JSON (an array, or an
     * object holding arrays), otherwise its entries separated by commas or line breaks.
     */
    private static List<String> parseWords(String content) {
        List<String> words = new ArrayList<>();
        if (content == null) {
            return words;
        }
        try {
            Object json = new JSONTokener(content).nextValue();
            if (json instanceof JSONArray || json instanceof JSONObject) {
                collectStrings(json, false, words);
                return words;
            }
        } catch (JSONException ignored) {
            // Not JSON: a plain list.
        }
        for (String word : content.split("[,，\\r\\n]+")) {
            words.add(word);
        }
        return words;
    }

    private static void collectStrings(Object json, boolean inArray, List<String> words) {
        if (json instanceof String) {
            if (inArray) {
                words.add((String) json);
            }
        } else if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                collectStrings(array.opt(i), true, words);
            }
        } else if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                collectStrings(object.opt(keys.next()), false, words);
            }
        }
    }

    private static String readFile(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), Charset.forName("UTF-8"));
        } catch (IOException e) {
            Log.e(TAG, "read " + file, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static final class Node {
        final Map<Character, Node> next = new HashMap<>();
        boolean end;
    }
}
