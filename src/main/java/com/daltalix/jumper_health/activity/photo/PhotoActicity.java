/*
 * Obtains a picture from the camera or the gallery, passes it to IMGClipActivity, and sends the
 * clip result back to its own caller. startWithMode sets the "photo" extra: "tackPic" checks the
 * camera permission (request 18) and then calls launchCamera, while "photo" opens the picker
 * (request 124). launchCamera records outputUri on API 29 and higher, or imagePath below that, and
 * the request-3 result reads whichever matches useMediaStoreUri. The clip result arrives as
 * request 666 and is forwarded through setResult before AppTools removes this activity.
 */
package com.daltalix.jumper_health.activity.photo;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.ContextCompat;
import android.support.v4.os.EnvironmentCompat;
import android.widget.Toast;

import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoActicity extends Activity {

    private Uri              cameraFileUri;                                                       //相机的uri
    private String           imagePath;
    /**
     * Fixed at construction from the SDK level; it decides between a MediaStore Uri and a plain
     * file for the capture.
     */
    private boolean          useMediaStoreUri;
    private Uri              outputUri;

    public PhotoActicity() {
        String photoPath = FileUtils.getHeadDir() + System.currentTimeMillis() + ".jpg";
        useMediaStoreUri = Build.VERSION.SDK_INT >= 29;
    }

    /**
     * onCreate only acts on the values "tackPic" and "photo"; any other value starts nothing.
     */
    public static void startWithMode(Activity activity,String mddel){
        Intent intent = new Intent(activity,PhotoActicity.class);
        intent.putExtra("photo",mddel);
        activity.startActivityForResult(intent,666);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent().getStringExtra("photo").equals("tackPic")){
            requestCameraPermission();
        }else if(getIntent().getStringExtra("photo").equals("photo")){
            photo();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request 3 captures into Pictures/JumperHealth under request 123; other codes, including
        // 18, also pass through to super.
        switch (requestCode) {
            case 3: {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "相机权限禁用了。请务必开启相机权", 0).show();
                } else {
                    /** 创建path*/
                    String directoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                            + File.separator + "JumperHealth";
                    captureToDirectory(directoryPath);
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // This answers requestCameraPermission. An empty result array, which can happen when the
        // request is interrupted, counts as a denial.
        if (requestCode == 18) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            } else {
                Toast.makeText(this, "拍照权限被拒绝", Toast.LENGTH_LONG).show();
            }
        }
    }

    /** 拍照  对拍照的图片操作*/
    private void captureToDirectory(String directoryPath) {

        File outputFile = new File(directoryPath, System.currentTimeMillis() + ".jpg");

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",outputFile));
        startActivityForResult(captureIntent, 123);
    }

    private void photo() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setType("image/*");
        startActivityForResult(pickIntent, 124);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 3 is the capture started by launchCamera; cancelling shows a toast and finishes.
        if (requestCode == 3) {//图片
            if (resultCode == RESULT_OK) {
                if(useMediaStoreUri){ // Android Q或更高版本
                    IMGClipActivity.startWithUri(this,outputUri);
                }else{ // Android Q以下版本，可以直接读取file
                    IMGClipActivity.startWithPath(this,imagePath);
                }
            } else {
                Toast.makeText(this, "取消", Toast.LENGTH_LONG).show();
                finish();
            }
        }
        if (666 == requestCode){
                // The request code is reused as the result code, so the caller receives 666
                // together with the clip activity's "resultName" extra.
                setResult(requestCode,data);
                AppTools.getInstance().removeActivity(this);
            }else if (123 == requestCode){

            // 调用系统相机返回
            if (resultCode == 0) {
                AppTools.getInstance().removeActivity(this);
                return;
            }
            String result = cameraFileUri.getPath();
            IMGClipActivity.startWithPath(this, result);
        }else if (124 == requestCode) {
            // 从相册返回的数据
            if (resultCode == 0) {
                AppTools.getInstance().removeActivity(this);
                return;
            }
            ContentResolver resolver = getContentResolver();
            Uri uri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Looks up the file-system path of the picked image through the MediaStore DATA
            // column.
            Cursor cursor = resolver.query(uri, filePathColumn, null, null, null);

            if (cursor == null) {
                return;
            }
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row is used; an empty cursor starts no clip.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                String picturePath = cursor.getString(columnIndex);
                IMGClipActivity.startWithPath(this, picturePath);
            }

        }
    }

    private void requestCameraPermission() {
        int checkPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
        if (checkPermission == PackageManager.PERMISSION_GRANTED) {
            launchCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 18);
        }
    }

    /**
     * Inserts an empty image row to get a Uri the camera can write to; external storage is used
     * when it is mounted, internal otherwise.
     */
    private Uri createMediaStoreUri(){
        Uri outputUri = null;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            outputUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());//保存到外部存储
        }else {
            outputUri = getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());//保持到内部存储上
        }
        return outputUri;
    }

    private File createImageFile() {
        String imageFileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        File tempFile = new File(storageDir, imageFileName);
        // Returns null when the storage is not mounted; launchCamera then has no Uri and does not
        // start the camera.
        if (!Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(tempFile))) {
            return null;
        }
        return tempFile;
    }

    private void launchCamera() {
            // 和onActivityResult方法配套 因为需要判断到底是file还mediaStore
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // When no installed app handles image capture, nothing is launched.
            if (intent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                Uri photoUri = null;
                if (useMediaStoreUri) { // Android Q或更高版本使用MediaStore
                    photoUri = createMediaStoreUri();
                } else {
                    photoFile = createImageFile();
                    if (photoFile != null) {
                        imagePath = photoFile.getAbsolutePath();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
                        } else {
                            photoUri = Uri.fromFile(photoFile);
                        }
                    }
                }
                // Stored before launching so onActivityResult can hand it to the clip activity on
                // API 29 and higher.
                outputUri = photoUri;
                if (photoUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    // Grants the camera app write access to the output Uri.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(intent, 3);
                }
            }
    }

}
