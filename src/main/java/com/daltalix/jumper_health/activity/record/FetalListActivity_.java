/*
 * Binds FetalListActivity's views and starts its setup once the layout is in place. onCreate
 * installs its own notifier while the parent's onCreate runs, so init_ registers this activity as
 * the listener. Then it inflates the layout. Every setContentView overload notifies, which calls
 * onViewChanged to look up listView and uploadContainer and only then calls setupListView. A
 * second setContentView would run setupListView again.
 */
package com.daltalix.jumper_health.activity.record;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.view.other.RefreshableListView;

import java.util.HashMap;

public final class FetalListActivity_ extends FetalListActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public FetalListActivity_() {
    new HashMap<>();
  }

  private void init_(Bundle savedInstanceState) {
    // Registers with whichever notifier is currently installed, which onCreate has just swapped to
    // this instance's notifier.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    listView = (RefreshableListView) hasViews.internalFindViewById(R.id.mListView);
    uploadContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.rlUpload);
    TextView uploadStateView = (TextView) hasViews.internalFindViewById(R.id.tvUploadState);
    setupListView();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap must surround init_ and the parent's onCreate, and the previous notifier is
    // restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the parent's onCreate has registered the broadcast receiver; this call triggers
    // onViewChanged and the first refresh.
    setContentView(R.layout.activity_fetal_list);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }
}
