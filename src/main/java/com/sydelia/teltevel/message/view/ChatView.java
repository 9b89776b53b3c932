package com.sydelia.teltevel.message.view;

import com.sydelia.teltevel.ui.IView;

/**
 * Chat screen callbacks; invite success reports a numeric user id with the message id, and each
 * other callback reports only a failure string.
 */
public interface ChatView extends IView {

    /**
     * 请求加为好友（失败）
     *
     * @param msgId
     */
    void dealOneInviteFail(String msgId);

    /**
     * 请求加为好友（成功）
     *
     * @param userid  用户id
     * @param msgId 消息id
     */
    void dealOneInviteSuccess(int userid, String msgId);


    /**
     * 判断能否聊天（失败）
     *
     * @param msg
     */
    void canChatFail(String msg);

    /**
     * 查询订单状态
     *
     * @param msg
     */
    void getOrderStatusFail(String msg);

    /**
     * 查询AI状态
     *
     * @param msg
     */
    void isAIFail(String msg);

    /**
     * 获取聊天判定状态
     * @param msg
     */
    void selLastStateFail(String msg);
}
