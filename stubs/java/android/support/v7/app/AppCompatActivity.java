// Stands in for android.support.v7.app.AppCompatActivity (appcompat-v7, not served): FetalPDFActivity only uses
// the Activity it is, so it is a plain FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
