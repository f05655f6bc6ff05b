/*
 * Top-bar activity base for list screens. It takes on the item click, long-click and load-more
 * listener roles with empty defaults, so subclasses override only the callbacks they use.
 */
package com.daltalix.jumper_health.base;

import android.view.View;
import android.widget.AdapterView;

import com.daltalix.jumper_health.view.other.RefreshableListView.ListLoadListener;
import com.daltalix.jumper_health.view.other.RefreshableView.OnRefreshListener;

public abstract class ListBaseActivity extends TopBaseActivity implements
        OnRefreshListener, ListLoadListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    @Override
    public void initPage() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position,
                                   long id) {
        // Returning false reports the long click as not consumed.
        return false;
    }

    @Override
    public void onLoadMore() {

    }


}
