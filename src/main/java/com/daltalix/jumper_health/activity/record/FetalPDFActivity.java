/*
 * Shows a downloaded report PDF from the "path" extra in a PDF viewer, with close and share
 * buttons. onCreate reads the extras, inflates the layout, binds the views, then loads the file.
 * Sharing uses the "pngPath" extra image and does nothing when that path is empty.
 */
package com.daltalix.jumper_health.activity.record;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.PDFView;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.presenter.ShareHelper;

import java.io.File;

public class FetalPDFActivity extends AppCompatActivity {

    private PDFView pdfView;
    private ImageView closeButton;
    private ImageView shareButton;

    private String pdfPath;
    private String pngPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("", "@@@@Trying to open " + pngPath);
        // Both extras come from FetalListActivity.openPdf: the PNG path from the report info and
        // the downloaded PDF path.
        pngPath = getIntent().getStringExtra("pngPath");
        pdfPath = getIntent().getStringExtra("path");
        getIntent().getData();

        setContentView(R.layout.activity_fetal_pdf);

        // Views must be bound before loadPdf, which uses pdfView.
        bindViews();
        loadPdf(new File(pdfPath));
    }

    /**
     * Any exception while loading is only printed, leaving the viewer empty.
     */
    private void loadPdf(File pdfFile) {
        try {
            pdfView.fromFile(pdfFile)
                    .load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews(){

        closeButton = (ImageView) findViewById(R.id.close);
        shareButton = (ImageView) findViewById(R.id.share);

        pdfView = (PDFView) findViewById(R.id.pdfView);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(pngPath)) {
                    // Shares the PNG rendering rather than the PDF file.
                    ShareHelper.share(FetalPDFActivity.this, pngPath);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
