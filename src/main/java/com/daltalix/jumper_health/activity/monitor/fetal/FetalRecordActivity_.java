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

import c.a.a.d.a_2;

import com.daltalix.chart.ADFetalHeartChart;
import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class FetalRecordActivity_ extends FetalRecordActivity implements a_2, c.a.a.d.b_2 {
  private final c.a.a.d.c_2 viewHelper = new c.a.a.d.c_2();

  public FetalRecordActivity_() {
    new HashMap<>();
  }

  private void injectViews(Bundle savedInstanceState) {
    c.a.a.d.c_2.b(this);
    readIntentExtras();
  }

  private void readIntentExtras() {
    Bundle someBundleExtras = this.getIntent().getExtras();
    if (someBundleExtras != null&&someBundleExtras.containsKey("formScan")) {
      this.fromScan = someBundleExtras.getBoolean("formScan");

    }


  }

  public static FetalRecordActivityBuilder createBuilder(Context context) {
    return new FetalRecordActivityBuilder(context);
  }

  @Override
  void clearChart() {
    c.a.a.b_2.d("", new Runnable() {

      @Override
      public void run() {
        FetalRecordActivity_.super.clearChart();
      }
    } , 0L);
  }

  @Override
  public void n(a_2 finder) {
    LinearLayout topLayout = ((LinearLayout) finder.u(R.id.llTop));
    switchImage = ((ImageView) finder.u(R.id.imgSwitch));
    hasTocoLayout = ((LinearLayout) finder.u(R.id.llHasToco));
    noTocoLayout = ((LinearLayout) finder.u(R.id.llNoToco));
    LinearLayout fhrLayout = ((LinearLayout) finder.u(R.id.llFhr));
    LinearLayout tocoLayout = ((LinearLayout) finder.u(R.id.llToco));
    RelativeLayout noTocoRelativeLayout = ((RelativeLayout) finder.u(R.id.rlNoToco));
    fhrText = ((TextView) finder.u(R.id.tvFhr));
    fhrSecondaryText = ((TextView) finder.u(R.id.tvFhr1));
    tocoText = ((TextView) finder.u(R.id.tvToco));
    timeText = ((TextView) finder.u(R.id.tvTime));
    startButton = ((TextView) finder.u(R.id.tvStart));
    recordingLayout = ((LinearLayout) finder.u(R.id.llRecording));
    moveImage = ((ImageView) finder.u(R.id.imgMove));
    moveText = ((TextView) finder.u(R.id.tvMove));
    TextView tvZero = ((TextView) finder.u(R.id.tvZero));
    zeroLayout = ((RelativeLayout) finder.u(R.id.rlZero));
    fhrChart = ((ADFetalHeartChart) finder.u(R.id.mAdFetalHeartChart));
    View rlStop = (View) finder.u(R.id.rlStop);
    View rlMove = (View) finder.u(R.id.rlMove);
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
    c.a.a.d.c_2 previousViewHelper = c.a.a.d.c_2.c(this.viewHelper);
    injectViews(savedInstanceState);
    super.onCreate(savedInstanceState);
    c.a.a.d.c_2.c(previousViewHelper);
    this.setContentView(R.layout.activity_fetal_record);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    this.viewHelper.a(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.viewHelper.a(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.viewHelper.a(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    readIntentExtras();
  }

  @SuppressWarnings("unchecked")
  @Override
  public<T extends View> T u(int id) {
    return (T) findViewById(id);
  }

  public static class FetalRecordActivityBuilder extends c.a.a.c.a_2<FetalRecordActivityBuilder> {

    private android.support.v4.app.Fragment supportFragment;
    private Fragment fragment;

    public FetalRecordActivityBuilder(Context context) {
      super(context, FetalRecordActivity_.class);
    }

    @Override
    public c.a.a.c.d_2 g(int requestCode) {
      android.support.v4.app.Fragment fragment = this.supportFragment;
      if (fragment != null) {
        fragment.startActivityForResult(b, requestCode);
      } else {
        Fragment fragment2 = this.fragment;
        if (fragment2!= null) {
          fragment2.startActivityForResult(b, requestCode, c);
        } else {
          Context context2 = a;
          if (context2 instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context2, b, requestCode, c);
          } else {
            context2.startActivity(b, c);
          }
        }
      }
      return new c.a.a.c.d_2(a);
    }

    public FetalRecordActivityBuilder withFormScan(boolean formscan) {
      super.e("formScan", formscan);
      return this;
    }
  }
}
