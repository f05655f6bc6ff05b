/*
 * Lets the user set lower and upper limits for blood oxygen, pulse rate and perfusion index, plus
 * one on/off switch for each limit, all stored through PrefsHelper. initSeekBars reads the stored
 * limits, replaces non-positive values with defaults, fills the text views, builds one
 * RangeSeekBar per measure and then restores the switches. Moving a bar writes both of its limits
 * back under the same keys that are read at startup. Toggling a switch writes a boolean under a
 * key chosen from the view id. The view fields must already be bound before initSeekBars runs.
 */
package com.daltalix.jumper_health.activity.setting;

import android.annotation.SuppressLint;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.util.PrefsHelper;
import com.daltalix.jumper_health.view.setting.RangeSeekBar;

/**
 * 画面名称血氧设定
 */
public class SystemSettOximeterActivity extends TopBaseActivity {

	/**
	 * Containers that receive the seek bars built in code, since the bars are not declared in the
	 * layout.
	 */
	LinearLayout oxygenSeekBarLayout, bmpSeekBarLayout, piSeekBarLayout;

	TextView oxygenMaxText, oxygenMinText, bmpMaxText, bmpMinText,
			piMinText, piMaxText;
	CheckBox oxyMaxCheck, oxyMinCheck, bmpMaxCheck, bmpMinCheck, piMaxCheck,
			piMinCheck;

	/**
	 * Created in initSeekBars; SeekBarListener tells the three bars apart by reference.
	 */
	RangeSeekBar<Integer> oxygenSeekBar, bmpSeekBar, piSeekBar;

	@Override
	public void initPage() {
		setLeftButtonBack();
		setTopTitle(R.string.setting_sys_set);
	}

	/**
	 * Needs every text view and layout field assigned first, or the setText and addView calls
	 * throw NullPointerException.
	 */
	@SuppressLint("NewApi")
	void initSeekBars() {

		/*
		 * "OXY_MIN_TEXT", "OXY_MAX_TEXT", "PI_MAX_TEXT" all saved in preference
		 */
		Integer initOxyMax = PrefsHelper
				.getInt(activity, "OXY_MAX_TEXT");
		Integer initOxyMin = PrefsHelper
				.getInt(activity, "OXY_MIN_TEXT");
		Integer initBmpMax = PrefsHelper
				.getInt(activity, "BMP_MAX_TEXT");
		Integer initBmpMin = PrefsHelper
				.getInt(activity, "BMP_MIN_TEXT");
		Integer initPiMax = PrefsHelper
				.getInt(activity, "PI_MAX_TEXT");
		Integer initPiMin = PrefsHelper
				.getInt(activity, "PI_MIN_TEXT");
		// A stored value of zero or below means unset. For example, an OXY_MAX_TEXT of 0 becomes
		// 100, the oxygen bar's upper bound.
		if (initOxyMax <= 0)
			initOxyMax = 100;
		if(initOxyMin <= 0)
			initOxyMin = 50;
		if (initBmpMax <= 0)
			initBmpMax = 250;
		if(initBmpMin <= 0)
			initBmpMin = 25;
		if(initPiMax <= 0)
			initPiMax = 20;
		// PI minimum defaults to 0, so a stored 0 stays 0 and only a negative value is changed to
		// 0.
		if(initPiMin <= 0)
			initPiMin = 0;
		oxygenMaxText.setText(initOxyMax + "");
		oxygenMinText.setText(initOxyMin + "");
		bmpMaxText.setText(initBmpMax + "");
		bmpMinText.setText(initBmpMin + "");
		piMaxText.setText(initPiMax + "");
		piMinText.setText(initPiMin + "");

		// 血氧：50-100
		oxygenSeekBar = new RangeSeekBar<Integer>(50, 100, this);

		// 脉率：25BPM-250BPM
		bmpSeekBar = new RangeSeekBar<Integer>(25, 250, this);

		// 灌注指数：0-20
		piSeekBar = new RangeSeekBar<Integer>(0, 20, this);

		oxygenSeekBarLayout.addView(oxygenSeekBar);
		bmpSeekBarLayout.addView(bmpSeekBar);
		piSeekBarLayout.addView(piSeekBar);

		oxygenSeekBar.setOnRangeSeekBarChangeListener(new SeekBarListener());
		bmpSeekBar.setOnRangeSeekBarChangeListener(new SeekBarListener());
		piSeekBar.setOnRangeSeekBarChangeListener(new SeekBarListener());

		// Thumbs are positioned after the listener is attached, using the defaulted values from
		// above.
		oxygenSeekBar.setSelectedMinValue(initOxyMin);
		oxygenSeekBar.setSelectedMaxValue(initOxyMax);
		bmpSeekBar.setSelectedMinValue(initBmpMin);
		bmpSeekBar.setSelectedMaxValue(initBmpMax);
		piSeekBar.setSelectedMinValue(initPiMin);
		piSeekBar.setSelectedMaxValue(initPiMax);
		
		loadSwitchStates();

	}
	
