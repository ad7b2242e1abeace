/*
 * Builds three modal dialogs from inflated layouts: a three-way user-type picker, a single-field
 * text editor and a password change form. The first two pass their result to the caller as a
 * string through InterfacePopupWithParams.onButtonClickOk. The password form validates its fields
 * locally, sends the request through Controller and, on a zero error code, stores the new
 * password. The picker and the password form both read the UserData that AppUtils stored under
 * "PREF_userdata": the picker uses it to preselect a choice, and the form requires that it exists
 * before sending.
 */
package utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fendeno.techfest.R;
import com.alvabex.utils.Utils;

import controller.Controller;
import controller.InterfacePopupWithParams;
import controller.RequestListener;

import model.UserData;

import org.json.JSONObject;

public class PopupUtils {
    /**
     * Shows a non-cancelable dialog with three radio buttons and reports the chosen type as "1",
     * "2" or "3"; the negative button closes it without calling the listener.
     */
    public void showPopupUserType(String _popupTitle, final Activity _activity, final InterfacePopupWithParams _listener) {
        View mView = LayoutInflater.from(_activity).
                inflate(R.layout.layout_popup_usertype, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(
                _activity);
        alertDialogBuilderUserInput.setView(mView);

        TextView tvTitle = (TextView) mView.findViewById(R.id.dialogTitle);
        final RadioButton rbStartup = (RadioButton) mView.findViewById(R.id.popup_rbstartup);
        final RadioButton rbInvester = (RadioButton) mView.findViewById(R.id.popup_rbinvester);
        final RadioButton rbOther = (RadioButton) mView.findViewById(R.id.popup_rbother);

        tvTitle.setText(_popupTitle);
        //set gia tri tu setting
        UserData userData= AppUtils.getObjectFromSetting("PREF_userdata",_activity);
        // With no stored UserData, no button is preselected; any stored type other than 1 or 2
        // selects the third option, so type 0 or 5 shows as the third choice.
        if(userData!=null){
            //1:startup; 2:invester; 3:orther
            if(userData.getType()==1){
                rbStartup.setChecked(true);
            }
            else if(userData.getType()==2){
                rbInvester.setChecked(true);
            }
            else{
                rbOther.setChecked(true);
            }
        }

        // setCancelable(false) blocks the back key and outside touches, so the dialog closes only
        // through its two buttons.
        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                try {
                                    // Defaults to 1, so pressing OK with nothing checked (possible
                                    // when no UserData was stored) still reports "1".
                                    int selectedValue=1;

                                    if(rbStartup.isChecked()){
                                        selectedValue=1;
                                    }
                                    else if(rbInvester.isChecked()){
                                        selectedValue=2;
                                    }
                                    else if(rbOther.isChecked()){
                                        selectedValue=3;
                                    }

                                    // The int is sent as text, so 2 becomes "2"; exceptions from
                                    // the listener are printed and swallowed.
                                    _listener.onButtonClickOk(selectedValue+"");
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        })
                .setNegativeButton("Hủy",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });
        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput
                .create();
        alertDialogAndroid.show();
    }

    /**
     * Prefills the field with _valueEdit and, on OK, passes the edited text to the listener
     * unchanged and untrimmed.
     */
    public void showPopupInputEdit(String _popupTitle, String _valueEdit, final Activity _activity, final InterfacePopupWithParams _listener) {
        View mView = LayoutInflater.from(_activity).
                inflate(R.layout.layout_popup_input, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(
                _activity);
        alertDialogBuilderUserInput.setView(mView);

        TextView tvTitle = (TextView) mView.findViewById(R.id.dialogTitle);
        final EditText tvInput = (EditText) mView.findViewById(R.id.popup_input_input);
        tvInput.setText(_valueEdit);
        tvTitle.setText(_popupTitle);

        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                try {
                                    // Empty text only shows a toast; AlertDialog buttons dismiss
                                    // the dialog after the click by default, so the dialog still
                                    // closes and the listener is not called. A single space counts
                                    // as input.
                                    if (tvInput.getEditableText().toString().length() < 1) {
                                        AppUtils.showTip(_activity, "Vui lòng nhập đủ thông tin");
                                    } else {
                                            _listener.onButtonClickOk(tvInput.getEditableText().toString());
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        })
                .setNegativeButton("Hủy",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });
        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput
                .create();
        alertDialogAndroid.show();
    }

    /**
     * Collects the old, new and confirmed passwords and runs the change through Controller, with
     * progress and result popups; nothing is returned to the caller.
     */
    public void showPopupChangePassword( final Activity _activity) {
        View mView = LayoutInflater.from(_activity).
                inflate(R.layout.layout_popup_changepass, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(
                _activity);
        alertDialogBuilderUserInput.setView(mView);

        TextView tvTitle = (TextView) mView.findViewById(R.id.dialogTitle);
        final EditText tvOldPass = (EditText) mView.findViewById(R.id.popup_changepass_oldpass);
        final EditText tvNewPass = (EditText) mView.findViewById(R.id.popup_changepass_newpass);
        final EditText tvConfirmNewPass = (EditText) mView.findViewById(R.id.popup_changepass_confirmnewpass);

        tvTitle.setText("ĐỔI MẬT KHẨU");

        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                try {
                                    // Checks run in order: old and new must be non-empty, then new
                                    // must equal the confirmation, so an empty confirmation fails
                                    // the equality check rather than this one.
                                    if (tvOldPass.getEditableText().toString().length() < 1 || tvNewPass.getEditableText().toString().length() < 1) {
                                        AppUtils.showTip(_activity, "Vui lòng nhập đủ thông tin");
                                    } else {
                                        if (!tvNewPass.getEditableText().toString().equals(tvConfirmNewPass.getEditableText().toString())) {
                                            AppUtils.showTip(_activity, "Xác nhận mật khẩu chưa đúng. Vui lòng kiểm tra lại dữ liệu");
                                        } else {
                                            // The stored UserData is only checked for presence;
                                            // none of its fields are sent with the request.
                                            UserData userData = AppUtils.getObjectFromSetting("PREF_userdata", _activity);
                                            if (userData != null) {
                                                Controller controller = new Controller(_activity);
                                                // The listener's callbacks run after this click
                                                // handler has returned, so the success branch reads
                                                // the new-password field when the response arrives,
                                                // not when OK was pressed.
                                                controller.requestChangePassword(tvOldPass.getEditableText().toString(), tvNewPass.getEditableText().toString(), new RequestListener() {
                                                    @Override
                                                    public void begin() {
                                                        AppUtils.showProgress(_activity);
                                                    }

                                                    @Override
                                                    public void success(Object response) {
                                                        try {
                                                            AppUtils.showLog("JSON requestChangePassword: " + response.toString());
                                                            JSONObject objResponse = new JSONObject(response.toString());
                                                            // The response must be a JSON object with an integer
                                                            // "error" field; 0 means success and any other value
                                                            // shows the failure popup. A missing field or a
                                                            // non-JSON body throws into the catch, which only
                                                            // logs.
                                                            int errorCode = objResponse.getInt("error");
                                                            if (errorCode == 0) {
                                                                Utils.showPopup(_activity, "Đổi mật khẩu thành công.");
                                                                //update password
                                                                Utils.saveToSetting(tvNewPass.getEditableText().toString(), "PREF_LOGIN_PASSWORD", _activity);

                                                            } else {
                                                                Utils.showPopup(_activity, "Đổi mật khẩu không thành công. Vui lòng kiểm tra lại dữ liệu", "Đồng ý");
                                                            }
                                                        } catch (Exception e) {
                                                            AppUtils.showLog("ERROR requestRegister: " + e.getMessage());
                                                            e.printStackTrace();
                                                        }
                                                        // Placed after the try/catch so that the progress
                                                        // dialog shown in begin is dismissed even when
                                                        // parsing fails.
                                                        AppUtils.dismissProgress();
                                                    }

                                                    @Override
                                                    public void fail(String message) {
                                                        // A failed request only hides the progress dialog
                                                        // opened in begin.
                                                        AppUtils.dismissProgress();
                                                    }
                                                });
                                            } else {
                                                // Reached when no UserData is stored under
                                                // "PREF_userdata"; no request is sent.
                                                AppUtils.showTip(_activity, "Không thể thực hiện chức năng này. Vui lòng kiểm tra lại");

                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        })
                .setNegativeButton("Hủy",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });
        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput
                .create();
        alertDialogAndroid.show();
    }
}
