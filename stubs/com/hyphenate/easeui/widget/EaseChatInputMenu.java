// Stand-in for the old EaseUI kit's com.hyphenate.easeui.widget.EaseChatInputMenu (kit not
// served): a text field, a "+" button for the extend menu and a send button, built in code.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.List;

/**
 * The chat input. Typing reports onTyping; the send button hands the text to onSendMessage and
 * empties the field; "+" opens and closes the extend menu. The views carry the tags
 * "ease_input_text", "ease_send" and "ease_more" so tests can find them.
 */
public class EaseChatInputMenu extends LinearLayout {

    public interface ChatInputMenuListener {
        void onTyping(CharSequence s, int start, int before, int count);

        void onSendMessage(String content);

        void onBigExpressionClicked(EaseEmojicon emojicon);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
    }

    private final EditText editText;
    private final EaseChatExtendMenu extendMenu;
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(0xF5, 0xF5, 0xF5));

        LinearLayout primary = new LinearLayout(context);
        primary.setOrientation(HORIZONTAL);
        primary.setGravity(Gravity.CENTER_VERTICAL);
        addView(primary, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setTag("ease_input_text");
        editText.setTextColor(Color.BLACK);
        editText.setMaxLines(4);
        primary.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        Button more = new Button(context);
        more.setTag("ease_more");
        more.setText("+");
        primary.addView(more, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        Button send = new Button(context);
        send.setTag("ease_send");
        send.setText("发送");
        primary.addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        extendMenu = new EaseChatExtendMenu(context);
        extendMenu.setVisibility(GONE);
        addView(extendMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTyping(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideExtendMenuContainer();
                }
            }
        });
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                editText.setText("");
                if (listener != null) {
                    listener.onSendMessage(content);
                }
            }
        });
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }

    /**
     * Sets up the emoji groups. The stand-in kit has no emoji panel; the app passes null.
     */
    public void init(List<EaseEmojiconGroupEntity> emojiconGroupList) {
        hideExtendMenuContainer();
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    /** Adds an item to the extend menu (see EaseChatExtendMenu.registerMenuItem). */
    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId,
                                       EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        extendMenu.registerMenuItem(nameRes, drawableRes, itemId, listener);
    }

    public void hideExtendMenuContainer() {
        extendMenu.setVisibility(GONE);
    }

    /**
     * Back key: closes an open extend menu and returns false (the key is used up); returns true
     * when nothing was open, so the screen may close.
     */
    public boolean onBackPressed() {
        if (extendMenu.getVisibility() == VISIBLE) {
            hideExtendMenuContainer();
            return false;
        }
        return true;
    }
}