	private void loadSwitchStates()
	{
		// A switch with no stored value is given the default of true, so it shows as checked.
		if(PrefsHelper.getBoolean(activity, "OXY_MAX_BTN", true))
			oxyMaxCheck.setChecked(true);
		else
			oxyMaxCheck.setChecked(false);
		if(PrefsHelper.getBoolean(activity, "OXY_MIN_BTN", true))
			oxyMinCheck.setChecked(true);
		else
			oxyMinCheck.setChecked(false);
		if(PrefsHelper.getBoolean(activity, "BMP_MAX_BTN", true))
			bmpMaxCheck.setChecked(true);
		else
			bmpMaxCheck.setChecked(false);
		if(PrefsHelper.getBoolean(activity, "BMP_MIN_BTN", true))
			bmpMinCheck.setChecked(true);
		else
			bmpMinCheck.setChecked(false);
		if(PrefsHelper.getBoolean(activity, "PI_MAX_BTN", true))
			piMaxCheck.setChecked(true);
		else
			piMaxCheck.setChecked(false);
		if(PrefsHelper.getBoolean(activity, "PI_MIN_BTN", true))
			piMinCheck.setChecked(true);
		else
			piMinCheck.setChecked(false);
	}

	public class SeekBarListener implements
			RangeSeekBar.OnRangeSeekBarChangeListener<Integer> {

		@Override
		public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
				Integer minValue, Integer maxValue) {

			// Compared by reference against the three bar fields; a change from any other bar is
			// ignored.
			if (bar == oxygenSeekBar) {
				oxygenMinText.setText(minValue.toString());
				oxygenMaxText.setText(maxValue.toString());
				// These keys match the ones read in initSeekBars, so the range chosen here is
				// restored on the next visit.
				PrefsHelper.putInt(activity, "OXY_MAX_TEXT", maxValue);
				PrefsHelper.putInt(activity, "OXY_MIN_TEXT", minValue);
			} else if (bar == bmpSeekBar) {
				bmpMinText.setText(minValue.toString());
				bmpMaxText.setText(maxValue.toString());
				PrefsHelper.putInt(activity, "BMP_MAX_TEXT", maxValue);
				PrefsHelper.putInt(activity, "BMP_MIN_TEXT", minValue);
			} else if (bar == piSeekBar) {
				piMinText.setText(minValue.toString());
				piMaxText.setText(maxValue.toString());
				PrefsHelper.putInt(activity, "PI_MAX_TEXT", maxValue);
				PrefsHelper.putInt(activity, "PI_MIN_TEXT", minValue);
			}
		}
	}

	void onSwitchChanged(CompoundButton view, boolean isChecked) {
		String btnName = null;
		// Maps each of the six checkbox ids to its preference key, and the same keys are read by
		// loadSwitchStates.
		switch (view.getId()) {
		case R.id.oxySettingMaxBtn:
			btnName = "OXY_MAX_BTN";
			break;
		case R.id.oxySettingMinBtn:
			btnName = "OXY_MIN_BTN";
			break;
		case R.id.bmpMaxBtn:
			btnName = "BMP_MAX_BTN";
			break;
		case R.id.bmpMinBtn:
			btnName = "BMP_MIN_BTN";
			break;
		case R.id.piSettingMaxBtn:
			btnName = "PI_MAX_BTN";
			break;
		case R.id.piSettingMinBtn:
			btnName = "PI_MIN_BTN";
			break;
		// Any other id returns before a write, so a null key never reaches PrefsHelper.
		default:
			return;
		}
		if (isChecked) {
			PrefsHelper.putBoolean(activity, btnName, true);
		} else {
			PrefsHelper.putBoolean(activity, btnName, false);
		}
	}

}
