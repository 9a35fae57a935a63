/*
 * Lays out a fixed sample invoice table through the inherited pdfClass, then prints it and shows
 * the PDF after delays.
 */
package net.melnovex.accountsspro;

import android.os.Handler;

public class Testprinter extends NewInvoiceActivity {

    public void print() {
        pdfClass.FullPageTable1("66", "CustmerName", "12000", "12000", "Inv/12500", "Customer Name",
                "استلمت مبلغ", "مبلغ وقدرة", "Casher ID", "Note 2", "Note 3","Header" );
        // Both delays count from this call, so Print_BMP runs at 1 s and viewPdf at 1.5 s;
        // Handler() needs a Looper on the calling thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Print_BMP();
            }
        }, 1000);

        Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                pdfClass.viewPdf();
            }
        }, 1500);

    }
}
