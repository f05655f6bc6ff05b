/*
 * Shows a grid of the family members that share the signed-in user's parentId, loaded from
 * HealthRepository, with one blank UserInfo appended as the add tile. Tapping the last tile opens
 * FamilyAddActivity_ for a new member. Other tiles either open that member for editing or switch
 * the app to that member, depending on editMode, which the top-right button toggles. Deleting asks
 * for confirmation, removes the member on the server and then locally, and switches to the first
 * member. Leaving through back or the left button sends a tab reset broadcast only if a member was
 * selected.
 */
package com.daltalix.jumper_health.activity.family;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.daltalix.playback.Logger;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.adapter.FamilyAdapter;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.popup.JumperDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Family list interface
 */
public class FamilyListActivity extends TopBaseActivity {
    GridView gridView;
    private FamilyAdapter adapter;
    private boolean editMode;
    /**
     * Set by selectUser and read only by finishAndReset.
     */
    private boolean dataChanged;
    /**
     * Refilled in place by reloadUsers; its last entry is the blank placeholder for adding.
     */
    private List<UserInfo> users = new ArrayList<>();

    void initList() {
        editMode = false;
        adapter = new FamilyAdapter(activity, users);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last position is the placeholder added by reloadUsers, not a real member;
                // request code 1000 is the code onActivityResult reloads on.
                if (position == adapter.getCount() - 1) {
                    // add
                    FamilyAddActivity_.intentBuilder(activity).startForResult(1000);
                } else {
                    UserInfo user = (UserInfo) parent.getItemAtPosition(position);
                    if (editMode) {
                        editUser(user);
                    } else {
                        selectUser(position);
                    }
                }
            }
        });
        adapter.setOnDeleteListener(new FamilyAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                confirmDelete(users.get(position));
            }
        });
        reloadUsers();
        // Highlight the current user
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).id == AppTools.getInstance().getUserInfo().id) {
                adapter.setSelectedPosition(i);
                break;
            }
        }
    }

    /**
     * Deletes the member on the server and locally.
     */
    private void deleteUser(UserInfo user) {
        HealthRequests.deleteUser(user.id, new ResultCallback() {
            @Override
            public void onResult(Object resultData) {
                // A null result stops here, so the local copy and the list stay as they are.
                if (resultData == null) return;

                HealthRepository.getInstance().deleteUser(user.id);
                reloadUsers();
                // After a delete the selection moves to position 0, which also sets dataChanged.
                selectUser(0);
            }
        });
    }

    /**
     * Opens the member for editing.
     */
    private void editUser(UserInfo user) {
        FamilyAddActivity_.intentBuilder(activity).setEditUserId(user.id).startForResult(1000);
    }

    @Override
    public void initPage() {
        setTopTitle(R.string.family_member);
        setLeftButtonListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAndReset();
            }
        });
        setRightButton(R.mipmap.number_btn_edit, new
                android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleEditMode();
                    }
                }
        );
    }

    private void finishAndReset() {
        if (dataChanged) {
            // The broadcast is sent only after selectUser has run at least once on this screen.
            sendBroadcast(new Intent("mainactivity.reset_tabhost"));
        }

        AppTools.getInstance().removeActivity(activity);
    }

    private void toggleEditMode() {
        editMode = !editMode;
        setRightButtonIcon(editMode ? R.mipmap.number_btn_save : R.mipmap.number_btn_edit);
        adapter.setEditMode(editMode);
    }

    private void reloadUsers() {
        users.clear();
        // Members are the children of the current user's parentId; a null result leaves only the
        // placeholder.
        List<UserInfo> list = HealthRepository.getInstance().getChildUsers(AppTools.getInstance().getUserInfo().parentId);
        if (null != list) {
            users.addAll(list);
        }
        users.add(new UserInfo());
    }

    private void selectUser(int position) {
        dataChanged = true;
        adapter.setSelectedPosition(position);
        // Switches the app's active user, not just the highlighted tile.
        AppTools.getInstance().switchUser(users.get(position));
    }

    private void confirmDelete(final UserInfo user) {
        JumperDialog dialog = new JumperDialog(activity);
        dialog.setTitleText(null);
        dialog.setContent(R.string.family_member_del);
        dialog.setRightListener(new JumperDialog.ButtonListener() {
            @Override
            public void onClick() {
                deleteUser(user);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // Only a successful add or edit reloads the list; a cancelled one keeps it, and
                // notifyDataSetChanged redraws the grid after the reload.
                if (RESULT_OK == resultCode) {
                    Logger.debug("------------------------\u66f4\u65b0\u5bb6\u5ead\u6210\u5458\u5217\u8868");
                    reloadUsers();
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishAndReset();
    }
}
