/*
 * Builds a small A7 receipt PDF with iText. FullPageTable1 writes it to RECEIPT_FILE, replacing
 * the previous file, and viewPdf hands that same path to a viewer, so viewPdf only shows what the
 * last FullPageTable1 call wrote. The page holds a timestamp, then either the settings header with
 * a logo or one full-width picture, then a date/type/number row, a boxed details block and three
 * signature cells. Text comes from the settings and string resources, and the images come from
 * SingleTone.
 */
package net.melnovex.accountsspro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.GrayColor;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * The one-voucher receipt that the voucher screens print and show: an A7 page laid out like their
 * A4 voucher PDFs (header from the settings, date / type / number row, customer, amount and note,
 * signatures). Screens build it in field initialisers, so the Activity is only kept here.
 */
public class PdfClass_A7 {
    /** Print_BMP in the screens reads the receipt back from here. */
    static final String RECEIPT_FILE = "/sdcard/invoiceFile.pdf";

    /**
     * Used for string resources, the settings and SingleTone lookups, and to start the viewer.
     */
    Activity context;

    public PdfClass_A7(Activity context) {
        this.context = context;
    }

    /**
     * Writes the receipt and closes the file before returning. Any type code is taken (an unknown
     * one is titled with header), and null values print empty. A failure is only logged.
     */
    public void FullPageTable1(String tranType, String customerName, String amountLabel, String amount, String transNo,
                               String currencyName, String forLabel, String note, String cashierSign,
                               String receiverSign, String responsibleSign, String header) {
        try {
            SharePreferenceClass share = SharePreferenceClass.getSharedPref(context);
            SingleTone singleTone = SingleTone.getSingleTone(context);
            // IDENTITY_H with embedding lets non-Latin text render from the bundled Arial font.
            // The three sizes (6, 7 and 8 points) fit the small page.
            BaseFont bf = BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, true);
            Font small = new Font(bf, 6, Font.NORMAL);
            Font title = new Font(bf, 7, Font.BOLD);
            Font big = new Font(bf, 8, Font.BOLD);

            // The margins are 6 points on every side; the 12 subtracted from the page width
            // further down is the two side margins together.
            Document document = new Document(PageSize.A7, 6, 6, 6, 6);
            // The writer must be bound before open(). The close() at the end finishes the page and
            // writes the file.
            PdfWriter.getInstance(document, new FileOutputStream(RECEIPT_FILE));
            document.open();
            Paragraph stamp = new Paragraph(singleTone.DataFormate("dd/MM/yyyy hh:mm a"), small);
            stamp.setAlignment(Element.ALIGN_LEFT);
            document.add(stamp);

            // The test is contains, not equals, so any stored value containing "True" turns the
            // detailed header on; the default "False" takes the single-picture branch.
            if (share.GetDisplayDetailsHeader().contains("True")) {
                Bitmap logo = share.GetRoundLogoState().contains("True")
                        ? singleTone.GetRoundShapt(singleTone.GetPhoto()) : singleTone.GetPhoto();
                // The inner table puts the business name and header across two of three columns
                // and the 40x34-point logo in the third. It is then nested in head, two columns
                // wide, beside the country/address/contact cell.
                PdfPTable name = new PdfPTable(3);
                name.setWidthPercentage(100);
                name.addCell(cell(new PdfPCell(new Phrase(share.GetMainAccountName() + "\n" + share.GetBusinessHeader(), big)), 2, Element.ALIGN_RIGHT));
                // The false argument keeps the image at its scaled size instead of fitting it to
                // the cell.
                name.addCell(cell(new PdfPCell(image(logo, 40, 34), false), 1, Element.ALIGN_RIGHT));
                PdfPTable head = new PdfPTable(3);
                head.setWidthPercentage(100);
                head.addCell(cell(new PdfPCell(new Phrase(share.GetCounrtyName() + "\n" + share.GetComapanyAddress() + "\n" + share.GetContactDetails(), small)), 1, Element.ALIGN_RIGHT));
                head.addCell(cell(new PdfPCell(name), 2, Element.ALIGN_RIGHT));
                document.add(head);
            } else {
                // Without the detailed header, the whole top is one picture, 84 points high and as
                // wide as the space between the side margins.
                document.add(image(singleTone.GetPhoto1(), PageSize.A7.getWidth() - 12, 84));
            }

            // date | type | number, as on the vouchers
            PdfPTable row = new PdfPTable(3);
            row.setWidthPercentage(100);
            row.addCell(cell(new PdfPCell(new Phrase(context.getString(R.string.datehint) + "/ " + singleTone.DataFormate("dd/MM/yyyy"), title)), 1, Element.ALIGN_CENTER));
            // Only the type cell gets a box and shading, so the voucher kind stands out between
            // the date and the number.
            PdfPCell type = cell(new PdfPCell(new Phrase(typeTitle(tranType, header), title)), 1, Element.ALIGN_CENTER);
            type.setBorder(Rectangle.BOX);
            type.setBackgroundColor(GrayColor.PINK);
            row.addCell(type);
            row.addCell(cell(new PdfPCell(new Phrase(context.getString(R.string.col2) + "/ " + text(transNo), title)), 1, Element.ALIGN_CENTER));
            document.add(row);

            // Type "64" uses the second customer label; every other type, known or not, uses the
            // first.
            String customerLabel = context.getString("64".equals(tranType) ? R.string.hintreceiptinvoice2 : R.string.hintreceiptinvoice);
            PdfPTable body = new PdfPTable(1);
            body.setWidthPercentage(100);
            body.setSpacingBefore(4);
            // Null values go through text() and print as empty, so a null note leaves nothing
            // after its label's "/  ".
            PdfPCell details = cell(new PdfPCell(new Phrase("\n" + customerLabel + "/  " + text(customerName)
                    + "\n\n" + text(amountLabel) + "/  " + text(amount) + " " + text(currencyName)
                    + "\n\n" + text(forLabel) + "/  " + text(note) + "\n\n", big)), 1, Element.ALIGN_RIGHT);
            details.setBorder(Rectangle.BOX);
            details.setBorderWidth(1);
            details.setBackgroundColor(GrayColor.WHITE);
            details.setPaddingLeft(6);
            details.setPaddingRight(6);
            body.addCell(details);
            document.add(body);

            PdfPTable signs = new PdfPTable(3);
            signs.setWidthPercentage(100);
            signs.setSpacingBefore(10);
            signs.addCell(cell(new PdfPCell(new Phrase(text(cashierSign), small)), 1, Element.ALIGN_CENTER));
            signs.addCell(cell(new PdfPCell(new Phrase(text(receiverSign), small)), 1, Element.ALIGN_CENTER));
            signs.addCell(cell(new PdfPCell(new Phrase(text(responsibleSign), small)), 1, Element.ALIGN_CENTER));
            document.add(signs);
            // Closing ends the last page and completes the file that viewPdf will open.
            document.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Opens the receipt in a PDF viewer, as the other screens open theirs. */
    public void viewPdf() {
        // The path is fixed, so this opens whatever FullPageTable1 wrote last.
        File file = new File(RECEIPT_FILE);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }

    /**
     * Maps the four known codes to their titles: "62" gives the payment title, for example, while
     * "70" falls back to header, or to "" when header is null.
     */
    private String typeTitle(String tranType, String header) {
        if ("61".equals(tranType))
            return context.getString(R.string.printing_title_invoice);
        if ("62".equals(tranType))
            return context.getString(R.string.printing_title_payment);
        if ("63".equals(tranType))
            return context.getString(R.string.printing_title_receive);
        if ("64".equals(tranType))
            return context.getString(R.string.journalentry);
        return text(header);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /** A borderless cell whose Arabic runs are ordered as on the vouchers. */
    private static PdfPCell cell(PdfPCell cell, int colspan, int alignment) {
        // Every cell passes through here, so all share the run direction, padding 2 and no border.
        // Callers add a border afterwards where they want one, as for the type and details cells.
        cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
        cell.setHorizontalAlignment(alignment);
        cell.setColspan(colspan);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setPadding(2);
        return cell;
    }

    private static Image image(Bitmap bitmap, float width, float height) throws Exception {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG keeps the bitmap lossless, and the quality argument has no effect for PNG.
        // scaleAbsolute then sets the printed size regardless of the bitmap's pixel size, so the
        // aspect ratio can change.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        Image image = Image.getInstance(stream.toByteArray());
        image.setAlignment(Image.ALIGN_RIGHT);
        image.scaleAbsolute(width, height);
        return image;
    }
}
