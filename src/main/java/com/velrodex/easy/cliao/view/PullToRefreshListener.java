package com.velrodex.easy.cliao.view;

/** What a PullToRefreshRecyclerView asks of its screen: a pull down at the top, a push up at the end. */
public interface PullToRefreshListener {

    void onRefresh();

    void onLoadMore();
}
