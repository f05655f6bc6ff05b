/*
 * Single-choice weight unit selector over four labels: the chosen unit code is saved in AppTools
 * and the matching label is highlighted. Codes map "00" to the kg label, "01" to jin, "10" to lb
 * and "11" to st, as in selectUnit and the select* handlers. initViews applies the stored code
 * once the layout is bound.
 */
package com.daltalix.jumper_health.activity.setting;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.base.TopBaseActivity;

public class SystemSettWeightActivity extends TopBaseActivity {

    /**
     * Bound by the generated subclass, which also routes their taps to the select* methods.
     */
    TextView kgUnitView;
    TextView lbUnitView;
    TextView jinUnitView;
    TextView stUnitView;

    private void resetUnitViews() {
        kgUnitView.setTextColor(ContextCompat.getColor(this, R.color.text_bg_1));
        lbUnitView.setTextColor(ContextCompat.getColor(this, R.color.text_bg_1));
        jinUnitView.setTextColor(ContextCompat.getColor(this, R.color.text_bg_1));
        stUnitView.setTextColor(ContextCompat.getColor(this, R.color.text_bg_1));
        kgUnitView.setBackgroundResource(0);
        lbUnitView.setBackgroundResource(0);
        jinUnitView.setBackgroundResource(0);
        stUnitView.setBackgroundResource(0);
    }


    /**
     * Saves the code before updating the labels; a code outside the four cases is still saved but
     * leaves every label unhighlighted after the reset.
     */
    private void selectUnit(String unit) {
        AppTools.getInstance().setWeightUnit(unit);
        resetUnitViews();
        switch (unit) {
            case "00":
                kgUnitView.setTextColor(ContextCompat.getColor(this, R.color.white));
                kgUnitView.setBackgroundResource(R.drawable.shape_unit_sel_red_bg);
                break;
            case "10":
                lbUnitView.setTextColor(ContextCompat.getColor(this, R.color.white));
                lbUnitView.setBackgroundResource(R.drawable.shape_unit_sel_red_bg);
                break;
            case "01":
                jinUnitView.setTextColor(ContextCompat.getColor(this, R.color.white));
                jinUnitView.setBackgroundResource(R.drawable.shape_unit_sel_red_bg);
                break;
            case "11":
                stUnitView.setTextColor(ContextCompat.getColor(this, R.color.white));
                stUnitView.setBackgroundResource(R.drawable.shape_unit_sel_red_bg);
                break;
        }
    }

    @Override
    public void initPage() {
        setLeftButtonBack();
        setTopTitle(R.string.setting_sys_set);
    }

    /**
     * Shows the stored unit as selected, which also writes the same code back to AppTools.
     */
    void initViews() {
        selectUnit(AppTools.getInstance().getWeightUnit());
    }

    void selectKg() {
        selectUnit("00");
    }

    void selectJin() {
        selectUnit("01");
    }

    void selectLb() {
        selectUnit("10");
    }

    void selectSt() {
        selectUnit("11");
    }
}
