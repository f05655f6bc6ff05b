/*
 * Builds a four-tab record screen for the oximeter, with each tab hosting its own activity. A
 * radio group picks the tab, and a cursor image slides under the selected button. initViews wires
 * the back button and title, adds the tabs, installs the radio listener and sizes the cursor, in
 * that order. It expects tabGroup and cursorView to be assigned before it is called. Tab positions
 * 0 to 3 follow the order the tabs are added: day, month, year, custom.
 */
package com.daltalix.jumper_health.activity.recordoxy;

import android.app.TabActivity;
import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.util.HealthUtils;

public class OximeterRecordActivity
    extends TabActivity
{

    ImageView cursorView;

    RadioGroup tabGroup;
    private TabHost tabHost;
    /**
     * Width of one tab in pixels. It stays 0 until setupCursorWidth runs, so any slide before then
     * has zero offsets.
     */
    private int tabWidth = 0;
    /**
     * Position of the tab the cursor currently sits under, which is the start point of the next
     * slide.
     */
    private int lastTabIndex = 0;

    private void addTabs() {
        tabHost = getTabHost();
        Intent dayIntent = new Intent().setClass(this, DayActivity_.class);
        TabHost.TabSpec daySpec = tabHost.newTabSpec("day").setIndicator("day").setContent(dayIntent);
        tabHost.addTab(daySpec);
        Intent monthIntent = new Intent().setClass(this, MonthActivity_.class);
        TabHost.TabSpec monthSpec = tabHost.newTabSpec("month").setIndicator("month").setContent(monthIntent);
        tabHost.addTab(monthSpec);
        Intent yearIntent = new Intent().setClass(this, YearActivity_.class);
        TabHost.TabSpec yearSpec = tabHost.newTabSpec("year").setIndicator("year").setContent(yearIntent);
        tabHost.addTab(yearSpec);
        Intent customIntent = new Intent().setClass(this, CustomActivity_.class);
        TabHost.TabSpec customSpec = tabHost.newTabSpec("custom").setIndicator("custom").setContent(customIntent);
        tabHost.addTab(customSpec);
    }

    private void setupTabListener() {
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The index must match the order in addTabs, because it is multiplied by tabWidth
                // to place the cursor.
                int currentIndex = 0;
                switch (i) {
                    case R.id.custom:
                        tabHost.setCurrentTabByTag("custom");
                        currentIndex = 3;
                        break;
                    case R.id.month:
                        tabHost.setCurrentTabByTag("month");
                        currentIndex = 1;
                        break;
                    case R.id.year:
                        tabHost.setCurrentTabByTag("year");
                        currentIndex = 2;
                        break;
                    // The day case falls through to default, so day and any unmatched id both give
                    // index 0. An unmatched id moves the cursor back to the start without changing
                    // the tab.
                    case R.id.day:
                        tabHost.setCurrentTabByTag("day");
                    default:
                        currentIndex = 0;
                        break;
                }
                // Slides the cursor from the old tab's left edge to the new one's. With tabWidth
                // 270, going from month to custom moves it from 270 to 810 pixels.
                TranslateAnimation translateAnimation = new TranslateAnimation(((lastTabIndex * tabWidth)), ((tabWidth * currentIndex)), 0, 0);
                lastTabIndex = currentIndex;
                // Fill-after keeps the cursor drawn at the end position, because the animation
                // does not move the view itself.
                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(300);
                cursorView.startAnimation(translateAnimation);
            }

        }
        );
    }

    private void setupCursorWidth() {
        Display currentDisplay = getWindowManager().getDefaultDisplay();
        int screenWidth = currentDisplay.getWidth();
        // For example, a 1080-pixel-wide display with four buttons gives 270 per tab. A group with
        // no children would throw ArithmeticException here.
        tabWidth = screenWidth/ tabGroup.getChildCount();
        float dimension = 15F;
        ViewGroup.LayoutParams params = cursorView.getLayoutParams();
        // The cursor is narrower than a tab by the child count in pixels plus 15 dp converted to
        // pixels. With 270 per tab and 4 children, that is 266 minus the converted margin.
        params.width = tabWidth - tabGroup.getChildCount()- HealthUtils.dpToPx(getApplicationContext(), dimension);
        cursorView.setLayoutParams(params);
    }

    void initViews() {
        ImageButton imageButtonLeft = ((ImageButton)(findViewById(R.id.btnLeft)));
        TextView tvTitle = ((TextView)(findViewById(R.id.txtTitle)));
        imageButtonLeft.setVisibility(View.VISIBLE);
        imageButtonLeft.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                AppTools.getInstance().removeActivity(OximeterRecordActivity.this);
            }

        }
        );
        tvTitle.setText(getString(R.string.oximeter));
        addTabs();
        setupTabListener();
        // Called last because it reads the radio group's child count and the cursor's layout
        // params.
        setupCursorWidth();
    }

}
