package com.sydelia.teltevel.part.view;

import com.sydelia.core.module.part.response.CommentListInfo;
import com.sydelia.teltevel.ui.IPagerView;

import java.util.List;

/**
 * Paged comments of a dynamic, and the result of sending a comment.
 */
public interface CommentView extends IPagerView {

    void getCommentTrendSuccess(List<CommentListInfo.Page.Item> items);

    void getCommentTrendMoreSuccess(List<CommentListInfo.Page.Item> items);

    void getCommentTrendFail(String fail);

    void sendCommentSuccess();

    void sendCommentFail(String fail);
}
