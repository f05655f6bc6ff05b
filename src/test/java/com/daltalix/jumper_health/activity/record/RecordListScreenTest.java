/*
 * Checks the weight list's offline empty state: with no active network and nothing saved, the
 * screen lays an error view with the network error text over its content.
 */
package com.daltalix.jumper_health.activity.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.view.other.ErrorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecordListScreenTest {

    /** Offline with no saved weights, the list loads once and the screen shows the network error page over it. */
    @Test
    public void anEmptyOfflineListShowsTheNetworkErrorPage() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        WeightListActivity activity = Robolectric.buildActivity(WeightListActivity_.class).setup().get();
        // Idling one second of looper time lets the list's load finish and the error view be
        // added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        FrameLayout content = (FrameLayout) activity.findViewById(R.id.container_);
        // Two children: the list content at index 0 and the error view layered over it at index 1.
        assertEquals(2, content.getChildCount());
        ErrorView errorView = (ErrorView) content.getChildAt(1);
        TextView text = (TextView) errorView.getChildAt(0);
        assertEquals(activity.getString(R.string.network_error), text.getText().toString());
    }
}
