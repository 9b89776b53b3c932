package com.sydelia.teltevel.ui;

/**
 * A paged list screen: ListPresenter turns the pull-to-refresh and load-more indicators on and
 * off through these callbacks, and calls onNoMore when the last page has been loaded.
 */
public interface IPagerView extends IView {

    void onShowRefresh();

    void onHideRefresh();

    void onShowLoadMore();

    void onHideLoadMore();

    void onNoMore();
}
