package com.sydelia.teltevel.part.view;

import com.sydelia.teltevel.ui.IView;

/**
 * Reporting a user or a dynamic.
 */
public interface ReportView extends IView {

    void reportSuccess(String message);

    void reportFail(String fail);
}
