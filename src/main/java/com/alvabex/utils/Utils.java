/*
 * Static helpers that store and read string values in one private SharedPreferences file, and that
 * show AlertDialog popups. Each shorter popup overload fills in one more default and hands on to
 * the next, ending at the six-argument form. That way every popup is built in one place.
 */
package com.alvabex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * String settings and message popups.
 */
public class Utils {

    private static final String SETTING_NAME = "setting";

    public static void saveToSetting(String _value, String _key, Context _context) {
        // commit() writes synchronously on the calling thread, and its boolean result is dropped.
        _context.getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE).edit().putString(_key, _value).commit();
    }

    public static String getFromSetting(String _key, Context _context) {
        // A missing key reads back as an empty string, not null, so an unset key looks the same as
        // a stored empty value.
        return _context.getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE).getString(_key, "");
    }

    public static void showPopup(Activity _activity, String _message) {
        // Uses the default OK label.
        showPopup(_activity, _message, "Đồng ý");
    }

    public static void showPopup(Activity _activity, String _message, String _okText) {
        // No OK listener and no cancel button, so OK only closes the popup.
        showPopup(_activity, _message, _okText, null, null);
    }

    public static void showPopup(Activity _activity, String _message, String _okText,
                                 DialogInterface.OnClickListener _okListener, String _cancelText) {
        // Popups are cancelable by default.
        showPopup(_activity, _message, _okText, _okListener, _cancelText, true);
    }

    /**
     * Shows the message with an OK button and, when _cancelText is given, a cancel button that
     * only closes the popup; _cancelable lets the back key close it too.
     */
    public static void showPopup(Activity _activity, String _message, String _okText,
                                 DialogInterface.OnClickListener _okListener, String _cancelText, boolean _cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_activity)
                .setMessage(_message)
                .setPositiveButton(_okText, _okListener)
                .setCancelable(_cancelable);
        // Without cancel text, only the OK button is shown.
        if (_cancelText != null) {
            builder.setNegativeButton(_cancelText, null);
        }
        builder.show();
    }
}
