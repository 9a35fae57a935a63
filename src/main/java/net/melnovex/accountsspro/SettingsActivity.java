/*
 * Lets the user view and change app settings kept through SharePreferenceClass: five on/off
 * switches, ten text values edited in a shared dialog, a display language chosen in a custom
 * dialog, and a logo image picked from the device. onCreate finds the views and attaches
 * listeners, then calls GetSettings to fill every control from stored values. Text edits go
 * through SetScreenParameterToTextView, which maps an integer flag to one save method. The logo
 * picker returns through onActivityResult, which resolves a file path with getPath, decodes a
 * half-size bitmap and writes it with SaveProfilePhoto.
 */
package net.melnovex.accountsspro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Obtained when the activity object is constructed, before onCreate runs, with the activity
     * passed in; every read and write on this screen goes through this one instance.
     */
    SharePreferenceClass sharePreferenceClass = SharePreferenceClass.getSharedPref(this);

    /**
     * Switches 1 to 5 map in order to: SMS per financial transaction, notification SMS, PDF
     * generation, round logo state, and display of the details header. Each stores the string
     * "True" or "False", not a boolean.
     */
    Switch switch1,switch2,switch3,switch4,switch5;
    ImageButton btn_displaylang,btn_finaciallogo,btn_invoice,btn_receivevoucher
            ,btn_paymentvoucher,btn_notificatiomes,btn_businesstital
            ,btn_countryname,btn_comapanyaddress,btn_contactinformation,btn_journalentry;

    /**
     * alertDialog2 holds the language dialog so that its buttons, which are created before the
     * dialog itself, can dismiss it later.
     */
    AlertDialog alertDialog,alertDialog2;
    TextView txt_display,txt_finaciallogo,txt_invoiceheader,txt_receiveheader,txt_paymentheader,txt_notifiymessage
            ,txt_businesstital,txt_countryname,txt_comapanyaddress,txt_contactinformation,txt_journalentry;
    ImageButton btn_printerurl;
    TextView txt_printerurl;

    /**
     * Set by onActivityResult from the picked image's file path. It changes even when the image
     * later fails to decode, though the label and preference do not change in that case.
     */
    String selectedImagePath="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);


        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar7);
        setSupportActionBar(myToolbar);

        // setSupportActionBar just above is what makes getSupportActionBar return a bar here
        // rather than null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.setTitle(getResources().getString(R.string.settingshint));


        //Start Conifgurtion SwitchButtons
        switch1 = (Switch)findViewById(R.id.switch1);
        switch2 = (Switch)findViewById(R.id.switch2);
        switch3 = (Switch)findViewById(R.id.switch3);
        switch4 = (Switch)findViewById(R.id.switch4);
        switch5 = (Switch)findViewById(R.id.switch5);

        // Each switch listener saves on every state change, including changes caused by setChecked
        // in GetSettings. setChecked only notifies when the state actually changes. Loading a
        // switch that is on therefore writes "True" again, and loading one that is off writes
        // nothing.
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    sharePreferenceClass.SaveSendSmsForEachFinancilaTrans("True");
                }else{
                    sharePreferenceClass.SaveSendSmsForEachFinancilaTrans("False");
                }
            }
        });

        switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                	sharePreferenceClass.SaveNotificationSMS("True");
                }else{
                	sharePreferenceClass.SaveNotificationSMS("False");
                }
            }
        });

        switch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                	sharePreferenceClass.SaveGenreatePDF("True");
                }else{
                	sharePreferenceClass.SaveGenreatePDF("False");
                }
            }
        });


        switch4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                	sharePreferenceClass.SaveRoundLogoState("True");
                }else{
                	sharePreferenceClass.SaveRoundLogoState("False");
                }
            }
        });


        switch5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                	sharePreferenceClass.SaveDisplayDetailsHeader("True");
                }else{
                	sharePreferenceClass.SaveDisplayDetailsHeader("False");
                }
            }
        });

        //End Conifgurtion SwitchButtons


        //Start Display Languages
        btn_displaylang = findViewById(R.id.btn_displaylang);
        txt_display = findViewById(R.id.txt_display);
        // Opens the language dialog. txt_display is also updated from inside that dialog as soon
        // as a radio button changes.
        btn_displaylang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayLanguageDialog();
            }
        });
        //End Display Languages


        //Start Financial LOGO
        btn_finaciallogo = findViewById(R.id.btn_finaciallogo);
        btn_finaciallogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
            	intent.setType("image/*");
            	intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 150);
            }
        });
        //End Financial LOGO


        //Start Configuration TextViews
        txt_invoiceheader = findViewById(R.id.txt_invoiceheader);
        txt_finaciallogo = findViewById(R.id.txt_finaciallogo);
        txt_paymentheader = findViewById(R.id.txt_paymentheader);
        txt_receiveheader = findViewById(R.id.txt_receiveheader);
        txt_notifiymessage = findViewById(R.id.txt_notifiymessage);
        txt_businesstital = findViewById(R.id.txt_businesstital);
        txt_countryname = findViewById(R.id.txt_countryname);
        txt_comapanyaddress = findViewById(R.id.txt_comapanyaddress);
        txt_contactinformation = findViewById(R.id.txt_contactinformation);
        txt_journalentry = findViewById(R.id.txt_journalentry);
        txt_printerurl = findViewById(R.id.txt_printerurl);
        //End Configuration TextViews


        //Start Initiate ImageButtons
        btn_invoice = findViewById(R.id.btn_invoice);
        btn_receivevoucher = findViewById(R.id.btn_receivevoucher);
        btn_paymentvoucher = findViewById(R.id.btn_paymentvoucher);
        btn_notificatiomes = findViewById(R.id.btn_notificatiomes);
        btn_businesstital = findViewById(R.id.btn_businesstital);
        btn_countryname = findViewById(R.id.btn_countryname);
        btn_comapanyaddress = findViewById(R.id.btn_comapanyaddress);
        btn_contactinformation = findViewById(R.id.btn_contactinformation);
        btn_journalentry = findViewById(R.id.btn_journalentry);
        btn_printerurl = findViewById(R.id.btn_printerurl);
        //End Initiate ImageButtons

        GetSettings();

        //Start Change InvoiceHeader
        btn_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button passes its own label and flag. The dialog starts from the label's
                // current text, so the user edits the value currently shown.
                SetScreenParameterToTextView(getResources().getString(R.string.hintinvoice),txt_invoiceheader,0);
            }
        });
        //End Change InvoiceHeader


        //Start Change ReceiveHeader
        btn_receivevoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetScreenParameterToTextView(getResources().getString(R.string.hintinvoice),txt_receiveheader,1);
            }
        });
        //End Change ReceiveHeader


        //Start Change paymentheader
        btn_paymentvoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetScreenParameterToTextView(getResources().getString(R.string.hintinvoice),txt_paymentheader,2);
            }
        });
        //End Change paymentheader


        //Start Change notification message
        btn_notificatiomes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetScreenParameterToTextView(getResources().getString(R.string.notificationmessage),txt_notifiymessage,3);
            }
        });
        //End Change notification message


        //Start Change BusinessHeader
        btn_businesstital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetScreenParameterToTextView(getResources().getString(R.string.busineesshint),txt_businesstital,4);
            }
        });
        //End Change BusinessHeader


        //Start Change Countery
        btn_countryname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetScreenParameterToTextView(getResources().getString(R.string.busineesshintcountery),txt_countryname,5);
            }
        });
        //End Change Countery


        //Start Change CompanyAddress
        btn_comapanyaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetScreenParameterToTextView(getResources().getString(R.string.busineesshintbussinessaddress),txt_comapanyaddress,6);
            }
        });
        //End Change CompanyAddress


        //Start Change ContactInformation
        btn_contactinformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetScreenParameterToTextView(getResources().getString(R.string.busineesshcontaqctdetails),txt_contactinformation,7);
            }
        });
        //End Change ContactInformation


        //Start Change jurnal entry
        btn_journalentry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetScreenParameterToTextView(getResources().getString(R.string.hintjournalentry),txt_journalentry,8);
            }
        });
        //End Change jurnal entry


        //Start Change PrinterURL
        btn_printerurl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 10 selects the printer address setter. The logo path label is filled by the
                // image picker in onActivityResult rather than by this dialog.
                SetScreenParameterToTextView(getResources().getString(R.string.printerurlhint),txt_printerurl,10);
            }
        });
        //End Change PrinterURL

    }

    public String getPath(Uri uri) {
        // Queries the given Uri for the MediaStore DATA column, which holds a file system path,
        // and returns the value from the first row.
        String[] projection = { MediaStore.Images.Media.DATA };
        @SuppressWarnings("deprecation")
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // The result of moveToFirst is not checked. With no rows, getString throws, and a missing
        // DATA column makes getColumnIndexOrThrow throw; both land in the caller's catch.
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 150 must match the request code passed to startActivityForResult for the logo picker.
        // resultCode is not checked, so a cancelled picker also enters this block. After any
        // failure here (null data, a Uri whose query gives no file path, an undecodable file)
        // neither the label nor the stored logo path changes.
        if (requestCode == 150){
            try{
                // getData gives the picked content Uri, and getPath turns it into a path that
                // BitmapFactory can open directly.
                Uri selectedImageUri = data.getData();
                selectedImagePath = getPath(selectedImageUri);
                System.out.println("Image Path : "+selectedImagePath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inSampleSize 2 the decoder keeps every second pixel in each direction. For
                // example, a 4000 x 3000 photo decodes to 2000 x 1500, a quarter of the memory.
                options.inSampleSize = 2;
                Bitmap bm = BitmapFactory.decodeFile(selectedImagePath, options);
                // A file that does not decode gives a null bitmap: nothing is written, and the
                // path label and preference below stay as they were.
                if (bm == null)
                    return;
                // The bitmap is written before the label and preference change. SaveProfilePhoto
                // swallows its own errors, so a failed write still updates both.
                SaveProfilePhoto(bm);
                txt_finaciallogo.setText(selectedImagePath);
                // The stored value is the source file path, not the location of the copy that
                // SaveProfilePhoto writes.
                sharePreferenceClass.SaveFinacialLogo(selectedImagePath);
            }catch (Exception e){

            }
        }
    }


    public void SaveProfilePhoto(Bitmap bitmap){
        try
        {
            // getDir returns a private app directory derived from "places" and creates it if
            // needed. The file name is fixed, so each save replaces the previous logo.
            File directory = getDir("places", MODE_PRIVATE);
            File mypath=new File(directory ,"mainlogo" + ".PNG");

            FileOutputStream fos = null;
            fos = new FileOutputStream(mypath);
            // Quality 100 keeps the most detail the encoder allows. Opening the FileOutputStream
            // has already truncated any existing file, so the old content is gone even if compress
            // fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        }
        catch (Exception e)
        {

        }
    }


    /**
     * Flag selects the preference setter: 0 invoice, 1 receive, 2 payment, 3 notification message,
     * 4 business header, 5 country, 6 address, 7 contact details, 8 journal header, 9 logo path,
     * 10 Bluetooth printer address.
     * Any other value updates only the label but still shows the success toast.
     */
    public void SetScreenParameterToTextView(String title, final TextView view, final int Flag) {
        // Builds a fresh dialog on every call, so each edit starts from the label's current text
        // rather than any earlier dialog state.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setIcon(R.drawable.editicon);
        // The EditText is created in code and prefilled from the label. The OK handler reads the
        // final typed value from this same object.
        final EditText newvalue = new EditText(this);
        newvalue.setText(view.getText());
        builder.setView(newvalue);
        builder.setPositiveButton(getResources().getString(R.string.hintok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only an empty string is rejected, and then nothing is saved. Whitespace passes:
                // two spaces have length 2 and are saved as the new value.
                if (newvalue.getText().toString().length()>0){
                    // The label is updated first and the setters then read from it, so the label
                    // and the stored value end up with the same text.
                    view.setText(newvalue.getText().toString());
                    // These are independent ifs rather than else-if chains. At most one runs,
                    // because Flag holds a single value.
                    if (Flag==0){
                    	sharePreferenceClass.SaveInvoiceHeader(view.getText().toString());
                    }
                    if (Flag==1){
                    	sharePreferenceClass.SaveReceiveHeader(view.getText().toString());
                    }
                    if (Flag==2){
                    	sharePreferenceClass.SavePaymentHeader(view.getText().toString());
                    }
                    if (Flag==3){
                    	sharePreferenceClass.SaveNotificatioMessage(view.getText().toString());
                    }
                    if (Flag==4){
                    	sharePreferenceClass.SaveBusinessHeader(view.getText().toString());
                    }
                    if (Flag==5){
                    	sharePreferenceClass.SaveCounrtyName(view.getText().toString());
                    }
                    if (Flag==6){
                    	sharePreferenceClass.SaveComapanyAddress(view.getText().toString());
                    }
                    if (Flag==7){
                    	sharePreferenceClass.SaveContactDetails(view.getText().toString());
                    }
                    if (Flag==8){
                    	sharePreferenceClass.SaveJournalHeader(view.getText().toString());
                    }
                    if (Flag==9){
                    	sharePreferenceClass.SaveFinacialLogo(view.getText().toString());
                    }
                    if (Flag==10){
                    	sharePreferenceClass.SavePrinterURL(view.getText().toString());
                    }
                    // The success toast appears after any non-empty input, whichever setter ran.
                    Toast.makeText(SettingsActivity.this,getResources().getString(R.string.savedsuccess),Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(SettingsActivity.this,getResources().getString(R.string.pubcorrectdata),Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A null listener lets the negative button simply dismiss the dialog, leaving the label
        // and stored value unchanged.
        builder.setNegativeButton(getResources().getString(R.string.hintcancel), null);
        builder.create().show();
    }


    public void GetSettings(){
        // Uses contains rather than equals, so any stored string containing "en" shows English.
        // The "ar" check runs second, so a value containing both ends as Arabic. A value
        // containing neither leaves the layout's own text.
        if (sharePreferenceClass.GetDisplayLanguage().contains("en")){
            txt_display.setText(getResources().getString(R.string.stringhintenglishlang));
        }
        if (sharePreferenceClass.GetDisplayLanguage().contains("ar")){
            txt_display.setText(getResources().getString(R.string.stringhintarabiclang));
        }
        // Any stored value containing "True" counts as on, matching the strings the switch
        // listeners write. Anything else, including an empty string, turns the switch off.
        if (sharePreferenceClass.GetSendSmsForEachFinancilaTrans().contains("True")){
            switch1.setChecked(true);
        }else{
            switch1.setChecked(false);
        }
        if (sharePreferenceClass.GetNotificationSMS().contains("True")){
            switch2.setChecked(true);
        }else{
            switch2.setChecked(false);
        }
        if (sharePreferenceClass.GetGenreatePDF().contains("True")){
            switch3.setChecked(true);
        }else{
            switch3.setChecked(false);
        }
        if (sharePreferenceClass.GetRoundLogoState().contains("True")){
            switch4.setChecked(true);
        }else{
            switch4.setChecked(false);
        }
        if (sharePreferenceClass.GetDisplayDetailsHeader().contains("True")){
            switch5.setChecked(true);
        }else{
            switch5.setChecked(false);
        }
        // Labels take the stored strings as they are, with no default applied here. These texts
        // are what the edit dialog later prefills.
        txt_invoiceheader.setText(sharePreferenceClass.GetInvoiceHeader());
        txt_paymentheader.setText(sharePreferenceClass.GetPaymentHeader());
        txt_receiveheader.setText(sharePreferenceClass.GetReceiveHeader());
        txt_notifiymessage.setText(sharePreferenceClass.GetNotificatioMessage());
        txt_businesstital.setText(sharePreferenceClass.GetBusinessHeader());
        txt_countryname.setText(sharePreferenceClass.GetCounrtyName());
        txt_comapanyaddress.setText(sharePreferenceClass.GetComapanyAddress());
        txt_contactinformation.setText(sharePreferenceClass.GetContactDetails());
        txt_journalentry.setText(sharePreferenceClass.GetJournalHeader());
        txt_finaciallogo.setText(sharePreferenceClass.GetFinacialLogo());
        txt_printerurl.setText(sharePreferenceClass.GetPrinterURL());
    }

    public void DisplayLanguageDialog(){

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // The custom layout supplies the radio group, the close view and the save view that are
        // looked up below.
        View dialogLayout = inflater.inflate(R.layout.customdialg_languages, (ViewGroup) findViewById(R.id.layout_root));

        // The radio buttons are not preset from the stored language, so the dialog does not show
        // the current choice until the user picks one.
        final RadioButton radEnglish = dialogLayout.findViewById(R.id.rad_en);
        final RadioButton radArabic = dialogLayout.findViewById(R.id.rad_ar);

        final ImageView closeButton = dialogLayout.findViewById(R.id.closebtnitforlanguagchange);
        ImageView savedButton = dialogLayout.findViewById(R.id.btn_savedisplaylanguage);

        savedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save opens LoginsingnupActivity and finishes this screen. The language was
                // already stored by the radio group listener, so this click only moves on.
                Intent intent=new Intent(SettingsActivity.this, LoginsingnupActivity.class);
                startActivity(intent);
                finish();
                // alertDialog2 is assigned below, before show, so it already exists by the time
                // this click can run.
                alertDialog2.dismiss();
            }
        });

        RadioGroup radioGroup = dialogLayout.findViewById(R.id.rd_group_lang);
        // A selection is saved at once, so leaving through the close button still keeps the newly
        // chosen language. Only the ids rad_en and rad_ar have any effect.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==R.id.rad_en){
                    sharePreferenceClass.SaveDisplayLanguage("en");
                    txt_display.setText(getResources().getString(R.string.stringhintenglishlang));
                }
                if (checkedId==R.id.rad_ar){
                    sharePreferenceClass.SaveDisplayLanguage("ar");
                    txt_display.setText(getResources().getString(R.string.stringhintarabiclang));
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses the dialog; a language picked before closing stays saved and
                // shown in txt_display.
                alertDialog2.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
        builder.setView(dialogLayout);
        // Assigned before show so that the close and save handlers, which read this field, find
        // the dialog they belong to.
        alertDialog2 = builder.create();
        alertDialog2.show();
    }

}
