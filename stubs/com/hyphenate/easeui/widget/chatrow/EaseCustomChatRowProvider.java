// Stand-in for the old EaseUI kit's com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider.
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/**
 * The app's own chat rows for EaseChatMessageList. Custom types count from 1; 0 (and a null
 * presenter) means "use the kit's row".
 */
public interface EaseCustomChatRowProvider {
    int getCustomChatRowTypeCount();

    int getCustomChatRowType(EMMessage message);

    EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
