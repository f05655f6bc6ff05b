// Stand-in for com.github.barteksc.pdfviewer.PDFView (AndroidPdfViewer, a native pdfium renderer):
// a plain view that takes the file and, once loaded, shows its name and size instead of its pages
// (a missing file is logged, as the library's default error handling does).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.io.File;

public class PDFView extends TextView {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        public void load() {
            // Loads synchronously; the library decodes on a background task.
            if (file.isFile()) {
                setText(file.getName() + " loaded (" + file.length() + " bytes)");
            } else {
                Log.e("PDFView", "load pdf error: " + file + " not found");
            }
        }
    }
}
