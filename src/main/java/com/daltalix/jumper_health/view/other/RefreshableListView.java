/*
 * A ListView with pull-to-refresh at the top and automatic loading at the bottom, both routed to
 * one OnRefreshListener.onRefresh. A header and a footer hold tip TextViews for pull, release,
 * loading and no-more text. The refreshing flag blocks new pulls and loads until
 * setOnRefreshComplete is called, and pullState 1003 stops bottom loading and keeps the no-more
 * footer. Callers set the listener, call setOnRefreshComplete after each load, and report with
 * setPullState whether more pages exist.
 */
package com.daltalix.jumper_health.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.util.HealthUtils;

/**
 * 下拉刷新、滑到底部加载更多的列表。
 * 加载更多也是调用 onRefresh（各列表页在 onRefresh 里取下一页），
 * 直到页面用 setPullState(1003) 说明没有更多数据。
 */
public class RefreshableListView extends ListView implements AbsListView.OnScrollListener {

    public interface ListLoadListener {
        /**
         * 各列表页通过 onRefresh 翻页，不必实现
         */
        default void onLoadMore() {
        }
    }

    private RefreshableView.OnRefreshListener onRefreshListener;
    /**
     * Any value other than 1003 allows loading, so the default of 1000 does.
     */
    private int pullState = 1000;
    /**
     * True from startRefresh or loadMore until setOnRefreshComplete.
     */
    private boolean refreshing;
    /**
     * The Y position where a pull started; -1 while no pull is being tracked.
     */
    private float downY = -1;
    /**
     * Pull length in pixels that arms a refresh: 60 dp, or 180 px at density 3.
     */
    private int pullDistance;
    private TextView headerView;
    private TextView footerView;

    public RefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = HealthUtils.dpToPx(context, 60);
        headerView = createTipView();
        footerView = createTipView();
        // The wrappers are added as unselectable header and footer rows, so they count in
        // totalItemCount but take no clicks.
        addHeaderView(wrap(headerView), null, false);
        addFooterView(wrap(footerView), null, false);
        setOnScrollListener(this);
    }

    private TextView createTipView() {
        TextView tipView = new TextView(getContext());
        int padding = HealthUtils.dpToPx(getContext(), 12);
        tipView.setPadding(padding, padding, padding, padding);
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextColor(getResources().getColor(R.color.text_bg_4));
        tipView.setVisibility(GONE);
        return tipView;
    }

    // 隐藏提示时外层高度为0
    private FrameLayout wrap(TextView tipView) {
        FrameLayout layout = new FrameLayout(getContext());
        layout.addView(tipView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public void setOnRefreshListener(RefreshableView.OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * @param pullState 1003 没有更多数据，其他值可继续加载
     */
    public void setPullState(int pullState) {
        this.pullState = pullState;
        if (pullState == 1003) {
            footerView.setText(R.string.refresh_no_more);
            footerView.setVisibility(VISIBLE);
        } else if (!refreshing) {
            footerView.setVisibility(GONE);
        }
    }

    public void startRefresh() {
        refreshing = true;
        headerView.setText(R.string.loading);
        headerView.setVisibility(VISIBLE);
        // Scrolls to the header so the loading tip can be seen.
        setSelection(0);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void setOnRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(GONE);
        // A no-more footer stays visible after a refresh completes.
        if (pullState != 1003) {
            footerView.setVisibility(GONE);
        }
    }

    private void loadMore() {
        refreshing = true;
        footerView.setText(R.string.loading);
        footerView.setVisibility(VISIBLE);
        // No null check is needed here, because onScroll calls this only when a listener is set.
        onRefreshListener.onRefresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull is tracked only when it starts with the top row visible and no load
                // running; otherwise downY is -1 and the moves below are ignored.
                downY = getFirstVisiblePosition() == 0 && !refreshing ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && ev.getY() > downY) {
                    // With a 180 px threshold, a 200 px drag shows the release text and a 150 px
                    // drag shows the pull text.
                    headerView.setText(ev.getY() - downY > pullDistance ? R.string.refresh_release : R.string.refresh_pull);
                    headerView.setVisibility(VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (downY >= 0) {
                    // Only a release past the threshold refreshes; a cancel or a short pull just
                    // hides the header.
                    if (ev.getAction() == MotionEvent.ACTION_UP && ev.getY() - downY > pullDistance) {
                        startRefresh();
                    } else {
                        headerView.setVisibility(GONE);
                    }
                }
                downY = -1;
                break;
        }
        // Events always reach the list as well, so it keeps scrolling; only the tip text tracks
        // the finger.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 底部提示露出来时加载下一页
        if (!refreshing && pullState != 1003 && onRefreshListener != null
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // The check needs at least one data row beyond the two wrapper rows. With 10 rows the
            // total is 12, and loading starts once first + visible reaches 12, that is, when the
            // footer shows. refreshing stops repeated calls while a load is pending.
            loadMore();
        }
    }
}
