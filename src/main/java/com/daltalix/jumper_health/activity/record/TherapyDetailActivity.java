/*
 * Shows one therapy session: its total duration, its start and end times, and the length of each
 * of five treatment kinds. Durations are formatted through TherapyInfo.getMinute and times through
 * DateUtils.formatDate. Sections whose length is not positive are hidden. The view fields and
 * therapyInfo are filled by the subclass before showTherapyInfo runs, so that method can't be
 * called any earlier.
 */
package com.daltalix.jumper_health.activity.record;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.modle.TherapyInfo;

public class TherapyDetailActivity extends TopBaseActivity {
    /**
     * The session being shown. It must be non-null whenever showTherapyInfo runs, because every
     * line of that method reads from it.
     */
    TherapyInfo therapyInfo;

    TextView durationView;

    TextView startTimeView;

    TextView endTimeView;

    TextView combinationView;

    TextView acupunctureView;

    TextView tappingView;

    TextView scrapingView;

    TextView massageView;

    View line1;

    View line2;

    View line3;

    View line4;

    LinearLayout combinationLayout;

    LinearLayout acupunctureLayout;

    LinearLayout tappingLayout;

    LinearLayout scrapingLayout;

    LinearLayout massageLayout;

    @Override
    public void initPage() {
        setLeftButtonBack();
        setTitle(R.string.tens_recore);
    }

    void showTherapyInfo() {
        durationView.setText(therapyInfo.getMinute(therapyInfo.getAllTime()));
        startTimeView.setText(DateUtils.formatDate(therapyInfo.startTime));
        endTimeView.setText(DateUtils.formatDate(therapyInfo.endTime));
        combinationView.setText(therapyInfo.getMinute(therapyInfo.comprehensiveLength));
        acupunctureView.setText(therapyInfo.getMinute(therapyInfo.acupunctureLength));
        tappingView.setText(therapyInfo.getMinute(therapyInfo.beatLength));
        scrapingView.setText(therapyInfo.getMinute(therapyInfo.scrapingLength));
        massageView.setText(therapyInfo.getMinute(therapyInfo.massageLength));

        // The combination row passes no separator, while each of the other four sections also
        // hides its paired line. For example, an acupunctureLength of 0 hides both llAcupuncture
        // and tvLine1.
        hideSectionIfEmpty(combinationLayout, null, therapyInfo.comprehensiveLength);
        hideSectionIfEmpty(acupunctureLayout, line1, therapyInfo.acupunctureLength);
        hideSectionIfEmpty(tappingLayout, line2, therapyInfo.beatLength);
        hideSectionIfEmpty(scrapingLayout, line3, therapyInfo.scrapingLength);
        hideSectionIfEmpty(massageLayout, line4, therapyInfo.massageLength);
    }

    /**
     * Only ever hides views: a length of zero or below sets GONE, and nothing here makes a hidden
     * section visible again.
     */
    private void hideSectionIfEmpty(LinearLayout layout, View separator, int duration) {
        if (duration <= 0) {
            layout.setVisibility(View.GONE);
            if (separator != null) {
                separator.setVisibility(View.GONE);
            }
        }
    }
}
