/*
 * A token-aware view that receives the list of certification amount configuration items, or a
 * failure message.
 */
package com.sydelia.teltevel.me.view;

import com.sydelia.core.module.me.response.CertificationAmountConfInfo;
import com.sydelia.teltevel.login.view.TokenView;

import java.util.List;

public interface AuthSelectTypeView extends TokenView {

    void getAuthInfoSuccess(List<CertificationAmountConfInfo.Item> conf);

    void getAuthInfoFail(String msg);
}
