package net.melnovex.accountsspro;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The program's settings, kept in one SharedPreferences file. Screens build it in field
 * initialisers, before the Activity has a context, so the file is opened on first use.
 */
public class SharePreferenceClass {
    private static SharePreferenceClass sharePreferenceClass;
    Context context;

    public SharePreferenceClass(Context context) {
        this.context = context;
    }

    public static SharePreferenceClass getSharedPref(Context context) {
        if (sharePreferenceClass == null)
            sharePreferenceClass = new SharePreferenceClass(context);
        return sharePreferenceClass;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("AccountsSettings", Context.MODE_PRIVATE);
    }

    private String Get(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    private void Save(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public boolean GetLoginState() { return prefs().getBoolean("LoginState", false); }
    public void SaveLoginState(boolean state) { prefs().edit().putBoolean("LoginState", state).apply(); }

    public String GetFirtRun() { return Get("FirtRun", "False"); }
    public void SaveFirtRun(String value) { Save("FirtRun", value); }
    public String GetRegistrationState() { return Get("RegistrationState", "False"); }
    public void SaveRegistrationState(String value) { Save("RegistrationState", value); }
    public String GetDisplayLanguage() { return Get("DisplayLanguage", ""); }
    public void SaveDisplayLanguage(String value) { Save("DisplayLanguage", value); }

    public String GetMainAccount() { return Get("MainAccount", ""); }
    public void SaveMainAccount(String value) { Save("MainAccount", value); }
    public String GetMainAccountName() { return Get("MainAccountName", ""); }
    public void SaveMainAccountName(String value) { Save("MainAccountName", value); }
    public String GetFatherID() { return Get("FatherID", ""); }
    public void SaveFatherID(String value) { Save("FatherID", value); }
    public String GetBranchNo() { return Get("BranchNo", ""); }
    public void SaveBranchNo(String value) { Save("BranchNo", value); }
    public String GetBranchName() { return Get("BranchName", ""); }
    public void SaveBranchName(String value) { Save("BranchName", value); }
    public String GetDeviceNo() { return Get("DeviceNo", ""); }
    public void SaveDeviceNo(String value) { Save("DeviceNo", value); }

    public String GetInvoiceHeader() { return Get("InvoiceHeader", ""); }
    public void SaveInvoiceHeader(String value) { Save("InvoiceHeader", value); }
    public String GetJournalHeader() { return Get("JournalHeader", ""); }
    public void SaveJournalHeader(String value) { Save("JournalHeader", value); }
    public String GetPaymentHeader() { return Get("PaymentHeader", ""); }
    public void SavePaymentHeader(String value) { Save("PaymentHeader", value); }
    public String GetReceiveHeader() { return Get("ReceiveHeader", ""); }
    public void SaveReceiveHeader(String value) { Save("ReceiveHeader", value); }

    public String GetNotificatioMessage() { return Get("NotificatioMessage", ""); }
    public void SaveNotificatioMessage(String value) { Save("NotificatioMessage", value); }
    public String GetBusinessHeader() { return Get("BusinessHeader", ""); }
    public void SaveBusinessHeader(String value) { Save("BusinessHeader", value); }
    public String GetCounrtyName() { return Get("CounrtyName", ""); }
    public void SaveCounrtyName(String value) { Save("CounrtyName", value); }
    public String GetComapanyAddress() { return Get("ComapanyAddress", ""); }
    public void SaveComapanyAddress(String value) { Save("ComapanyAddress", value); }
    public String GetContactDetails() { return Get("ContactDetails", ""); }
    public void SaveContactDetails(String value) { Save("ContactDetails", value); }
    public String GetFinacialLogo() { return Get("FinacialLogo", ""); }
    public void SaveFinacialLogo(String value) { Save("FinacialLogo", value); }
    public String GetPrinterURL() { return Get("PrinterURL", ""); }
    public void SavePrinterURL(String value) { Save("PrinterURL", value); }

    public String GetGenreatePDF() { return Get("GenreatePDF", "False"); }
    public void SaveGenreatePDF(String value) { Save("GenreatePDF", value); }
    public String GetRoundLogoState() { return Get("RoundLogoState", "False"); }
    public void SaveRoundLogoState(String value) { Save("RoundLogoState", value); }
    public String GetDisplayDetailsHeader() { return Get("DisplayDetailsHeader", "False"); }
    public void SaveDisplayDetailsHeader(String value) { Save("DisplayDetailsHeader", value); }
    public String GetEditInoiceANdReceipts() { return Get("EditInoiceANdReceipts", "False"); }
    public void SaveEditInoiceANdReceipts(String value) { Save("EditInoiceANdReceipts", value); }
    public String GetNotificationSMS() { return Get("NotificationSMS", "False"); }
    public void SaveNotificationSMS(String value) { Save("NotificationSMS", value); }
    public String GetSendSmsForEachFinancilaTrans() { return Get("SendSmsForEachFinancilaTrans", "False"); }
    public void SaveSendSmsForEachFinancilaTrans(String value) { Save("SendSmsForEachFinancilaTrans", value); }
}
