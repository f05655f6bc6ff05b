/*
 * Tests the language screen. Picking French stores "fr_FR" in both AppSettings and AppTools and
 * changes the resource locale of the open settings screen. The settings and language screens are
 * destroyed, and a language screen built afterwards shows its title in French. Before the test,
 * the EventBus default instance is reset so screens left over from earlier tests get none of its
 * events.
 */
package com.daltalix.jumper_health.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    /** Screens of earlier tests in this sandbox were never destroyed and still listen on the static EventBus. */
    @Before
    public void freshEventBus() throws ReflectiveOperationException {
        // defaultInstance is private, so reflection is needed. Once it is null,
        // EventBus.getDefault() builds a new bus with no subscribers.
        java.lang.reflect.Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
    }

    @Test
    public void choosingALanguageSavesItAndRecreatesOpenScreens() {
        SettingActivity_ settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        LanguageActivity_ language = Robolectric.buildActivity(LanguageActivity_.class).setup().get();
        // English is the language selected before any choice is made.
        assertTrue(language.findViewById(R.id.laEnglish).isSelected());

        language.findViewById(R.id.French).performClick();
        // The main looper is idled so the posted recreation of open screens runs before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fr_FR", AppSettings.getAppLanguage());
        assertEquals("fr_FR", AppTools.getInstance().getLanguage());
        assertEquals("fr", settings.getResources().getConfiguration().locale.getLanguage());
        assertTrue(settings.isDestroyed());
        assertTrue(language.isDestroyed());

        // A screen built after the change loads its title from the French resources.
        TextView title = Robolectric.buildActivity(LanguageActivity_.class).setup().get().findViewById(R.id.txtTitle);
        assertEquals("Langue", title.getText().toString());
    }
}
