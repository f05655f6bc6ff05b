/*
 * Covers two views used on the record list screens. The pull-to-refresh list keeps asking its
 * listener for pages until it is told there are no more. The upload bar shows or hides its
 * container according to its state.
 */
package com.daltalix.jumper_health.view.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordListViewsTest {

    @Test
    public void theListAsksForPagesUntilItsCallerSaysTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RefreshableListView list = new RefreshableListView(activity, null);
        activity.setContentView(list);
        final List<String> rows = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows);
        // like the record lists: each onRefresh loads one more (short) page, the third one is the last
        list.setOnRefreshListener(new RefreshableView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posted rather than run at once, so each page arrives later on the main thread
                // the way an asynchronous load would.
                list.post(new Runnable() {
                    @Override
                    public void run() {
                        rows.add("page " + (rows.size() + 1));
                        // Completion is signalled before the pull state changes. After the third
                        // page, 1003 is set, and no further refresh may be requested.
                        list.setOnRefreshComplete();
                        if (rows.size() == 3) {
                            list.setPullState(1003);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // The starting state is set before the adapter is attached and the first refresh begins.
        list.setPullState(1000);
        list.setAdapter(adapter);
        list.startRefresh();
        // Gives 20 × 100 ms = 2 s of main-looper time, which is plenty for all the loads. Ending
        // with exactly three pages shows the list stopped after the state change.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(3, rows.size());
    }

    @Test
    public void theUploadBarShowsOnlyWhileSomethingIsLeftToUpload() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        final int[] uploads = {0};
        // The generated builder is given the container, whose visibility the view itself changes.
        UploadDataView view = UploadDataView_.build(activity, container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploads[0]++;
            }
        });
        container.addView(view);
        // The container is hidden before any state has been set.
        assertEquals(View.GONE, container.getVisibility());
        view.setState(-1);
        assertEquals(View.VISIBLE, container.getVisibility());
        view.performClick();
        assertEquals(1, uploads[0]);
        view.setState(-4);
        // State -4 hides the container again, and the view still reports that state.
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(-4, view.getState());
    }
}
