/*
 * Static Android helpers: store an object as Gson JSON in private SharedPreferences and read it
 * back as UserData, normalize null-like strings, show one shared progress dialog, build a
 * pipe-separated device description, launch or detect apps by package name, and scale bitmaps
 * while keeping their aspect ratio. The progress dialog lives in one static field that
 * showProgress and dismissProgress share. The countdown timer is an instance field, so starting
 * and stopping it must go through the same AppUtils object.
 */
package utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import model.UserData;

public class AppUtils {

    /**
     * Shared by every caller: showProgress reuses it while it is visible, and dismissProgress
     * hides it, but it is never set back to null.
     */
    private static ProgressDialog progressDialog;

    CountDownTimer countDownTimer;

    public static void saveObjectToSetting(Object _value, String _key, Context ac)
    {
        try {
            // The same key names both the preferences file and the entry inside it, so each key
            // gets its own file; getObjectFromSetting relies on this pairing.
            SharedPreferences mPrefs = ac.getSharedPreferences(_key, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = mPrefs.edit();
            Gson gson = new Gson();
            String json = gson.toJson(_value);
            prefsEditor.putString(_key, json);
            // commit writes synchronously; any failure while serializing or writing is only
            // printed, so callers get no signal that nothing was saved.
            prefsEditor.commit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static UserData getObjectFromSetting(String _key, Context ac)
    {
        UserData obj =null;
        try {
            SharedPreferences mPrefs = ac.getSharedPreferences(_key, Context.MODE_PRIVATE);

            Gson gson = new Gson();
            // A missing entry yields an empty string, which Gson turns into null, so callers must
            // null-check the result.
            String json = mPrefs.getString(_key, "");
            obj = gson.fromJson(json, UserData.class);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return obj;

    }

    public static boolean isNumeric(String value) {
        boolean isRet;
        try
        {
            // Accepts anything Java parses as a double, such as " 1.5 ", "1e3" or "NaN"; a null
            // value throws NullPointerException, which is not caught here.
            Double.parseDouble(value);
            isRet=true;
        }
        catch (NumberFormatException e)
        {
            isRet=false;
        }

        return isRet;
    }

    public void createCountdownTimer(long timeToCountdownInMilisecond, final TextView tvDisplay){
        // Cancelling any previous timer first keeps at most one countdown per AppUtils instance
        // writing to a view.
        stopCountdownTimer();
        // ticks once per second
        countDownTimer=new CountDownTimer(timeToCountdownInMilisecond, 1000) {

            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4999 ms left shows 4.
                tvDisplay.setText("seconds remaining: " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                tvDisplay.setText("done!");
            }

        }.start();

    }

    public void stopCountdownTimer(){
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static String validateString(String _stringToValidate){
        String strOut="";

        // Both a real null and the four-letter text "null" map to an empty string; any other
        // value, including "" or "NULL", passes through unchanged.
        if(_stringToValidate==null||_stringToValidate.equals("null")){
            strOut="";
        }
        else{
            strOut=_stringToValidate;
        }

        return strOut;
    }
    public static String validateStringByKhongXacDinh(String _stringToValidate){
        String strOut="";

        // Same rule as validateString, but null-like input becomes a fixed placeholder text
        // instead of an empty string.
        if(_stringToValidate==null||_stringToValidate.equals("null")){
            strOut="Không xác định";
        }
        else{
            strOut=_stringToValidate;
        }

        return strOut;
    }


    public static void showProgress(Context context) {
        showProgress(context, "Please wait", "progressing");
    }

    /**
     * Hien thi Dialog Progress . Ban can truyen vao view this
     * @param context
     * @param title
     * @param message
     */
    public static void showProgress(Context context, String title, String message){
        try {
            // If a dialog is already visible, its text is updated in place, so repeated calls do
            // not stack dialogs; ProgressDialog.show needs a context that can host a window, such
            // as an Activity, and any failure is only printed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setTitle(title);
                progressDialog.setMessage(message);
            } else {
                progressDialog = ProgressDialog.show(context, title, message);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * An Dialog progress
     */
    public static void dismissProgress() {
        // Does nothing when no dialog was ever shown or when it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static String getStringDeviceInfo() {
        String strDeviceInfo="";
        try {
            String kernelVersion = URLEncoder.encode(System.getProperty("os.version"), "utf-8");
            String FINGERPRINT = URLEncoder.encode(android.os.Build.FINGERPRINT, "utf-8");
            String BRAND = URLEncoder.encode(android.os.Build.BRAND, "utf-8");
            String HARDWARE = URLEncoder.encode(android.os.Build.HARDWARE, "utf-8");
            String MODEL = URLEncoder.encode(android.os.Build.MODEL, "utf-8");
            String PRODUCT = URLEncoder.encode(android.os.Build.PRODUCT, "utf-8");
            String MANUFACTURER = URLEncoder.encode(android.os.Build.MANUFACTURER, "utf-8");
            String DEVICE = URLEncoder.encode(android.os.Build.DEVICE, "utf-8");
            // Each value is URL-encoded first, so a "|" inside a value becomes %7C and the eight
            // fields stay splittable on the pipe; if UTF-8 encoding were rejected, an empty string
            // is returned.
            strDeviceInfo=FINGERPRINT+"|"+MODEL+"|"+MANUFACTURER+"|"+BRAND+"|"+DEVICE+"|"+PRODUCT+"|"+HARDWARE+"|"+kernelVersion;

        }
        catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return strDeviceInfo;
    }

    /**
     * Open app
     * @param _packageName
     */
    public void openAppByPackageName(Context _context,String _packageName){
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry; in that case nothing happens.
        Intent launchIntent = _context.getPackageManager().getLaunchIntentForPackage(_packageName);
        if (launchIntent != null) {
            _context.startActivity(launchIntent);
        }
    }

    public static String getStringResourceByID(Context _context, int id){
        return _context.getResources().getString(id);
    }

    public static void showLog(String _msg){
        Log.d("LOG",_msg);
    }

    public static void showTip( Activity activity, String _msg){
       Toast.makeText(activity, _msg, Toast.LENGTH_SHORT).show();
    }

    /*
    Mở app da cài đặt
    @param _activity: activity dang hien thi
    @packageName: ten package can mo
     */
    public static void startAppInstalled(Activity _activity,String packageName){
        Intent mIntent = _activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (mIntent != null) {
            _activity.startActivity(mIntent);
        }

    }
    /*
    kiem tra app da duoc cai dat
    @param context: activity dang hien thi
    @packageName: goi app can mo
     */
    public static boolean checkIsAppInstalled(Context context,String packageName){
        // Detection goes through the launch intent, so an installed package with no launcher
        // activity reports false.
        Intent mIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (mIntent != null) {
            return true;
        } else {
            return false;
        }
    }

    /*
    Scale hinh anh theo chieu rong
     */
    public static Bitmap scaleToFitWidth(Bitmap bitmap, int width)
    {
        // Example: a 200x100 bitmap scaled to width 400 gives factor 2.0 and height 200; the cast
        // truncates fractional heights.
        float factor = width / (float) bitmap.getWidth();
        return Bitmap.createScaledBitmap(bitmap, width, (int) (bitmap.getHeight() * factor), true);

    }

    public static Bitmap scaleToFitHeight(Bitmap bitmap, int height)
    {
        // Mirror of scaleToFitWidth: a 300x600 bitmap scaled to height 300 gives factor 0.5 and
        // width 150.
        float factor = height / (float) bitmap.getHeight();
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * factor), height, true);

    }

}
