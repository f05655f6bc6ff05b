package com.daltalix.jumper_health.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.WeightInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WeightRecordsTest {

    @Test
    public void offlineListShowsSavedWeighingsAndDeletesThemLocally() {
        RecordsTestSupport.login(false);
        WeightInfo info = new WeightInfo();
        info.id = 21;
        info.userId = 7;
        info.testTime = 1699963200000L;
        info.weightValue = 61.5f;
        info.bmi = 22.4f;
        HealthRepository.getInstance().saveWeight(info);
        WeightListActivity list = Robolectric.buildActivity(WeightListActivity_.class).setup().get();
        RecordsTestSupport.settle();
        assertEquals("22.4", ((TextView) list.listView.getAdapter().getView(1, null, list.listView)
                .findViewById(R.id.tvBmi)).getText().toString());

        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        assertEquals(0, ((HeaderViewListAdapter) list.listView.getAdapter()).getWrappedAdapter().getCount());
        assertTrue(HealthRepository.getInstance().getWeights(false).isEmpty());
        assertTrue(RecordsTestSupport.calls.isEmpty());

        list.findViewById(R.id.btnRight).performClick();
        assertEquals(WeightRecordActivity_.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trendAsksForEachRangeAndSwitchesTheShownFigure() {
        RecordsTestSupport.login(true);
        WeightRecordActivity trend = Robolectric.buildActivity(WeightRecordActivity_.class).setup().get();
        RecordsTestSupport.settle();
        trend.findViewById(R.id.tvMonth).performClick();
        RecordsTestSupport.settle();
        assertEquals(Arrays.asList("getWeightTrendChart 7", "getWeightTrendChart 7"), RecordsTestSupport.calls);

        LinearLayout labels = trend.findViewById(R.id.llFatItem);
        assertEquals(9, labels.getChildCount());
        labels.getChildAt(1).performClick();
        assertEquals(View.INVISIBLE, labels.getChildAt(0).findViewById(R.id.viewFatLine).getVisibility());
        assertEquals(View.VISIBLE, labels.getChildAt(1).findViewById(R.id.viewFatLine).getVisibility());
    }
}
