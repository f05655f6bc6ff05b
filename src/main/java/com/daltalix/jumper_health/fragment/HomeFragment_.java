/*
 * Subclass of HomeFragment that binds its ViewPager through AndroidAnnotations' view-change
 * notifier. onCreate registers this fragment with its own injector, onCreateView inflates
 * fragment_home, and onViewCreated fires the injector, whose onViewChanged callback looks up
 * mPager and calls setupPager. onDestroyView drops the view references, so lookups return null
 * until the view is recreated.
 */
package com.daltalix.jumper_health.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltalix.jumper_health.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class HomeFragment_
        extends
        HomeFragment
        implements
        HasViews,
        OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedViews_ = new HashMap<>();

    @Override
    @SuppressWarnings(
            "unchecked"
    )
    public <T
            extends
            View> T internalFindViewById(
            int id
    ) {
        // Returns null before onCreateView or after onDestroyView, when rootView is null.
        return rootView == null
                ? null
                : (T) rootView.findViewById(
                id
        );
    }

    @Override
    public void onCreate(
            Bundle savedInstanceState
    ) {
        // While injector is current, the registration in injectExtras_ attaches this fragment to
        // it; restoring previous afterwards leaves any outer notifier untouched.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(
                injector
        );
        injectExtras_(
                savedInstanceState
        );
        super.onCreate(
                savedInstanceState
        );
        OnViewChangedNotifier.replaceNotifier(
                previous
        );
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        rootView = super.onCreateView(
                inflater,
                container,
                savedInstanceState
        );

        // Fragment's default onCreateView returns null, so the layout is inflated here.
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.fragment_home,
                    container,
                    false
            );
        }

        return rootView;
    }

    @Override
    public void onViewCreated(
            View view,
            Bundle savedInstanceState
    ) {
        super.onViewCreated(
                view,
                savedInstanceState
        );
        // Runs onViewChanged with this fragment as finder, now that rootView is set.
        injector.notifyViewChanged(
                this
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Clearing pager makes setCurrentPage skip while no view exists; pagerAdapter is kept.
        pager = null;
    }

    @Override
    public void onViewChanged(
            HasViews finder
    ) {
        this.pager = (ViewPager) finder.internalFindViewById(
                R.id.mPager
        );

        // Needs pager assigned first, since setupPager sets its adapter.
        setupPager();
    }

    private void injectExtras_(
            Bundle bundle
    ) {
        OnViewChangedNotifier.registerOnViewChangedListener(
                this
        );
    }

}
