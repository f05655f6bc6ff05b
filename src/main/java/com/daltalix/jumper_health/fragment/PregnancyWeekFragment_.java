/*
 * Adds view binding and click wiring to PregnancyWeekFragment through AndroidAnnotations'
 * notifier. onCreate registers this fragment with its own OnViewChangedNotifier, and onCreateView
 * inflates fragment_home_pregnancy_week. onViewCreated fires the notifier, whose onViewChanged
 * binds every view field by id, attaches the imgSwitch and ivToday click handlers and then runs
 * initViews. onDestroyView clears all those references again.
 */
package com.daltalix.jumper_health.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.view.home.HorizontalDateSelecterView;

import java.util.HashMap;

public final class PregnancyWeekFragment_
    extends PregnancyWeekFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier through which onViewCreated reaches onViewChanged; this fragment is registered with
     * it in onCreate.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();


    public PregnancyWeekFragment_() {
        new HashMap<Class, Object>();
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This helper is current only while injectDependencies registers the fragment; the
        // previous notifier is restored afterwards so later registrations do not land here.
        OnViewChangedNotifier previousContext_ = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousContext_);
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment returns null, so the layout is inflated; a non-null view from the
        // superclass would be kept instead.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_pregnancy_week, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and every bound view keeps the fragment from holding a destroyed
        // hierarchy; lookups then return null until the next onCreateView.
        rootView = null;
        todayButton = null;
        dateSelecter = null;
        dateContainer = null;
        topLayout = null;
        weightText = null;
        lengthText = null;
        headerWidthText = null;
        descriptionText = null;
        babyIcon = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups go through the stored root, so they work only between onCreateView and
        // onDestroyView.
        return (rootView == null)?null:((T) rootView.findViewById(id));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow onCreateView, which stored rootView, because onViewChanged finds every view
        // through it.
        annotationHelper.notifyViewChanged(this);
    }

    // 视图绑定完成后执行初始化
    private void afterViewInjection() {
        // initViews and loadCalendar touch the bound views, so they must run only after binding.
        initViews();
    }

    private View.OnClickListener onClickImgSwitch_ = new View.OnClickListener() {


        @Override
        public void onClick(View view) {
            // The imgSwitch tap leaves this screen for the home tab or main screen.
            goBackToHome();
        }

    }
    ;

    private View.OnClickListener onClickIvToday_ = new View.OnClickListener() {


        @Override
        public void onClick(View view) {
            // The ivToday tap scrolls back to today's position.
            resetToToday();
        }

    }
    ;

    @Override
    public void onViewChanged(HasViews hasViews) {
        // ivToday is both bound to todayButton and given the reset listener further down.
        this.todayButton = ((ImageView) hasViews.internalFindViewById(R.id.ivToday));
        this.dateSelecter = ((HorizontalDateSelecterView) hasViews.internalFindViewById(R.id.hdsv));
        this.dateContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlDateContainer));
        this.topLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.llTop));
        this.weightText = ((TextView) hasViews.internalFindViewById(R.id.tvWeight));
        this.lengthText = ((TextView) hasViews.internalFindViewById(R.id.tvLength));
        this.headerWidthText = ((TextView) hasViews.internalFindViewById(R.id.tvHeaderWidth));
        this.descriptionText = ((TextView) hasViews.internalFindViewById(R.id.tvPregnantDateDesc));
        this.babyIcon = ((ImageView) hasViews.internalFindViewById(R.id.ivBabyIcon));
        {
            View view = hasViews.internalFindViewById(R.id.imgSwitch);
            // A view missing from the layout yields null, and then no listener is attached.
            if (view!= null) {
                view.setOnClickListener(onClickImgSwitch_);
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ivToday);
            if (view!= null) {
                view.setOnClickListener(onClickIvToday_);
            }
        }
        // Runs last so initViews sees all nine bound fields.
        afterViewInjection();
    }

}
