/*
 * Weight screen that talks to several BLE scale models, told apart by advertised name, and turns
 * WeightCallback events from its WeightDataParser into display updates, replies to the scale and
 * saved records. onConnected stores the device, shows either a weight chart for a medical scale or
 * a three-column record grid, and starts a heartbeat for Chipsea and Weight scales. updateStatus
 * drives setup: status 19 starts the model's initialisation sequence and 20 resends the unit.
 * Readings pass through recordWeight, which uploads when online and stores locally, then refreshes
 * the chart and the latest-weight text kept in latestWeight.
 */
package com.daltalix.jumper_health.activity.monitor.weight;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.playback.Logger;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.adapter.WeightDataAdapter;
import com.daltalix.jumper_health.activity.setting.SystemSettWeightActivity_;
import com.daltalix.jumper_health.activity.web.WebViewActivity_;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.bean.WeightItem;
import com.daltalix.jumper_health.ble.BleActivity;
import com.daltalix.jumper_health.ble.HexUtils;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.callback.TextCallback;
import com.daltalix.jumper_health.callback.WeightCallback;
import com.daltalix.jumper_health.modle.AicareBleConfig;
import com.daltalix.jumper_health.modle.BodyFatData;
import com.daltalix.jumper_health.modle.CUserData;
import com.daltalix.jumper_health.modle.CommandDown;
import com.daltalix.jumper_health.modle.CommandDownData;
import com.daltalix.jumper_health.modle.MonitorRecordInfo;
import com.daltalix.jumper_health.modle.User;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.modle.WeightInfo;
import com.daltalix.jumper_health.presenter.WeightDataParser;
import com.daltalix.jumper_health.util.AppSettings;
import com.daltalix.jumper_health.util.ChartDataUtil;
import com.daltalix.jumper_health.util.HealthUtils;
import com.daltalix.jumper_health.util.NetworkUtils;
import com.daltalix.jumper_health.util.SampleTimer;
import com.daltalix.jumper_health.util.ToastUtils;
import com.daltalix.jumper_health.view.weight.WeightChartView;
import com.daltalix.jumper_health.view.weight.WeightDirectionView;
import com.daltalix.jumper_health.view.weight.WeightItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class WeightMonitorActivity extends BleActivity implements WeightCallback {
	TextView weightText;
	TextView dateText;
	TextView statusText;
	RelativeLayout directionContainer;
	RelativeLayout chartContainer;
	RecyclerView recyclerView;

	private WeightDataParser presenter;
	private WeightDirectionView directionView;
	private WeightChartView chartView;
	private List<WeightItem> recordList;
	private WeightDataAdapter recordAdapter;
	private GridLayoutManager gridLayoutManager;
	private WeightInfo latestWeight;
	/**
	 * Set on the first onWeightSaved call so updateStatus(null, 15) is issued only once per
	 * activity instance.
	 */
	private boolean weighingStarted;// 已收到称重数据
	private boolean weighingDone;// 本次称重已结束


	@Override
	public int getDataMode() {
		// Passed to WeightDataParser in getDataParser when the parser is first built.
		return 1000;
	}

	@Override
	public boolean isNameFilterEnabled() {
		// Only a medical scale is filtered by name, against getTargetName.
		return HealthUtils.isMedicalScale();
	}

	@Override
	public String getTargetName() {
		return "Jumper-medical_Scale";
	}

	@Override
	public String getTargetAddress() {
		// MAC stored by onConnected, so later sessions target the last bound scale.
		return AppSettings.getBindBleMac();
	}

	@Override
	public void onBleData(byte[] data, String action) {

	}

	void openSettings() {
		SystemSettWeightActivity_.createIntentBuilder(activity).start();
	}

	void openHelpPage() {
		WebViewActivity_.intentBuilder(activity).url("http://help.example/user/help").start();
	}

	@Override
	public void initPage() {
		setLeftButtonBack();
		showDeviceMore();
		setTitle(getString(R.string.weight));
		setRightButton(R.mipmap.detection_taixin_but01, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showScanDialog();
			}
		});
	}

	@Override
	public void onConnected() {
		// connectedDevice must be set when this runs; its name and address become the stored
		// binding.
		AppSettings.setBindBleDevice(connectedDevice.getName(), connectedDevice.getAddress());
		scanDevices(!HealthUtils.isSupportedScale());
		dismissScanDialog();

		refreshContentView();

		startHeartbeat();
	}

	private void startHeartbeat() {
		SampleTimer.getInstance().start(new SampleTimer.OnTickListener() {
			@Override
			public void onTick(int sec) {
				// The timer can outlive the connection, so ticks without a device are skipped;
				// models other than Chipsea and Weight get no heartbeat.
				if (connectedDevice == null) return;

				if (TextUtils.equals(connectedDevice.getName(), "Chipsea") || TextUtils.equals(connectedDevice.getName(), "Weight")) {
					//心跳
					CommandDown commandDown = new CommandDown(CommandDownData.heartBeat());
					sendCommand(commandDown.getBytes());
				}
			}
		});
	}

	private void stopBleListening() {
		SampleTimer.getInstance().stop();
	}

	private void refreshContentView() {
		if (HealthUtils.isMedicalScale()) {
			recyclerView.setVisibility(View.GONE);
			chartContainer.setVisibility(View.VISIBLE);

			// Created once and kept, so repeated refreshes reuse the same chart.
			if (chartView == null) {
				chartView = new WeightChartView(this);
				chartView.setColor(ContextCompat.getColor(activity, R.color.blue_bg2));
				chartContainer.addView(chartView);
			}
			HealthRequests.loadWeightListByUser(false, new ResultCallback() {
				@Override
				public void onResult(Object data) {
					// A null result leaves the cached list in place; the chart is drawn from the
					// repository either way, so it still shows stored data when the request yields
					// nothing.
					if (data != null) {
						HealthRepository.getInstance().saveWeightList((List) data);
					}
					chartView.setDatas(HealthRepository.getInstance().getRecentWeights(), false);
				}
			});
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			chartContainer.setVisibility(View.GONE);

			// Acts as the first-time marker: list, adapter and item decoration are set up once,
			// since adding the decoration again would stack it.
			if (gridLayoutManager == null) {
				recordList = new ArrayList<>();
				gridLayoutManager = new GridLayoutManager(this, 3);
				recordAdapter = new WeightDataAdapter(recordList);
				recyclerView.setLayoutManager(gridLayoutManager);
				recyclerView.addItemDecoration(new WeightItemDecoration());
				recyclerView.setAdapter(recordAdapter);
			}
			ChartDataUtil.updateRecordList(null, recordAdapter, recordList);
		}
	}

	void initDirectionView() {
		directionContainer.removeAllViews();
		if (directionView == null) {
			directionView = new WeightDirectionView(activity);
			directionContainer.addView(directionView);
		}
			Logger.info("当前绑定到设备：" + AppSettings.getBindBleName() + " " + AppSettings.getBindBleMac());
		refreshContentView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopBleListening();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshLatestWeight();
	}

	@Override
	protected TextView getStatusView() {
		return statusText;
	}

	@Override
	protected WeightDataParser getDataParser() {
		if (presenter == null) {
			// Built lazily once, with this activity as the callback for parsed readings.
			presenter = new WeightDataParser(getDataMode(), this);
		}
		return presenter;
	}

	//开始称重
	public void startWeighing(float weightG) {
		CommandDown commandDown;
		//开始测量
		commandDown = new CommandDown(new CommandDownData((byte) 0xB1, new byte[]{0x00}));
		sendCommand(commandDown.getBytes());

		// Family members are queued at 500 ms steps and the unit command follows 1500 ms after the
		// last one; with two members they go at 500 and 1000 ms and the unit at 2500 ms, with none
		// the unit goes at 1500 ms.
		long familyDelay = sendFamilyUsers();

		//称重单位
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				sendWeightCommand();
			}
		}, familyDelay + 1500);
	}

	private void sendInitCommands() {
		// Device init goes now, the user at 1000 ms, and the user info and unit commands both at
		// 1500 ms; equal delays on one handler run in posting order, so user info precedes the
		// unit.
		byte[] initDevice = AicareBleConfig.initCmd((byte) 0xf7, null, (byte) 1);

		UserInfo user = AppTools.getInstance().getUserInfo();
		// Only id, sex, age and height are filled; the last two values are zero.
		User scaleUser = new User(user.id, user.sex, user.age, (int) user.height, 0, 0);
		byte[] initUserCmd = AicareBleConfig.initCmd((byte) 0xFA, scaleUser, (byte) 0);
		byte[] initUserInfoCmd = AicareBleConfig.initCmd((byte) 0xfb, scaleUser, (byte) 0);

		sendCommand(initDevice);
		//初始化用户
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				sendCommand(initUserCmd);
				Logger.info("初始化用户");
			}
		}, 1000);
		//初始化用户信息
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				sendCommand(initUserInfoCmd);
			}
		}, 1500);
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				sendWeightCommand();
			}
		}, 1500);
	}

	private void sendWeightCommand() {
		byte[] cmd = null;
		if (connectedDevice == null) {
			return;
		}

		String devName = connectedDevice.getName();
        String unit = AppTools.getInstance().getWeightUnit();
        // Chipsea and Weight use CommandDown; SWAN and JPD Scale use AicareBleConfig, with unit
        // code "00" as 0, "10" as 1 and anything else as 2.
        if (TextUtils.equals(devName, "Weight") || TextUtils.equals(devName, "Chipsea")) {
            // setUnit gets true only for unit code "00".
            cmd = new CommandDown(CommandDownData.setUnit(TextUtils.equals(unit, "00"))).getBytes();
        } else if (TextUtils.equals(devName, "SWAN") || TextUtils.equals(devName, "JPD Scale")) {
            cmd = AicareBleConfig.initCmd((byte) 0x06, null, TextUtils.equals(unit, "00") ? (byte) 0
                    : TextUtils.equals(unit, "10") ? (byte) 1 : (byte) 2);
        }

		Logger.info("-------------->" + HexUtils.toHexString(cmd));
		sendCommand(cmd);
	}


	@Override
	public void onSettingStatus(AicareBleConfig.SettingStatus status) {
		Logger.info("SettingStatus = " + status);
		// Any other status is only logged.
		switch (status) {
			case ADC_MEASURED_ING:
				statusText.setText(R.string.weight_calculate_bodyfat);
				break;
			case ADC_ERROR:
				statusText.setText(R.string.weight_calculate_bodyfat_fail);
				break;
		}
	}


	@Override
	public void onWeightUnit(float weightG) {
		startWeighing(weightG);
	}

	@Override
	public void onWeightData(WeightInfo info, byte[] did, byte[] result) {
		statusText.setText(R.string.weight_complete_weighing);

		ChartDataUtil.updateRecordList(info, recordAdapter, recordList);
		updateBmiView(info.getWeight(), info.bmi);
		// Readings saved from onWeightData, onWeightMeasured, onWeightStable and onBodyFat carry
		// state 2, while onWeightFinal uses 1.
		info.setState(2);
		recordWeight(info);

		// Feeds the scale's device id and resistance bytes back: stored on the current user, saved
		// locally and sent to the scale as CUserData.
		sendUserData(did, result);
	}


	//发用户数据
	private void sendUserData(byte[] did, byte[] result) {
		UserInfo user = AppTools.getInstance().getUserInfo();
		user.setWeightFloat(did);
		user.setBodyResistance(result);
		HealthRepository.getInstance().saveUser(user);
		CUserData cuserData = new CUserData(user.getId(), user.age, user.sex == 1, (int) user.height, user.weightFloat, user.bodyResistance);
		CommandDown commandDown = new CommandDown(cuserData);
		byte[] bytes = commandDown.getBytes();
		sendCommand(bytes);
	}

	@Override
	public void onWeightFinal(WeightInfo info) {
		updateBmiView(info.getWeight(), info.bmi);
		Log.e("@@@@@@@@@@@", info.getWeight() + "!!!" + info.bmi);
		ChartDataUtil.updateRecordList(null, recordAdapter, recordList);
		info.setState(1);

		// Difference between this weight and HealthUtils.getIdealWeight, passed through
		// roundOneDecimal before saving.
		info.setWeightControl(HealthUtils.roundOneDecimal(info.getWeightValue() - HealthUtils.getIdealWeight()));

		recordWeight(info);
	}

	@Override
	public void onWeightStable(WeightInfo info, byte unit, byte signs, boolean isSave, boolean isSteady) {
		// An unsteady reading takes the onWeightMeasured path; a steady one does the same steps
		// but shows getWeight(true) in the direction view.
		if (!isSteady) {
			onWeightMeasured(info, unit, signs, isSave);
		} else {
			statusText.setText(R.string.weight_complete_weighing);
			ChartDataUtil.updateRecordList(info, recordAdapter, recordList);
			float weightKg = info.getWeightValue();
			float bmi = info.bmi;
			updateBmiView(info.getWeight(true), info.bmi);
			info.setState(2);
			if (isSave) {
				recordWeight(info);
			}
			sendResultCommand(unit, signs);

			dismissBluetoothDialog();
			cancelScanDialog();
		}

	}

	//最总结果
	private void sendResultCommand(byte weightUnit, byte weightOpts) {
		int unitIndex;
		// Unit code "00" maps to 0, "10" to 1 and anything else to 2, as in sendWeightCommand.
		if (AppTools.getInstance().getWeightUnit().equals("00")) {
			unitIndex = 0;
		} else if (AppTools.getInstance().getWeightUnit().equals("10")) {
			unitIndex = 1;
		} else {
			unitIndex = 2;
		}

		int magic = 0;
		// 0xc5 equals 0xfd ^ 0x38, so the last byte is the XOR of the ten bytes before it; for
		// example unitIndex 1, weightUnit 0x02 and weightOpts 0x00 give 0xc5 ^ 1 ^ 2 = 0xc6.
		magic = unitIndex ^ 0xc5 ^ weightUnit ^ weightOpts;
		byte[] cmd = new byte[]{(byte) 0xfd, 0x38, (byte) unitIndex, 0x00, weightOpts, weightUnit, 0x00, 0x00, 0x00, 0x00, (byte) magic};
		sendCommand(cmd);
	}

	//更新家庭成员
	private long sendFamilyUsers() {
		// Members are the child users of the current user's parentId, read from the local
		// repository.
		long parentId = AppTools.getInstance().getUserInfo().parentId;
		List<UserInfo> list = HealthRepository.getInstance().getChildUsers(parentId);

		long delay = 0;
		for (UserInfo user : list) {
			CUserData cuserData = new CUserData(user.getId(), user.age, user.sex == 1, (int) user.height, user.weightFloat, user.bodyResistance);
			CommandDown commandDown = new CommandDown(cuserData);
			final byte[] bytes = commandDown.getBytes();

			// Delay grows by 500 ms per member, so three members go at 500, 1000 and 1500 ms and
			// 1500 is returned.
			delay += 500;
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					sendCommand(bytes);
				}
			}, delay);
		}
		return delay;
	}

	@Override
	public void onWeightMeasured(WeightInfo info, byte unit, byte weightOpts, boolean isSave) {
		statusText.setText(R.string.weight_complete_weighing);
		ChartDataUtil.updateRecordList(info, recordAdapter, recordList);
		float weightKg = info.getWeightValue();
		float bmi = info.bmi;
		updateBmiView(info.getWeight(), info.bmi);
		info.setState(2);

		if (isSave) {
			recordWeight(info);
		}

		sendResultCommand(unit, weightOpts);
		dismissBluetoothDialog();
		cancelScanDialog();

	}

	@Override
	public void onBodyFat(boolean isSupported, BodyFatData fatData) {
		statusText.setText(R.string.weight_complete_weighing);

		WeightInfo info = new WeightInfo();
		ChartDataUtil.fillBodyFatInfo(fatData, info);
		ChartDataUtil.updateRecordList(info, recordAdapter, recordList);
		info.setState(2);
		// Falls back to the scale's own BMI when fillBodyFatInfo leaves a non-positive value.
		if (info.bmi <= 0) {
			info.bmi = (float) fatData.getBmi();
		}
		recordWeight(info);

		// The direction view is updated here only when isSupported is false.
		if (!isSupported) {
			updateBmiView(info.getWeight(), (float) fatData.getBmi());
		}
	}

	@Override
	public void onWeightError(int index, String result) {
		Logger.info("index = " + index + "; result = " + result);
	}

	@Override
	public void onWeightSaved(WeightInfo info) {
		statusText.setText(R.string.weight_complete_weighing);
		if (weighingDone) {
			return;
		}
		if (!weighingStarted) {
			weighingStarted = true;
			updateStatus(null, 15);
		}
		updateBmiView(info.getWeight(), info.bmi);
		ChartDataUtil.updateRecordList(null, recordAdapter, recordList);

		int unitIndex;
		if (AppTools.getInstance().getWeightUnit().equals("00")) {
			unitIndex = 0;
		} else if (AppTools.getInstance().getWeightUnit().equals("10")) {
			unitIndex = 1;
		} else {
			unitIndex = 2;
		}

		// Same frame as sendResultCommand with the option and unit bytes zero, so the XOR check
		// reduces to unitIndex ^ 0xc5; for unit code "00" that is 0xc5.
		int magic = unitIndex ^ 0xc5;
		byte[] cmd = new byte[]{(byte) 0xfd, 0x38, (byte) unitIndex, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) magic};
		Log.e("datas-------------->", "datas-------------->" + HexUtils.toHexString(cmd));
		sendCommand(cmd);
	}

	@Override
	protected void updateStatus(String msg, int status) {
		super.updateStatus(msg, status);
		// Status 19 acts only for supported scales with a connected device; the model name picks
		// the setup path, and unlisted names get none.
		if (status == 19) {
			if (!HealthUtils.isSupportedScale()) {
				return;
			}

			if (connectedDevice == null) return;

			if (TextUtils.equals(connectedDevice.getName(), "Chipsea") ||
					TextUtils.equals(connectedDevice.getName(), "Weight")) {
				startWeighing(0f);
			} else if (TextUtils.equals(connectedDevice.getName(), "SWAN")
					|| TextUtils.equals(connectedDevice.getName(), "Hoepaid")
					|| TextUtils.equals(connectedDevice.getName(), "JPD Scale")
					) {
				sendInitCommands();

			}
		} else if (status == 20) {
			sendWeightCommand();

		}
	}

	//记录一条数据
	private void recordWeight(final WeightInfo info) {

		Log.e("@@@@@", info.bmi+"~~~"+info.getBmi());
		// Any userId or testTime set by the caller is replaced with the current user and the
		// current time.
		info.userId = AppTools.getInstance().getUserInfo().id;
		info.testTime = System.currentTimeMillis();

		// Offline, the reading is only stored locally; online it is uploaded first and stored
		// locally from either callback.
		if (NetworkUtils.isNetworkAvailable(this)) {
			saveWeight(info);
		} else {
			onWeightSaved2(info);
		}
	}

	//保存成功或失败后
	private void onWeightSaved2(WeightInfo info) {
		// latestWeight is replaced only by a heavier reading and only once loaded; while null it
		// is left for loadMaxWeight in refreshLatestWeight.
		if (latestWeight != null) {
			if (info.getWeight() > latestWeight.getWeight()) {
				latestWeight = info;
			}
		}
		HealthRepository.getInstance().saveWeight(info);
		refreshChart();
	}

	private void saveWeight(final WeightInfo weight) {
		HealthRequests.saveWeight(false, weight, new TextCallback() {

			@Override
			public void onResult(String data) {
				// onResult is handled as a failed upload: a toast is shown and the reading is kept
				// locally without the online flag.
				ToastUtils.show(R.string.save_fail_native);
				onWeightSaved2(weight);
			}

			@Override
			public void onDone() {
				// Marked online before the local save so the stored copy records the upload.
				weight.online = true;
				onWeightSaved2(weight);
			}

		});
	}

	private void refreshChart() {
		if (chartView != null) {
			chartView.setDatas(HealthRepository.getInstance().getRecentWeights(), false);
		}

		refreshLatestWeight();
	}

	private void updateBmiView(float weight, float bmi) {
		Log.e("setTempValue", weight + "  bmi---->" + bmi);
		directionView.setTempValue(weight, bmi);
	}

	private void refreshLatestWeight() {
		dateText.setText(ChartDataUtil.getWeightChangeText());
		// Uses the cached heaviest reading when present, otherwise asks the server; a null answer
		// leaves the text unchanged.
		if (latestWeight != null) {
			weightText.setText(latestWeight.getWeight() + MonitorRecordInfo.getStringUnit());
		} else {
			HealthRequests.loadMaxWeight(new ResultCallback() {
				@Override
				public void onResult(Object data) {
					if (data == null) return;

					latestWeight = (WeightInfo) data;
					weightText.setText(latestWeight.getWeight() + MonitorRecordInfo.getStringUnit());
				}
			});
		}
	}
}
