/*
 * Shared helper for one Android app: number and date formatting, a character-shifting password
 * transform, folder creation, loading and saving bitmaps (saves also set download flags on rows of
 * the OFFERS table), round cropping, PDF-to-bitmap rendering, SMS sending and runtime permission
 * requests. One instance is kept in a static field and handed out by getSingleTone, which swaps in
 * the calling Activity each time; the preference and database helpers are bound once from the
 * first Activity. Nearly every method catches its own exceptions and returns an empty string,
 * null, a fallback image or nothing instead of throwing.
 */
package net.melnovex.accountsspro;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.gsm.SmsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SingleTone {
    /**
     * Activity currently using the shared instance; getSingleTone replaces it on each call, and it
     * supplies resources, storage directories and the permission requests.
     */
    Activity context;
    private static SingleTone singleTone;

    DataBaseHelper dataBaseHelper;
    SharePreferenceClass sharePreferenceClass;
    /**
     * Request code passed with both permission requests; the Activity's onRequestPermissionsResult
     * receives it back.
     */
    public final static int MULTIPLE_PERMISSIONS = 100;
    public boolean mInsertState;


    public SingleTone(Activity activity) {
        this.context = activity;
        sharePreferenceClass = SharePreferenceClass.getSharedPref(this.context);
        dataBaseHelper = DataBaseHelper.getmInstance(this.context);

    }

    /**
     * Inserts a comma before every group of three digits counted from the right, working on the
     * string as given. Example "1234567": (7-1)/3 = 2 passes; the first cuts 3 from the end giving
     * "1234,567", the second cuts 7 from the new end giving "1,234,567". Strings of three
     * characters or fewer come back unchanged, and on any exception, such as null input, the input
     * itself is returned.
     */
    public String addCommas(String data1) {
        String st = "";
        try {
            if (data1.length() > 3) {
                st = data1;
                for (int i = 0; i < (data1.length() - 1) / 3; i++) {
                    // Each earlier pass adds one comma, so the cut point moves 4 characters per
                    // group (3 digits plus the comma already inserted).
                    st = st.substring(0, st.length() - (4 * i + 3)) + "," + st.substring(st.length() - (4 * i + 3));
                }
            } else {
                st = data1;
            }
        } catch (Exception ex) {
            return data1;
        }
        return st;
    }

    /**
     * Parses the text with the old pattern and reformats it with the new one, both in English
     * locale; on a parse failure or bad pattern it logs the error and returns an empty string.
     */
    public String ChangeDateFormate(String Date, String Old_Formate, String New_Formate) {
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(Old_Formate, Locale.ENGLISH);
            SimpleDateFormat stf = new SimpleDateFormat(New_Formate, Locale.ENGLISH);
            Date resultDate = sdf.parse(Date);


            result = stf.format(resultDate);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Maps each character to a new one by code value: codes 51 to 69 add 7, codes 71 to 89 add 9,
     * and all others (including 50 and 70) add their own code modulo the password length. Example
     * "A1" (length 2): 'A' 65 becomes 72 'H', '1' 49 becomes 49 + 1 = 50 '2', giving "H2". An
     * empty string returns empty; null throws.
     */
    public String EncptPassword(String password) {
        char[] pass = password.toCharArray();
        char[] pass1 = new char[password.length()];
        for (int i = 0; i < pass.length; i++) {
            if (pass[i] > 50 && pass[i] < 70)
                pass1[i] = (char) (pass[i] + 7);
            else if (pass[i] > 70 && pass[i] < 90)
                pass1[i] = (char) (pass[i] + 9);
            else
                pass1[i] = (char) (pass[i] + (pass[i] % password.length()));
        }
        return String.valueOf(pass1);
    }


    /**
     * Creates a single folder with mkdir, so the parent must already exist; failures are silently
     * ignored.
     */
    public void CreateDirecory(String path, String folder_name) {
        try {
            File file = new File(path, folder_name);
            if (!file.exists())
                file.mkdir();
        } catch (Exception ex) {

        }
    }

    /**
     * Lazy singleton accessor; later calls only replace context, so the helper and preference
     * objects set in the constructor stay tied to the first Activity.
     */
    public static SingleTone getSingleTone(Activity activity) {
        if (singleTone == null)
            singleTone = new SingleTone(activity);
        else
            singleTone.context = activity;
        return singleTone;
    }


    /**
     * Formats the current time with the given pattern in English locale; an invalid pattern yields
     * an empty string.
     */
    public String DataFormate(String Date_Format) {
        String Data = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(Date_Format, Locale.ENGLISH);

            Data = sdf.format(new Date());
        } catch (Exception e) {
            System.out.println("There is Error To get Date with Specific DateFormate Check the Extra Method with [GetSpecificDateFormate] Method Name......");
        }
        return Data;
    }

    /**
     * Order matters: MarketOffers must exist before OffersImages is created inside it, because
     * CreateDirecory uses mkdir and will not create missing parents. The places folder goes under
     * the app's private files directory.
     */
    public void CheckFoldersCreation() {
        //create MarketOffers folder if not found
        CreateDirecory("sdcard", "MarketOffers");

        //create folders for showing offers
        CreateDirecory("sdcard/MarketOffers", "OffersImages");

        MakeFolders(context, "places");

    }

    /**
     * Sends one text message with no sent or delivery callbacks, so the caller gets no result
     * either way.
     */
    public void SendSMS(String mobilNo, String Message) {
        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(mobilNo, null, Message, null, null);
    }


    /**
     * Unlike CreateDirecory, uses mkdirs, so nested names such as "a/b" are created with all their
     * parents under the app's files directory.
     */
    public void MakeFolders(Context context, String directory) {
        try {
            ContextWrapper cw = new ContextWrapper(context);
            File directory_app = cw.getFilesDir();
            File file2 = new File(directory_app, directory);
            if (!file2.exists()) {
                file2.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void MakeDirectories(String path, String folder_name) {
        try {
            File file = new File(path, folder_name);
            if (!file.exists())
                file.mkdir();
        } catch (Exception ex) {

        }
    }

    /**
     * Loads the image at the given path if the file exists, otherwise returns the bundled
     * paymentvoucher drawable; an exception returns null.
     */
    public Bitmap GetPhotoFromExternalStorage(String photoPath) {
        File file1 = null;
        Bitmap UserImage = null;
        try {
            file1 = new File(photoPath);
            if (file1.exists()) {
                BitmapDrawable photoDrawable = new BitmapDrawable(context.getResources(), photoPath);
                UserImage = photoDrawable.getBitmap();
            } else {
                UserImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.paymentvoucher);
            }
        } catch (Exception ex) {

        }
        return UserImage;
    }

    /**
     * getDir places the folder in the app's private storage and creates it if absent; decodeFile
     * returns null when the photo is missing or cannot be decoded.
     */
    public Bitmap GetPhotoFromInternalStorage(String Path, String PhotoName) {
        Bitmap UserImage = null;
        try {
            ContextWrapper cw = new ContextWrapper(context);
            File directory = cw.getDir(Path, Context.MODE_PRIVATE);
            File file = new File(directory.getAbsolutePath(), PhotoName);
            UserImage = BitmapFactory.decodeFile(file.getPath());
        } catch (Exception ex) {

        }
        return UserImage;
    }


    /**
     * Replaces the file at path with a full-quality JPEG, then marks the offer whose OID equals
     * image_name as downloaded: State 0 sets photo_download_stat, State 1 sets
     * Hphoto_download_stat, any other value only writes the file. Because the update comes after
     * the write inside the same try, a failed write leaves the flag unset.
     */
    public void SaveToExternalStorage(Bitmap Image, String path, String image_name, int State) {
        try {
            File file = new File(path);
            file.delete();
        } catch (Exception ex) {

        }

        try {
            File file = null;
            file = new File(path);
            FileOutputStream out = new FileOutputStream(file);
            Image.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            if (Image != null) {

                if (State == 0)
                    dataBaseHelper.InsertMethod("Update OFFERS set photo_download_stat='1' where OID=" + image_name);

                if (State == 1)
                    dataBaseHelper.InsertMethod("Update OFFERS set Hphoto_download_stat='1' where OID=" + image_name);

            }
        } catch (Exception e) {

        }
    }

    /**
     * Same write as SaveToExternalStorage, but the offer row is matched by photo name: O_PhotoName
     * when PhotoState is 0, O_HPhotoName when it is 1.
     */
    public void SaveToExternalStorage1(Bitmap Image, String path, String photoname, int PhotoState) {

        try {
            File file = new File(path);
            file.delete();
        } catch (Exception ex) {

        }
        try {
            File file = null;
            file = new File(path);
            FileOutputStream out = new FileOutputStream(file);
            Image.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            if (Image != null) {
                if (PhotoState == 0)
                    dataBaseHelper.InsertMethod("Update OFFERS set photo_download_stat='1' where O_PhotoName='" + photoname + "'");

                if (PhotoState == 1)
                    dataBaseHelper.InsertMethod("Update OFFERS set Hphoto_download_stat='1' where O_HPhotoName='" + photoname + "'");

            }
        } catch (Exception ex) {

        }

    }

    /**
     * Writes the JPEG as PhotoName inside the private directory named Path, then flags the offer
     * whose OID equals image_name, using the same State values as SaveToExternalStorage.
     */
    public void SaveToInternalStorage(Bitmap bitmapImage, String Path, String PhotoName, String image_name, int State) {
        try {
            ContextWrapper cw = new ContextWrapper(context);

            File directory = cw.getDir(Path, Context.MODE_PRIVATE);
            File file = null;
            file = new File(directory.getAbsolutePath(), PhotoName);
            FileOutputStream out = new FileOutputStream(file);
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();

            if (State == 0)
                dataBaseHelper.InsertMethod("Update OFFERS set photo_download_stat='1' where OID=" + image_name);

            if (State == 1)
                dataBaseHelper.InsertMethod("Update OFFERS set Hphoto_download_stat='1' where OID=" + image_name);

        } catch (Exception e) {

        }
    }

    /**
     * Internal-storage save where PhotoName is both the file name and the value matched against
     * O_PhotoName or O_HPhotoName, chosen by PhotoState 0 or 1.
     */
    public void SaveToInternalStorage1(Bitmap bitmapImage, String Path, String PhotoName, int PhotoState) {
        try {
            ContextWrapper cw = new ContextWrapper(context);

            File directory = cw.getDir(Path, Context.MODE_PRIVATE);
            File file = null;
            file = new File(directory.getAbsolutePath(), PhotoName);
            FileOutputStream out = new FileOutputStream(file);
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();

            if (PhotoState == 0)
                dataBaseHelper.InsertMethod("Update OFFERS set photo_download_stat='1' where O_PhotoName='" + PhotoName + "'");

            if (PhotoState == 1)
                dataBaseHelper.InsertMethod("Update OFFERS set Hphoto_download_stat='1' where O_HPhotoName='" + PhotoName + "'");
        } catch (Exception e) {

        }
    }


    public void SavImagve(Bitmap bitmapImage) {
    }

    /**
     * Reads mainlogo.PNG from the private places directory, falling back to the bundled noheader
     * drawable when it is absent.
     */
    public Bitmap GetPhoto1() {
        Bitmap UserImage = null;
        try {
            ContextWrapper cw = new ContextWrapper(context);

            File directory = cw.getDir("places", Context.MODE_PRIVATE);

            File file = new File(directory.getAbsolutePath(), "mainlogo.PNG");
            if (file.exists())
                UserImage = BitmapFactory.decodeFile(file.getPath());
            else
                UserImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.noheader);
        } catch (Exception ex) {

        }
        return UserImage;
    }

    /**
     * Reads resprofileicon.PNG from the app's files directory, falling back to the bundled
     * paymentvoucher drawable.
     */
    public Bitmap GetPhoto() {
        Bitmap UserImage = null;
        try {
            ContextWrapper cw = new ContextWrapper(context);

            File directory = cw.getFilesDir();

            File file = new File(directory.getAbsoluteFile() + "/resprofileicon.PNG");
            if (file.exists())
                UserImage = BitmapFactory.decodeFile(file.getPath());
            else
                UserImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.paymentvoucher);
        } catch (Exception ex) {

        }
        return UserImage;
    }


    /**
     * Returns a 256x256 ARGB bitmap with the source scaled to fill the whole square and clipped to
     * a circle; a non-square source is stretched, not cropped. The circle centre is (255/2, 255/2)
     * = 127.5 and its radius 256/2 = 128.
     */
    public Bitmap GetRoundShapt(Bitmap getbitmap) {
        Bitmap getbitmap1 = null;
        try {
            int width = 256;
            int height = 256;
            Paint paint;
            getbitmap1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(getbitmap1);
            paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            Path shape = new Path();
            shape.addCircle(((float) width - 1) / 2, ((float) height - 1) / 2, (Math.min(((float) width), ((float) height)) / 2), Path.Direction.CCW);

            canvas.clipPath(shape);
            canvas.drawBitmap(getbitmap, new Rect(0, 0, getbitmap.getWidth(), getbitmap.getHeight()), new Rect(0, 0, width, height), null);
        } catch (Exception ex) {

        }
        return getbitmap1;
    }

    /**
     * Renders each PDF page to its own white-backed bitmap and returns them in page order; if
     * opening or rendering fails, the pages finished so far are returned.
     */
    public ArrayList<Bitmap> pdfToBitmap(File pdfFile) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        try {
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY));
            final int pageCount = renderer.getPageCount();
            for (int i = 0; i < pageCount; i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // Page sizes are in points (1/72 inch), and densityDpi / 72 is integer division:
                // at 420 dpi the factor is 5, so a 612-point-wide page becomes 3060 pixels.
                Bitmap bitmap = Bitmap.createBitmap(context.getResources().getDisplayMetrics().densityDpi / 72 * page.getWidth(), context.getResources().getDisplayMetrics().densityDpi / 72 * page.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bitmap, 0, 0, null);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                bitmaps.add(bitmap);

                // close the page
                page.close();
            }
            renderer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmaps;
    }

    public void checkPermission() {
        // PERMISSION_GRANTED is 0 and a denial is -1, so the sum of the seven checks differs from
        // 0 as soon as any one is denied; two denials give -2.
        if ((ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                + ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                + ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS)
                + ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS)
                + ContextCompat.checkSelfPermission(context, Manifest.permission.DELETE_PACKAGES)
                + ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS)
                + ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) != PackageManager.PERMISSION_GRANTED) {
            // Both branches make a request on Android M and above; on older versions nothing is
            // requested here. The two arrays differ: only the second includes RECORD_AUDIO.
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.INTERNET)
                    || ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.READ_PHONE_STATE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.SEND_SMS)
                    || ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.RECEIVE_SMS)
                    || ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.DELETE_PACKAGES)
                    || ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.READ_SMS)
                    || ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.READ_PHONE_STATE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.BLUETOOTH_ADMIN)
                    || ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.BLUETOOTH)
                    || ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.BLUETOOTH_PRIVILEGED)) {

                // Called when user has previously denied the permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Results arrive asynchronously in the Activity's onRequestPermissionsResult
                    // with MULTIPLE_PERMISSIONS as the request code.
                    context.requestPermissions(
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.INTERNET,
                                    Manifest.permission.RECEIVE_SMS,
                                    Manifest.permission.DELETE_PACKAGES,
                                    Manifest.permission.READ_SMS,
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.BLUETOOTH_ADMIN,
                                    Manifest.permission.BLUETOOTH,
                                    Manifest.permission.BLUETOOTH_PRIVILEGED,
                                    Manifest.permission.SEND_SMS,
                            }, MULTIPLE_PERMISSIONS);
                }
            } else {
                // No rationale to show: request the permissions directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    context.requestPermissions(
                            new String[]{
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.INTERNET,
                                    Manifest.permission.READ_SMS,
                                    Manifest.permission.RECEIVE_SMS,
                                    Manifest.permission.BLUETOOTH_ADMIN,
                                    Manifest.permission.BLUETOOTH,
                                    Manifest.permission.BLUETOOTH_PRIVILEGED,
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.DELETE_PACKAGES,
                                    Manifest.permission.SEND_SMS,
                            }, MULTIPLE_PERMISSIONS);
                }

            }
        }
    }


}
