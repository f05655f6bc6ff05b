/*
 * Gives fragments a top-bar layout whose frame holds the subclass's own view. onCreateView
 * inflates the bar layout and finds the frame; a contentView assigned before the view exists is
 * placed in the frame by onViewCreated, and setContent can swap it later.
 */
package com.daltalix.jumper_health.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daltalix.jumper_health.R;

public abstract class TopBaseFragment extends Fragment {
    FrameLayout contentContainer;

    /**
     * Must be set before onCreateView runs to be attached automatically; a value set afterwards
     * has to go through setContent.
     */
    public View contentView;

    private View findView(View v, int id) {
        return v.findViewById(id);
    }

    private void initViews(View v) {
        contentContainer = (FrameLayout) findView(v, R.id.container__);
        ImageButton leftButton = (ImageButton) findView(v, R.id.btnLeft);
        ImageButton rightButton = (ImageButton) findView(v, R.id.btnRight);
        TextView txtTitle = (TextView) findView(v, R.id.txtTitle);
        CheckedTextView ctvTitle = (CheckedTextView) findView(v, R.id.ctvTitle);
    }

    private View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to
        // container itself.
        v = inflater.inflate(R.layout.fragment_topbar_layout, container,
                false);
        initViews(v);
        return v;
    }

    protected void setContent(View contentView) {
        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Clears the frame first, so only one content view is shown at a time.
        contentContainer.removeAllViews();
        contentContainer.addView(contentView, lps);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (contentView != null) {
            setContent(contentView);
        }
    }
}
