// Stand-in for AndroidPdfViewer's PDFView (com.github.mhiew:android-pdf-viewer): its pdfium renderer is a native
// Android-only library that cannot run under Robolectric, and a renderer is not rebuilt here. This view only
// takes the document the app hands it (fromFile(..).load() reads the file) and draws nothing of it.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class PDFView extends RelativeLayout {
    private byte[] document;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public final class Configurator {
        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        /** Reads the document into the view. */
        public void load() {
            try {
                document = Files.readAllBytes(file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            invalidate();
        }
    }
}
