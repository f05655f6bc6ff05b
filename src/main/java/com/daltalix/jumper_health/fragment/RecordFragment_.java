package com.daltalix.jumper_health.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.a.a.d.a_2;
import c.a.a.d.b_2;
import c.a.a.d.c_2;

import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class RecordFragment_
    extends RecordFragment
    implements a_2, b_2
{

    private final c_2 annotationHelper = new c_2();


    public RecordFragment_() {
        new HashMap<Class, Object>();
    }

    private void injectDependencies(Bundle savedInstanceState) {
        c_2.b(this);
    }

    @Override
    public void initListView() {
        c.a.a.b_2.d("", new  Runnable() {


            @Override
            public void run() {
                RecordFragment_.super.initListView();
            }

        }
, 0L);
    }

    @Override
    public void a0(Bundle savedInstanceState) {
        c_2 previousContext_ = c_2.c(this.annotationHelper);
        injectDependencies(savedInstanceState);
        super.a0(savedInstanceState);
        c_2.c(previousContext_);
    }

    private View rootView;

    @Override
    public View e0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.e0(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_record, container, false);
        }
        return rootView;
    }

    @Override
    public void h0() {
        super.h0();
        rootView = null;
        avatarView = null;
        nickNameText = null;
        headerLayout = null;
        topContainer = null;
        historyList = null;
    }

    @Override
    public <T extends View> T u(int id) {
        return (rootView == null)?null:((T) rootView.findViewById(id));
    }

    @Override
    public void y0(View view, Bundle savedInstanceState) {
        super.y0(view, savedInstanceState);
        annotationHelper.a(this);
    }

    @Override
    public void n(a_2 hasViews) {
        this.avatarView = ((ImageView) hasViews.u(R.id.imgHead));
        this.nickNameText = ((TextView) hasViews.u(R.id.tvCancel));
        this.headerLayout = ((RelativeLayout) hasViews.u(R.id.topLayout));
        this.topContainer = ((LinearLayout) hasViews.u(R.id.llTop));
        this.historyList = ((ListView) hasViews.u(R.id.list_history));
        loadUserHeader();
    }

    @Override
    public void loadHistoryItems() {
        c.a.a.a_2.e(new c.a.a.a_2.b_2("", 0L, "") {


            @Override
            public void   g() {
                try {
                    RecordFragment_.super.loadHistoryItems();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

}
