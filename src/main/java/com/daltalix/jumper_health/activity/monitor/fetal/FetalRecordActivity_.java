/*
 * Subclass that binds the record screen's views by id, reads the "formScan" extra into fromScan,
 * attaches click handlers and then calls initRecordView, using the AndroidAnnotations view helper
 * classes. In onCreate the extra is read and this object is registered as the view listener before
 * super.onCreate runs. setContentView then notifies the listener, so onViewChanged and
 * initRecordView run only after the base onCreate has registered the receiver. The nested builder
 * creates intents that target this subclass and carry the "formScan" extra.
 */
package com.daltalix.jumper_health.activity.monitor.fetal;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.UiThreadExecutor;

import com.daltalix.chart.ADFetalHeartChart;
import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class FetalRecordActivity_ extends FetalRecordActivity implements HasViews, OnViewChangedListener {
  /**
   * Notifier for this instance; the setContentView overrides call it so that onViewChanged runs
   * after each content change.
   */
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  public FetalRecordActivity_() {
    new HashMap<>();
  }

  /**
   * Registers this instance with whichever notifier is current; onCreate sets that to viewHelper
   * just before this call.
   */
  private void injectViews(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readIntentExtras();
  }

  /**
   * Reads "formScan" only when present; otherwise fromScan keeps its current value. It is also
   * called from setIntent.
   */
  private void readIntentExtras() {
    Bundle someBundleExtras = this.getIntent().getExtras();
    if (someBundleExtras != null&&someBundleExtras.containsKey("formScan")) {
      this.fromScan = someBundleExtras.getBoolean("formScan");

    }


  }

  public static FetalRecordActivityBuilder createBuilder(Context context) {
    return new FetalRecordActivityBuilder(context);
  }

  /**
   * Posts the base clearChart to the UI thread with no delay, so lineView.reset runs on the main
   * thread whichever thread calls it.
   */
  @Override
  void clearChart() {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        FetalRecordActivity_.super.clearChart();
      }
    } , 0L);
  }

  /**
   * Called after each setContentView. Views missing from the layout stay null and get no click
   * listener. switchImage, startButton, the stop area, the movement area and zeroLayout are wired
   * to the base handlers. initRecordView runs last, after every field it reads has been assigned.
   */
  @Override
  public void onViewChanged(HasViews finder) {
    LinearLayout topLayout = ((LinearLayout) finder.internalFindViewById(R.id.llTop));
    switchImage = ((ImageView) finder.internalFindViewById(R.id.imgSwitch));
    hasTocoLayout = ((LinearLayout) finder.internalFindViewById(R.id.llHasToco));
    noTocoLayout = ((LinearLayout) finder.internalFindViewById(R.id.llNoToco));
    LinearLayout fhrLayout = ((LinearLayout) finder.internalFindViewById(R.id.llFhr));
    LinearLayout tocoLayout = ((LinearLayout) finder.internalFindViewById(R.id.llToco));
    RelativeLayout noTocoRelativeLayout = ((RelativeLayout) finder.internalFindViewById(R.id.rlNoToco));
    fhrText = ((TextView) finder.internalFindViewById(R.id.tvFhr));
    fhrSecondaryText = ((TextView) finder.internalFindViewById(R.id.tvFhr1));
    tocoText = ((TextView) finder.internalFindViewById(R.id.tvToco));
    timeText = ((TextView) finder.internalFindViewById(R.id.tvTime));
    startButton = ((TextView) finder.internalFindViewById(R.id.tvStart));
    recordingLayout = ((LinearLayout) finder.internalFindViewById(R.id.llRecording));
    moveImage = ((ImageView) finder.internalFindViewById(R.id.imgMove));
    moveText = ((TextView) finder.internalFindViewById(R.id.tvMove));
    TextView tvZero = ((TextView) finder.internalFindViewById(R.id.tvZero));
    zeroLayout = ((RelativeLayout) finder.internalFindViewById(R.id.rlZero));
    fhrChart = ((ADFetalHeartChart) finder.internalFindViewById(R.id.mAdFetalHeartChart));
    View rlStop = (View) finder.internalFindViewById(R.id.rlStop);
    View rlMove = (View) finder.internalFindViewById(R.id.rlMove);
    if (switchImage!= null) {
      switchImage.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          FetalRecordActivity_.this.openPregnancyWeek();
        }
      });
    }
    if (startButton!= null) {
      startButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          FetalRecordActivity_.this.startRecording();
        }
      });
    }
    if (rlStop!= null) {
      rlStop.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          FetalRecordActivity_.this.confirmSave();
        }
      });
    }
    if (rlMove!= null) {
      rlMove.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          FetalRecordActivity_.this.showMoveCount();
        }
      });
    }
    if (zeroLayout!= null) {
      zeroLayout.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          FetalRecordActivity_.this.resetDevice();
        }
      });
    }
    initRecordView();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is restored after super.onCreate, so only registrations made between
    // these calls go to viewHelper. setContentView comes last, so the base onCreate runs before
    // any view is bound.
    OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
    injectViews(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    this.setContentView(R.layout.activity_fetal_record);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    this.viewHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.viewHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.viewHelper.notifyViewChanged(this);
  }

  /**
   * Keeps fromScan in step with an intent replaced through setIntent.
   */
  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    readIntentExtras();
  }

  /**
   * The cast is unchecked, so a view of another type fails with ClassCastException where the
   * result is assigned.
   */
  @SuppressWarnings("unchecked")
  @Override
  public<T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static class FetalRecordActivityBuilder extends ActivityIntentBuilder<FetalRecordActivityBuilder> {

    private android.support.v4.app.Fragment supportFragment;
    private Fragment fragment;

    public FetalRecordActivityBuilder(Context context) {
      super(context, FetalRecordActivity_.class);
    }

    /**
     * Starts from the support fragment if set, else the platform fragment, else the context. A
     * context that is not an Activity falls back to startActivity, which delivers no result.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      android.support.v4.app.Fragment fragment = this.supportFragment;
      if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode);
      } else {
        Fragment fragment2 = this.fragment;
        if (fragment2!= null) {
          fragment2.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          Context context2 = this.context;
          if (context2 instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context2, intent, requestCode, lastOptions);
          } else {
            context2.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Writes the "formScan" extra that readIntentExtras reads into fromScan.
     */
    public FetalRecordActivityBuilder setFromDeviceScan(boolean formscan) {
      super.extra("formScan", formscan);
      return this;
    }
  }
}
