package net.melnovex.accountsspro.stubs;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * STAND-IN for the device's PDF renderer, used by the tests and the start only (registered in
 * src/test/resources/robolectric.properties). Robolectric has no PdfRenderer: its native calls give
 * 0 pages. This shadow of android.graphics.pdf.PdfRenderer and its Page opens the real file, takes
 * its page count and page sizes (points) from iText, and draws a page with Apache PDFBox (test
 * scope), scaled to fill the bitmap (the program passes no clip or transform). Where PDFBox cannot
 * draw, the bitmap is left white.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject
    private PdfRenderer realRenderer;
    private byte[] pdf;
    private PdfReader reader;
    private PDDocument drawn;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // read whole, and the descriptor closed with the stream (ParcelFileDescriptor.close prints
        // Robolectric's module-access warnings on Java 17)
        try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
            pdf = in.readAllBytes();
        }
        reader = new PdfReader(pdf);
    }

    @Implementation
    protected int getPageCount() {
        return reader.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        if (index < 0 || index >= getPageCount())
            throw new IllegalArgumentException("Invalid page index");
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        reader.close();
        if (drawn != null)
            drawn.close();
    }

    private Rectangle size(int index) {
        return reader.getPageSizeWithRotation(index + 1);
    }

    private void draw(int index, Bitmap destination) {
        try {
            if (drawn == null)
                drawn = Loader.loadPDF(pdf);
            float scale = destination.getWidth() / size(index).getWidth();
            BufferedImage page = new PDFRenderer(drawn).renderImage(index, scale, ImageType.RGB);
            int width = Math.min(page.getWidth(), destination.getWidth());
            int height = Math.min(page.getHeight(), destination.getHeight());
            destination.eraseColor(Color.WHITE);
            destination.setPixels(page.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height);
        } catch (Exception | LinkageError e) {
            destination.eraseColor(Color.WHITE);
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private ShadowPdfRenderer document;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.document = Shadow.extract(renderer);
            this.index = index;
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return (int) document.size(index).getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) document.size(index).getHeight();
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            document.draw(index, destination);
        }

        @Implementation
        protected void close() {
        }
    }
}
