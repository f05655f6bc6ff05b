/*
 * Extends TherapyActivity to bind its mode labels and control views and to route each click to a
 * parent method. onCreate makes this instance's notifier current, registers the activity as a
 * listener and runs the parent onCreate, then restores the previous notifier. The parent inflates
 * the layout and calls setContentView, whose overrides here notify the listener. So onViewChanged
 * runs inside the parent onCreate, before deviceManager and viewService are created, and ends by
 * calling onViewsBound.
 */
package com.daltalix.jumper_health.activity.monitor.therapy;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltalix.jumper_health.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class TherapyActivity_ extends TherapyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that receives the listener registered in injectExtras_ and is told
     * about each content-view change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TherapyActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must precede injectExtras_, since registration goes to the current notifier. No
        // layout is set here because the parent's onCreate already sets its own inflated view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void injectExtras_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        // The parent passes a View, so this overload is the one that triggers onViewChanged during
        // onCreate.
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The five mode labels keep their fields; the other controls below only need listeners and
        // stay locals.
        modeText1 = ((TextView) hasViews.internalFindViewById(R.id.tvMode1));
        modeText2 = ((TextView) hasViews.internalFindViewById(R.id.tvMode2));
        modeText3 = ((TextView) hasViews.internalFindViewById(R.id.tvMode3));
        modeText4 = ((TextView) hasViews.internalFindViewById(R.id.tvMode4));
        modeText5 = ((TextView) hasViews.internalFindViewById(R.id.tvMode5));
        View view_imgPowerOff = hasViews.internalFindViewById(R.id.imgPowerOff);
        View view_tvStop = hasViews.internalFindViewById(R.id.tvStop);
        View view_tvPause = hasViews.internalFindViewById(R.id.tvPause);
        View view_tvStart = hasViews.internalFindViewById(R.id.tvStart);
        View view_imgTimeSub = hasViews.internalFindViewById(R.id.imgTimeSub);
        View view_imgTimeAdd = hasViews.internalFindViewById(R.id.imgTimeAdd);
        View view_imgRangeSub = hasViews.internalFindViewById(R.id.imgRangeSub);
        View view_imgRangeAdd = hasViews.internalFindViewById(R.id.imgRangeAdd);
        View view_imgHelp = hasViews.internalFindViewById(R.id.imgHelp);
        // Each view may be null when the layout lacks its id; a missing view simply gets no
        // handler.
        if (modeText1!= null) {
            modeText1.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    TherapyActivity_.this.selectMode1();
                }

            }
            );
        }
        if (modeText2!= null) {
            modeText2.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    TherapyActivity_.this.selectMode2();
                }

            }
            );
        }
        if (modeText3!= null) {
            modeText3.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    TherapyActivity_.this.selectMode3();
                }

            }
            );
        }
        if (modeText4!= null) {
            modeText4.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    TherapyActivity_.this.selectMode4();
                }

            }
            );
        }
        if (modeText5!= null) {
            modeText5.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    TherapyActivity_.this.selectMode5();
                }

            }
            );
        }
        // The power image calls powerOn, which powers the device off and re-selects it 500 ms
        // later.
        if (view_imgPowerOff!= null) {
            view_imgPowerOff.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    TherapyActivity_.this.powerOn();
                }

            }
            );
        }
        if (view_tvStop!= null) {
            view_tvStop.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    TherapyActivity_.this.stopSession();
                }

            }
            );
        }
        // Pause only saves the running flag; the start view's toggleRun is what actually pauses a
        // running session.
        if (view_tvPause!= null) {
            view_tvPause.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    TherapyActivity_.this.backupRunState();
                }

            }
            );
        }
        // toggleRun either starts the device or pauses it, depending on the current running state.
        if (view_tvStart!= null) {
            view_tvStart.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    TherapyActivity_.this.toggleRun();
                }

            }
            );
        }
        // Time buttons reach viewService with no charging check, unlike the strength buttons
        // below.
        if (view_imgTimeSub!= null) {
            view_imgTimeSub.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    TherapyActivity_.this.decreaseTime();
                }

            }
            );
        }
        if (view_imgTimeAdd!= null) {
            view_imgTimeAdd.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    TherapyActivity_.this.increaseTime();
                }

            }
            );
        }
        if (view_imgRangeSub!= null) {
            view_imgRangeSub.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    TherapyActivity_.this.decreaseRange();
                }

            }
            );
        }
        if (view_imgRangeAdd!= null) {
            view_imgRangeAdd.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    TherapyActivity_.this.increaseRange();
                }

            }
            );
        }
        if (view_imgHelp!= null) {
            view_imgHelp.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    TherapyActivity_.this.openHelp();
                }

            }
            );
        }
        // Runs after every listener is attached. At this point deviceManager and viewService are
        // still unset.
        onViewsBound();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Delegates to findViewById, with the return type inferred from the cast at each call
        // site.
        return findViewById(id);
    }

}
