/*
 * Lets the user choose the app language from eight rows and keeps the choice in AppSettings.
 * refreshSelection runs once the views are bound and marks the row that matches the stored code.
 * Each select method marks its own row. Only when its code differs from the stored one does it
 * save the new code and post a refresh event on the default EventBus. Codes are compared with
 * TextUtils.equals, so they must match in case and separator exactly.
 */
package com.daltalix.jumper_health.activity.setting;

import android.text.TextUtils;
import android.util.Log;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.util.AppSettings;
import com.daltalix.jumper_health.view.language.LanguageItemView;

import de.greenrobot.event.EventBus;

public class LanguageActivity extends TopBaseActivity {

    LanguageItemView chineseView;
    LanguageItemView englishView;
    LanguageItemView spanishView;
    LanguageItemView portugueseView;
    LanguageItemView ukraineView;

    LanguageItemView czechView;
    LanguageItemView frenchView;
    LanguageItemView vietnameseView;

    @Override
    public void initPage() {
        setLeftButtonBack();
        setTopTitle(R.string.language);
    }

    private void clearSelection() {
        chineseView.setSelected(false);
        englishView.setSelected(false);
    }

    private void postLanguageChangedEvent() {
        // The event is a plain String, so it reaches subscribers of String events on the default
        // bus.
        EventBus.getDefault().post("event_refresh_language");
    }

    void refreshSelection() {
        // May be null; TextUtils.equals treats null as unequal to every code, so null falls
        // through to the Chinese default below.
        String lang = AppSettings.getAppLanguage();
        Log.e("lang", lang);
        LanguageItemView selectView;
        // For example, a stored "pt_PT" selects portugueseView, while any code not listed here
        // falls back to chineseView. The Spanish code is "es_Es", the same string that
        // selectSpanish saves.
        if (TextUtils.equals(lang, "en_US")) {
            selectView = englishView;
        } else if (TextUtils.equals(lang, "zh_CN")) {
            selectView = chineseView;
        } else if (TextUtils.equals(lang, "es_Es")) {
            selectView = spanishView;
        } else if (TextUtils.equals(lang, "pt_PT")) {
            selectView = portugueseView;
        } else if (TextUtils.equals(lang, "uk_UA")) {
            selectView = ukraineView;
        } else if (TextUtils.equals(lang, "cs_CZ")) {
            selectView = czechView;
        } else if (TextUtils.equals(lang, "fr_FR")) {
            selectView = frenchView;
        } else if (TextUtils.equals(lang, "vi_VN")) {
            selectView = vietnameseView;
        } else {
            selectView = chineseView;
        }
        selectView.setSelected(true);
    }

    /**
     * Marks this row before checking the stored code, so the row shows as selected even when
     * nothing is saved.
     */
    void selectChinese() {
        clearSelection();
        chineseView.setSelected(true);
        // Saves and posts only on a real change, so tapping the current language again posts no
        // event. Every select method below follows the same pattern.
        if (!TextUtils.equals("zh_CN", AppSettings.getAppLanguage())) {
            AppSettings.setAppLanguage("zh_CN");
            postLanguageChangedEvent();
        }
    }

    void selectEnglish() {
        clearSelection();
        englishView.setSelected(true);
        if (!TextUtils.equals("en_US", AppSettings.getAppLanguage())) {
            AppSettings.setAppLanguage("en_US");
            postLanguageChangedEvent();
        }
    }

    void selectSpanish() {
        clearSelection();
        spanishView.setSelected(true);
        if (!TextUtils.equals("es_Es", AppSettings.getAppLanguage())) {
            AppSettings.setAppLanguage("es_Es");
            postLanguageChangedEvent();
        }
    }

    void selectPortuguese() {
        clearSelection();
        portugueseView.setSelected(true);
        if (!TextUtils.equals("pt_PT", AppSettings.getAppLanguage())) {
            AppSettings.setAppLanguage("pt_PT");
            postLanguageChangedEvent();
        }
    }

    void selectUkraine() {
        clearSelection();
        ukraineView.setSelected(true);
        if (!TextUtils.equals("uk_UA", AppSettings.getAppLanguage())) {
            AppSettings.setAppLanguage("uk_UA");
            postLanguageChangedEvent();
        }
    }

    void selectCzech() {
        clearSelection();
        czechView.setSelected(true);
        if (!TextUtils.equals("cs_CZ", AppSettings.getAppLanguage())) {
            AppSettings.setAppLanguage("cs_CZ");
            postLanguageChangedEvent();
        }
    }

    void selectFrench() {
        clearSelection();
        frenchView.setSelected(true);
        if (!TextUtils.equals("fr_FR", AppSettings.getAppLanguage())) {
            AppSettings.setAppLanguage("fr_FR");
            postLanguageChangedEvent();
        }
    }

    void selectVietnamese() {
        clearSelection();
        vietnameseView.setSelected(true);
        if (!TextUtils.equals("vi_VN", AppSettings.getAppLanguage())) {
            AppSettings.setAppLanguage("vi_VN");
            postLanguageChangedEvent();
        }
    }
}
