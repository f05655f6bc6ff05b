/*
 * Home list of measurement records under a header showing the user's avatar, nickname and a
 * pregnancy-dependent background. Each onResume reloads: with a network connection it syncs home
 * data first and refreshes when the request calls back, otherwise it refreshes at once.
 * refreshList fills the records list through MonitorRecordBuilder, and refreshAdapter hands that
 * list to the adapter. MonitorRecordFragment_ binds listView, calls initViews and moves these two
 * refresh steps onto background and UI threads.
 */
package com.daltalix.jumper_health.fragment;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.adapter.MonitorRecordAdapter;
import com.daltalix.jumper_health.activity.MainActivity;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.util.ActivityNavigator;
import com.daltalix.jumper_health.util.AppSettings;
import com.daltalix.jumper_health.util.MonitorRecordBuilder;
import com.daltalix.jumper_health.util.NetworkUtils;
import com.daltalix.jumper_health.modle.MonitorRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本设备的测量结果都放到这个里面来。
 */
public class MonitorRecordFragment extends Fragment implements View.OnClickListener {

    /**
     * Package-private so MonitorRecordFragment_ can assign it before initViews.
     */
    ListView listView;

    /**
     * A single list owned by this fragment, filled in place by MonitorRecordBuilder and passed to
     * the adapter on each refresh.
     */
    private List<MonitorRecordInfo> records = new ArrayList<>();
    private MonitorRecordAdapter adapter;
    private MainActivity mainActivity;

    void initViews() {
        // Throws ClassCastException unless the fragment is hosted by MainActivity.
        mainActivity = (MainActivity) getActivity();
        mainActivity.setStatusBarColor(R.color.transparent);
        AppSettings.setFhrDeviceMode(1);
        FrameLayout headView = (FrameLayout) LayoutInflater.from(mainActivity).inflate(R.layout.view_monitor_record_list_head, null);
        ImageView imgHead = (ImageView) headView.findViewById(R.id.imgHead);
        ImageView imgSwitch = (ImageView) headView.findViewById(R.id.imgSwitch);
        TextView tvUserName = (TextView) headView.findViewById(R.id.tvUserName);

        // Both header images route to this fragment's onClick, which switches on the view id.
        imgHead.setOnClickListener(this);
        imgSwitch.setOnClickListener(this);

        // 头部高度为屏幕高度的 35%
        int top = (int) (AppTools.getInstance().getScreenHeight() * 0.35f);
        // top is a truncated 35 percent of screen height: a 2000-pixel screen gives 700 and 1999
        // gives 699. The header row gets full width and that height.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, top);
        headView.setLayoutParams(lp);
        headView.setBackgroundResource(AppTools.getInstance().getUserInfo().isPregnancy() ?
                R.mipmap.home_bj_huaiyu : R.mipmap.home_bj_normal);
        // The switch icon appears only for pregnant users, the same flag HomeFragment uses for its
        // second page.
        imgSwitch.setVisibility(AppTools.getInstance().getUserInfo().isPregnancy() ? View.VISIBLE : View.GONE);

        com.bumptech.glide.DrawableTypeRequest glideRequest = Glide.with(this).load(AppTools.getInstance().getUserInfo().headPortrait);
        // Shown until the avatar load finishes.
        glideRequest.placeholder(R.mipmap.home_user);
        glideRequest.into(imgHead);
        tvUserName.setText(AppTools.getInstance().getUserInfo().nickName);

        // 设置适配器
        adapter = new MonitorRecordAdapter(mainActivity, records);
        listView.setAdapter(adapter);
        // The header takes list position 0, so clicks look items up through parent, which accounts
        // for it.
        listView.addHeaderView(headView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent,
                    View view,
                    int position,
                    long id
            ) {
                MonitorRecordInfo item = (MonitorRecordInfo) parent.getItemAtPosition(position);
                // A tap on the header yields null here because it was added without data, so only
                // record rows continue.
                if (item == null) {
                    return;
                }
                // Uses the same device-type codes as MonitorFragment; any other type is ignored.
                switch (item.type) {
                    // 跳转到对应设备的检测界面
                    case 1006:
                        ActivityNavigator.openFetal(getContext());
                        break;
                    case 1000:
                        ActivityNavigator.openWeightMonitor(getContext());
                        break;
                    case 1008:
                        ActivityNavigator.openOximeter(getContext());
                        break;
                    case 1004:
                        ActivityNavigator.openThermometer(getContext());
                        break;
                    case 1009:
                        ActivityNavigator.openTemperatureStick(getContext());
                        break;
                    case 1007:
                        ActivityNavigator.openTherapy(getContext());
                        break;
                    case 1010:
                        ActivityNavigator.openBloodPressure(getContext());
                        break;
                }
            }
        });

    }


    @Override
    public void onResume() {
        // Reloads on every resume, so the list is rebuilt each time this screen returns to view.
        loadRecords();
        super.onResume();
    }

    private void loadRecords() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {//有网络
            // The result value is ignored; the list refreshes whenever the sync calls back.
            HealthRequests.syncHomeData(new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    refreshList();
                }
            });
        } else {
            // Offline, the list is rebuilt without syncing.
            refreshList();
        }
    }

    public void refreshList() {
        // Runs on the caller's thread here, but MonitorRecordFragment_ overrides it to run in the
        // background.
        MonitorRecordBuilder.populateMonitorRecords(records, getActivity());
        refreshAdapter();
    }

    public void refreshAdapter() {
        adapter.updateRecords(records);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgHead:
                mainActivity.openFamilyList();
                break;
            case R.id.imgSwitch://跳转到孕期
                mainActivity.updateHomeTab(1);
                break;
        }
    }
}
