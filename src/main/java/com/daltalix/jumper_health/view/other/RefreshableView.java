/*
 * Holds the callback that RefreshableListView uses for both pull refresh and next-page loading.
 */
package com.daltalix.jumper_health.view.other;

/**
 * 下拉刷新的回调
 */
public class RefreshableView {

    public interface OnRefreshListener {
        void onRefresh();
    }
}
