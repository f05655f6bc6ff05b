// Stand-in for com.zxing.activity.CaptureActivity (the ZXing camera QR scanner module):
// a plain activity that ends at once with no result (RESULT_CANCELED).
package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
