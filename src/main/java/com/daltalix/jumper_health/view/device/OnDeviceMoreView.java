/*
 * Floating menu whose "more" button shows or hides three shortcut icons for settings, the record
 * list and the family list. Its layout is inflated into itself in onFinishInflate, after which the
 * shortcuts start hidden and expanded is false. toggleMenu flips expanded and the shortcuts'
 * visibility together. Each shortcut opens its screen through ActivityNavigator, collapses the
 * menu and then calls the optional OnJumpListener.
 */
package com.daltalix.jumper_health.view.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.util.ActivityNavigator;

public class OnDeviceMoreView extends RelativeLayout{
    private ImageView moreIcon;
    private ImageView settingIcon;
    private ImageView listIcon;
    private ImageView userIcon;
    /**
     * True while the three shortcut icons are shown; only toggleMenu changes it.
     */
    private boolean expanded;
    /**
     * Guards onFinishInflate so the layout is inflated and the clicks are bound only once.
     */
    private boolean initialized = false;
    private OnJumpListener jumpListener = null;
    
    public OnDeviceMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnDeviceMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void findViews() {
        moreIcon = (ImageView) findViewById(R.id.imgMore);
        settingIcon = (ImageView) findViewById(R.id.imgSett);
        listIcon = (ImageView) findViewById(R.id.imgList);
        userIcon = (ImageView) findViewById(R.id.imgUser);

        // Hidden with GONE so the menu starts collapsed, matching expanded's default of false.
        settingIcon.setVisibility(GONE);
        listIcon.setVisibility(GONE);
        userIcon.setVisibility(GONE);
    }

    private void bindClicks() {
        moreIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleMenu();
            }
        });

        settingIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.openSettings(getContext());
                // A shortcut can only be clicked while the menu is expanded, so this toggle
                // collapses it.
                toggleMenu();
                
                // The listener is optional; without one, a click only navigates and collapses the
                // menu.
                if (jumpListener != null) {
                    jumpListener.onJump();
                }
            }
        });

        listIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.openRecordList(getContext());
                toggleMenu();
                if (jumpListener != null) {
                    jumpListener.onJump();
                }
            }
        });

        userIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.openFamilyList(getContext());
                toggleMenu();
                if (jumpListener != null) {
                    jumpListener.onJump();
                }
            }
        });
    }

    private void toggleMenu() {
        int visibility;
        if (expanded) {
            expanded = false;
            visibility = View.GONE;
        } else {
            expanded = true;
            visibility = View.VISIBLE;
        }

        settingIcon.setVisibility(visibility);
        listIcon.setVisibility(visibility);
        userIcon.setVisibility(visibility);
    }
    
    /**
     * Does nothing when already collapsed, whereas calling toggleMenu then would open the menu.
     */
    public void collapseIfExpanded() {
        if (expanded) {
            toggleMenu();
        }
    }
    
    @Override
    protected void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.view_ondevice_more, this);

            // findViews must run before bindClicks, because bindClicks uses the icon fields it
            // fills.
            findViews();

            bindClicks();
        }
        super.onFinishInflate();
    }
    
    public interface OnJumpListener{
        public void onJump();
    }
    
    /**
     * Replaces any earlier listener; passing null turns the callback off.
     */
    public void setOnDeviceMoreViewJumpClick(OnJumpListener listener){
        jumpListener = listener;
    }
}
