// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout): both listeners in one.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
