/*
 * Fills a row of six progress bars and six time labels to show elapsed seconds in 90-second
 * windows, each made of six 15-second slots. setValue splits the seconds into a window number and
 * an offset within that window. It relabels the slots with the window's absolute end times, then
 * fills earlier slots to 15, sets the current slot to the leftover seconds and empties the later
 * ones. The bar and label fields are assigned only by the OximeterTimeView_ subclass after
 * inflation, so setValue needs that binding to have run.
 */
package com.daltalix.jumper_health.view.oximeter;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 血氧的渐变点 根据时间设置位置 需要传递血氧总共用了多少秒使用
 *
 */
public class OximeterTimeView extends RelativeLayout {

    ProgressBar progressBar1;
    ProgressBar progressBar2;
    ProgressBar progressBar3;
    ProgressBar progressBar4;
    ProgressBar progressBar5;
    ProgressBar progressBar6;

    TextView timeLabel1;
    TextView timeLabel2;
    TextView timeLabel3;
    TextView timeLabel4;
    TextView timeLabel5;
    TextView timeLabel6;

    public OximeterTimeView(Context context) {
        super(context);
    }

    public void setValue(int seconds){
        // point is the window length and interval the slot length: 6 slots × 15 s = 90 s.
        int point = 90, interval = 15;
        // Up to and including 90 s the raw seconds are kept, so exactly 90 yields 90 rather than
        // 0; past that the offset wraps, e.g. 100 gives 10.
        int remainder =  seconds%point;
        remainder = seconds <=point?seconds:remainder;
        // Window number, forced to 0 up to 90 s: 100 gives 1, and 180 gives 2 with remainder 0.
        int loop = seconds/point;
        loop = seconds<=point?0:loop;
        // value picks the slot being filled and vRemainder its fill; for 50 s that is slot index 3
        // with 5 s, so bars 1 to 3 get 15 and bar 4 gets 5.
        int value = remainder/interval;
        int vRemainder = remainder%interval;
        vRemainder= remainder>=interval?vRemainder:remainder;
        // Labels show each slot's end time in absolute seconds: for 100 s (window 1) they read
        // 105s through 180s.
        timeLabel1.setText(loop*point+interval+"s");
        timeLabel2.setText(loop*point+2*interval+"s");
        timeLabel3.setText(loop*point+3*interval+"s");
        timeLabel4.setText(loop*point+4*interval+"s");
        timeLabel5.setText(loop*point+5*interval+"s");
        timeLabel6.setText(loop*point+6*interval+"s");
        switch (value){
            case 0: {
                progressBar1.setProgress(vRemainder);
                progressBar2.setProgress(0);
                progressBar3.setProgress(0);
                progressBar4.setProgress(0);
                progressBar5.setProgress(0);
                break;
            }
            case 1: {
                progressBar1.setProgress(interval);
                progressBar2.setProgress(vRemainder);
                progressBar3.setProgress(0);
                progressBar4.setProgress(0);
                progressBar5.setProgress(0);
                break;
            }
            case 2: {
                progressBar1.setProgress(interval);
                progressBar2.setProgress(interval);
                progressBar3.setProgress(vRemainder);
                progressBar4.setProgress(0);
                progressBar5.setProgress(0);
                break;
            }
            case 3: {
                progressBar1.setProgress(interval);
                progressBar2.setProgress(interval);
                progressBar3.setProgress(interval);
                progressBar4.setProgress(vRemainder);
                progressBar5.setProgress(0);
                break;
            }
            case 4: {
                progressBar1.setProgress(interval);
                progressBar2.setProgress(interval);
                progressBar3.setProgress(interval);
                progressBar4.setProgress(interval);
                progressBar5.setProgress(vRemainder);
                break;
            }
            case 5: {
                progressBar1.setProgress(interval);
                progressBar2.setProgress(interval);
                progressBar3.setProgress(interval);
                progressBar4.setProgress(interval);
                progressBar5.setProgress(interval);
                progressBar6.setProgress(vRemainder);
                // Returns so that the reset after the switch doesn't clear the sixth bar just
                // filled.
                return;
            }
            // Reached for exactly 90 s (value 6) or a negative value; it returns before touching
            // any bar, so the bars keep their previous fill while the labels are already updated.
            default:
                return;
        }
        // Cases 0 to 4 end here, emptying the sixth slot.
        progressBar6.setProgress(0);
    }
}
