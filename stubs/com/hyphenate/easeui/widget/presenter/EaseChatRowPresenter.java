// Stand-in for the old EaseUI kit's com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter.
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseChatMessageList.MessageListItemClickListener;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * Makes one kind of chat row and handles its bubble clicks. The message list keeps one presenter
 * per row view and calls setup whenever that view shows a message.
 */
public abstract class EaseChatRowPresenter {

    private EaseChatRow chatRow;

    public EaseChatRow createChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        chatRow = onCreateChatRow(cxt, message, position, adapter);
        return chatRow;
    }

    public void setup(EMMessage message, int position, MessageListItemClickListener itemClickListener, boolean showUserNick) {
        chatRow.setUpView(message, position, itemClickListener, this, showUserNick);
        chatRow.updateView(message);
    }

    /** Called when the bubble is tapped and the list's item click listener did not take it. */
    public void onBubbleClick(EMMessage message) {
    }

    protected abstract EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter);
}
