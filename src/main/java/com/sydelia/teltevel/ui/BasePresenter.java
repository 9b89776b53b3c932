package com.sydelia.teltevel.ui;

import com.sydelia.core.rxjava.RxAppService;

/**
 * Base of every presenter. The screen attaches itself as the view; every request the presenter
 * starts is filed under {@link #getPageId()} in RxAppService, so detachView cancels whatever is
 * still running before it lets go of the view.
 */
public class BasePresenter<T extends IView> {

    protected T mView;

    public void attachView(T view) {
        mView = view;
    }

    public void detachView() {
        RxAppService.getInstance().getCompositeSubscription(getPageId()).unsubscribe();
        mView = null;
    }

    /**
     * Groups this presenter's requests in RxAppService. It is the presenter's identity hash, so a
     * request filed under hashCode() (MainPresenter.getKeyWord) is in the same group.
     */
    public int getPageId() {
        return hashCode();
    }
}
