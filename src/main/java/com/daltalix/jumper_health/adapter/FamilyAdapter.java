/*
 * Shows family member profiles, each with an avatar and a nickname, and the last row is always
 * drawn as an add button instead of user data. Edit mode shows delete and edit controls and hides
 * the selection mark. Deletes are reported by position through OnDeleteListener, and avatars load
 * through Glide with a placeholder image.
 */
package com.daltalix.jumper_health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.modle.UserInfo;

import java.util.List;

public class FamilyAdapter extends BaseAdapter {

    private Context context;
    private List<UserInfo> users;

    private boolean editMode;//是否编辑
    private OnDeleteListener listener;
    /**
     * Starts at 0, so the first row is marked as selected until the caller sets another position.
     */
    private int selectedPosition;

    public FamilyAdapter(Context context, List<UserInfo> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public UserInfo getItem(int position) {
        // With a null list, getItem returns null and getCount returns 0, so no rows are shown.
        if (users == null) {
            return null;
        }
        return users.get(position);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Negative positions are clamped to 0; for example, setSelectedPosition(-1) selects the
        // first row.
        if (selectedPosition < 0) {
            this.selectedPosition = 0;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (users == null)
            return 0;

        return users.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_family_list, null);

            holder.headView = (ImageView) convertView.findViewById(R.id.imgHead);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.imgDel);
            holder.selectView = (ImageView) convertView.findViewById(R.id.imgSelect);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.editView = (TextView) convertView.findViewById(R.id.tvEdit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The first row never shows a delete control, even in edit mode.
        if (position != 0) {
            holder.deleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }
        holder.editView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The selection mark shows only when edit mode is off.
        if (position == selectedPosition && !editMode) {
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setVisibility(View.GONE);
        }


        // The count covers every entry in users, yet the entry at the last position is never drawn
        // as a user. Its row shows the add image and hides the name, delete and edit controls.
        // With 3 users, rows 0 and 1 show members and row 2 is the add button.
        if (position < getCount() - 1) {
            UserInfo user = getItem(position);
            holder.nameView.setText(user.nickName);
            holder.nameView.setVisibility(View.VISIBLE);
            DrawableTypeRequest request = Glide.with(context).load(user.headPortrait);
            request.placeholder(R.mipmap.number_pic_head2);
            request.into(holder.headView);
        } else {
            DrawableTypeRequest request = Glide.with(context).load(R.mipmap.number_btn_add);
            request.placeholder(R.mipmap.number_btn_add);
            request.into(holder.headView);
            holder.nameView.setVisibility(View.INVISIBLE);
            holder.deleteView.setVisibility(View.GONE);
            holder.editView.setVisibility(View.GONE);
        }

        // The listener is set again on every bind so the position it reports is the row's current
        // one, not the position it had when first built.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public ImageView headView;
        public ImageView deleteView;
        public TextView nameView;
        public ImageView selectView;
        public TextView editView;
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }
}
