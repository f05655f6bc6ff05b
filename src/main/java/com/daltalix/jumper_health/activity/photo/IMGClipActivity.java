/*
 * Lets the user drag and pinch-zoom an image loaded from a content Uri or a file path, then saves
 * a square region of the screen as a JPEG and returns its path. Callers start it for request code
 * 666. onCreate loads the image with Glide and switches the view to MATRIX scaling so that the
 * matrix built in onTouch takes effect. The confirm button from initPage captures the whole
 * window, crops it below the status and title bars, writes clip.jpg, and sets result code 666 with
 * the "resultName" extra.
 */
package com.daltalix.jumper_health.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.daltalix.playback.Logger;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.util.FileUtils;
import com.daltalix.jumper_health.view.other.ClipView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class IMGClipActivity extends TopBaseActivity implements View.OnTouchListener {
	ClipView clipView;
	ImageView imageView;
	Matrix imageMatrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	/**
	 * Gesture state: 0 means idle, 1 means a one-finger drag, and 2 means a two-finger zoom.
	 */
	int touchMode = 0;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger spacing when the pinch began; the zoom factor is the current spacing divided by this
	 * value.
	 */
	float oldDist = 1.0f;
	int statusBarHeight = 0;
	/**
	 * Both heights are in pixels and are added to the crop's top offset, because the screen
	 * capture includes the bars.
	 */
	int titileBarHeight = 0;

	public static void startWithUri(Activity activity, Uri uri){
		Intent intent = new Intent(activity,IMGClipActivity.class);
		intent.putExtra("imageUri",uri.toString());
		activity.startActivityForResult(intent,666);
	}
	public static void startWithPath(Activity activity,String path){
		Intent intent = new Intent(activity,IMGClipActivity.class);
		intent.putExtra("path",path);
		activity.startActivityForResult(intent,666);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_img_clip);

		clipView = (ClipView)findViewById(R.id.clipview);
		imageView = (ImageView) findViewById(R.id.src_pic);
		imageView.setOnTouchListener(this);

		 Intent intent = getIntent();
		 String path = intent.getStringExtra("path");
		 // A caller that started this with only a path leaves "imageUri" absent, so this branch is
		 // skipped.
		 if (getIntent().getExtras().getString("imageUri")!=null){
		    String xx=getIntent().getExtras().getString("imageUri");
		    final Uri uri = Uri.parse(xx);
		    if(uri != null)
		    {
			     loadImage(uri,imageView);
			     // Without MATRIX scaling, the setImageMatrix calls in onTouch would have no
			     // visible effect.
			     imageView.setScaleType(ImageView.ScaleType.MATRIX);
		    }
		 }
		if( path != null) {
			Glide.with(this)
					.load(new File(path))
					.into(imageView);
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
		}
	}

	public static void loadImage(Uri uri, final ImageView imageView) {
		DrawableTypeRequest request = Glide.with(imageView.getContext()).load(uri);
		request.fitCenter();
		request.centerCrop();
		request.diskCacheStrategy(DiskCacheStrategy.RESULT);
		request.into(imageView);
	}

	@Override
	public void initPage() {
		setLeftButtonBack();
		setCloseButton(getString(R.string.hint_switch_account_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String resultName = saveClippedImage();
				Intent intent = new Intent();
				intent.putExtra("resultName",resultName);
				// Result code 666 is what PhotoActicity forwards unchanged to its own caller.
				setResult(666,intent);
				AppTools.getInstance().removeActivity(activity);
			}
		});
	}
	
	private String saveClippedImage() {
		measureBarHeights();
		Bitmap bitmap = captureScreen();
		// The crop is square, with both sides taken from the clip view's section height.
		int clipw=clipView.sectionHeight;
		int cliph=clipView.sectionHeight;

		// Example: with a 1080-wide capture, a 600 section, a 72 status bar and a 144 title bar,
		// the crop starts at x=240 and y=816. createBitmap throws if that region runs past the
		// capture.
		bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth()-clipw)/2,
				statusBarHeight + titileBarHeight+ cliph , clipw,
				cliph);
		// The same file name is reused, so each clip replaces the previous one.
		File file = new File(FileUtils.getHeadDir()+"/clip.jpg");
		try {
			if (file.exists())
				file.delete();
			file.createNewFile();

			FileOutputStream outStream;

			outStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
		} catch (IOException e) {
			// On failure only a log entry is written, and the path is still returned.
			Logger.error(e.getMessage());
		}
		return file.getAbsolutePath();
	}
	
	private void measureBarHeights() {
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame equals the status bar height.
		statusBarHeight = frame.top;
		titileBarHeight = topLayout.getHeight();
	}
	
	/**
	 * Captures the whole window as drawn, so the image appears with the user's current pan and
	 * zoom.
	 */
	private Bitmap captureScreen() {
		View cv = getWindow().getDecorView();
		cv.setDrawingCacheEnabled(true);
		cv.buildDrawingCache();
		Bitmap bmp = cv.getDrawingCache();
		return bmp;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	
	/**
	 * Distance between the first two pointers; for example, (0,0) and (30,40) give 50.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;

		// Masking removes the pointer index, so secondary-finger events match POINTER_DOWN and
		// POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(imageMatrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = 1;
			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture; a remaining finger does nothing until a new
		// ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// The 10-pixel floor keeps a near-zero starting spacing from producing huge scale
			// factors.
			if (oldDist > 10f) {
				savedMatrix.set(imageMatrix);
				midPoint(midPoint, event);
				touchMode = 2;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1) {
				// Resetting from the snapshot makes the move total from the gesture start rather
				// than cumulative; a start of (100,200) and a current point of (130,180) translate
				// by (30,-20).
				imageMatrix.set(savedMatrix);
				imageMatrix.postTranslate(event.getX() - startPoint.x,
						event.getY() - startPoint.y);
			} else if (touchMode == 2) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					imageMatrix.set(savedMatrix);
					// Example: a spacing of 100 at pinch start and 150 now scale by 1.5 about the
					// midpoint.
					float scale = newDist / oldDist;
					imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		}
		view.setImageMatrix(imageMatrix);
		// Consuming every event keeps the MOVE and UP events arriving at this listener.
		return true;
	}

}
