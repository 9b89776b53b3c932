// Part of the stand-in for the old EaseUI kit: the kit's picture row.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

import java.io.File;

public class EaseChatRowImage extends EaseChatRow {

    private ImageView imageView;

    public EaseChatRowImage(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = EaseChatRowFrame.dp(context, 120);
        imageView.setLayoutParams(new android.widget.FrameLayout.LayoutParams(size, size));
        EaseChatRowFrame.build(this, message, imageView);
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onSetUpView() {
        if (message.getBody() instanceof EMImageMessageBody) {
            Glide.with(this).load(new File(((EMImageMessageBody) message.getBody()).getLocalUrl())).into(imageView);
        }
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        EaseChatRowFrame.showStatus(this, msg);
    }
}
