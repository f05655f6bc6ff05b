/*
 * Draws a man image and a woman image side by side and lets the user pick one with a single tap.
 * The first tap inside either image reports 1 or 2 to the listener and starts a frame loop. Each
 * frame advances progress toward 1, shrinks the view's height from 70% of the screen toward half
 * of that, and requests a new layout. Drawing reads progress to slide both images from their
 * quarter positions toward the centre and to fade out the one not picked. Once selected is set,
 * later taps are ignored.
 */
package com.daltalix.jumper_health.view.reginfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;

public class UserGenderView extends View {

    private Bitmap manBitmap, womanBitmap;
    /**
     * Set on the first tap that hits an image and never cleared, so a choice can be made only once
     * per view.
     */
    private boolean selected;
    private boolean manSelected;
    private boolean womanSelected;
    /**
     * Animation fraction from 0 to 1 (step / totalSteps), read by the position getters and the
     * fade.
     */
    private float progress;
    /**
     * viewHeight is what onMeasure reports and what the animation shrinks; maxHeight and minHeight
     * are its start and end values.
     */
    private int viewWidth, viewHeight, maxHeight, minHeight;
    private Paint paint = new Paint();
    private long duration = 1000;
    private float totalSteps = 50;
    private int step;
    private GenderSelectListener listener;


    public UserGenderView(Context context) {
        super(context);
        loadBitmaps();
    }

    private float getManX() {
        // The man's centre moves from a quarter of the width (progress 0) to the middle (progress
        // 1), and viewWidth / 4 is integer division; with width 1080 and progress 0.5 the centre
        // is 270 × 0.5 + 270 = 405.
        return viewWidth / 4 * progress + viewWidth / 4 - manBitmap.getWidth() / 2;
    }

    private float getManY() {
        // Vertically centred in the current height, so the images move up as the view shrinks.
        return viewHeight * 0.5f - manBitmap.getHeight() / 2;
    }

    private float getWoManX() {
        // Mirror of getManX: the woman's centre moves from three quarters of the width to the
        // middle.
        return viewWidth - (viewWidth / 4 * progress + viewWidth / 4) - womanBitmap.getWidth() / 2;
    }

    private float getWoManY() {
        return viewHeight * 0.5f - womanBitmap.getHeight() / 2;
    }

    private void scheduleFrame() {
        // Frame delay is duration / totalSteps, 1000 / 50 = 20 ms by default; setDuration(500)
        // gives 10 ms.
        long mode = (long) (duration / totalSteps);
        postDelayed(animRunnable, mode);
    }

    // 作动画
    Runnable animRunnable = new Runnable() {

        @Override
        public void run() {
            // Once step reaches 50 the loop stops without posting again; the frame before it set
            // progress to 1.
            if (step >= totalSteps) {
                removeCallbacks(animRunnable);
                return;
            }
            step++;
            progress = step / totalSteps;
            // Height goes linearly from maxHeight to minHeight: with 1400 and 700, progress 0.5
            // gives 1400 − 700 × 0.5 = 1050.
            UserGenderView.this.viewHeight = (int) (maxHeight - (maxHeight - minHeight) * progress);
            // requestLayout makes onMeasure report the new viewHeight.
            requestLayout();
            scheduleFrame();
        }
    };

    private void drawGenders(Canvas canvas) {
        int manAlpha = 255;
        int womanAlpha = 255;
        if (manSelected) {
            // The image not picked fades from 255 to 0 as progress rises; with no selection both
            // stay opaque.
            womanAlpha = (int) (255 - 255 * progress);
        } else if (womanSelected) {
            manAlpha = (int) (255 - 255 * progress);
        }
        canvas.drawBitmap(manBitmap, getManX(), getManY(), getPaint(manAlpha));
        canvas.drawBitmap(womanBitmap, getWoManX(), getWoManY(), getPaint(womanAlpha));
    }

    private void handleTouch(float x, float y) {
        // Hit test against each image's current rectangle; the bounds are strict, so a tap exactly
        // on an edge misses.
        if (x > getManX() && x < (getManX() + manBitmap.getWidth())) {
            if (y > getManY() && y < (getManY() + manBitmap.getHeight())) {
                if (null != listener) {
                    listener.onGenderSelected(1);
                }
                manSelected = true;
                selected = true;
            }
        }
        if (x > getWoManX() && x < (getWoManX() + womanBitmap.getWidth())) {
            if (y > getWoManY() && y < (getWoManY() + womanBitmap.getHeight())) {
                if (null != listener) {
                    listener.onGenderSelected(2);
                }
                selected = true;
                womanSelected = true;
            }
        }
        // Only a hit starts the animation; a tap outside both images leaves selected false, and
        // the view keeps waiting for a tap.
        if (selected) {
            startAnimation();
        }
    }

    private void loadBitmaps() {
        manBitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.login_man);
        womanBitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.login_girl);
        viewWidth = AppTools.getInstance().getScreenWidth();
        // The size comes from the screen rather than from measure specs: full screen width and 70%
        // of the screen height, with the animation ending at half that height.
        viewHeight = (int) (AppTools.getInstance().getScreenHeight() * 0.7f);
        maxHeight = viewHeight;
        minHeight = viewHeight / 2;
    }

    private Paint getPaint(int alpha) {
        paint.reset();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        if (alpha >= 0) {
            paint.setAlpha(alpha);
        }
        return paint;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    private void startAnimation() {
        // Starting at 1 means the first frame advances to step 2, so progress jumps straight to 2
        // / 50 = 0.04.
        step = 1;
        scheduleFrame();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGenders(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and always reports the size held in viewWidth and viewHeight.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A choice is taken only on ACTION_UP; returning true below consumes ACTION_DOWN,
                // so the later events reach this view.
                if (!selected) {
                    handleTouch(event.getX(), event.getY());
                }
                break;
            }

            default:
                break;
        }
        return true;
    }

    public void setOnSelectGenderListener(GenderSelectListener listener) {
        this.listener = listener;
    }

    public interface GenderSelectListener {

        /**
         * gender is 1 for the man image and 2 for the woman image.
         */
        public void onGenderSelected(int gender);
    }
}
