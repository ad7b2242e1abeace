/*
 * Collects registration details, checks them on the device, and sends them with
 * Controller.requestRegister. onCreate first binds the views and fills the user-type spinner, and
 * only then do clicks on the register button read the fields. The request reports back through a
 * RequestListener: begin shows a progress indicator, and success or fail dismisses it. When the
 * JSON reply has error 0, the phone and password are saved as login settings and a popup offers to
 * open ActivityLogin.
 */
package com.fendeno.techfest;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvabex.utils.Utils;

import controller.Controller;
import controller.RequestListener;

import java.util.ArrayList;
import java.util.List;

import model.CommonTypeData;

import org.json.JSONObject;

import utils.AppUtils;

public class ActivityRegister extends Activity {

    /**
     * These are bound in onCreate and read later by the click handler, so the lookups must stay
     * before the listener can fire.
     */
    EditText etUsername, etPhone, etMail, etPassword, etConfirmPassword;
    Spinner spUserType;
    View btnRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);


        TextView tvTitle = (TextView) findViewById(R.id.title_text);
        tvTitle.setText("ĐĂNG KÝ TÀI KHOẢN");

        ImageView imgBack = (ImageView) findViewById(R.id.title_button_back);
        // Finishing returns the user to whatever screen launched registration.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etUsername = (EditText) findViewById(R.id.ac_register_username);
        etPhone = (EditText) findViewById(R.id.ac_register_phone);
        etMail = (EditText) findViewById(R.id.ac_register_email);
        etPassword = (EditText) findViewById(R.id.ac_register_password);
        etConfirmPassword = (EditText) findViewById(R.id.ac_register_confirmpassword);
        spUserType = (Spinner) findViewById(R.id.ac_register_usertype);
        btnRegister = findViewById(R.id.layout_button_register);

        // Spinner Drop down elements
        List<CommonTypeData> categories = new ArrayList<CommonTypeData>();
        // The numeric value of the chosen item (1, 2 or 3) is what gets sent as userType. The
        // label is only for display.
        categories.add(new CommonTypeData("Startup",1));
        categories.add(new CommonTypeData("Investor", 2));
        categories.add(new CommonTypeData("Other", 3));

        // Creating adapter for spinner
        ArrayAdapter<CommonTypeData> dataAdapter = new ArrayAdapter<CommonTypeData>(this,
                android.R.layout.simple_spinner_item, categories);

        // Drop down layout style
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spUserType.setAdapter(dataAdapter);

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // These are final so the asynchronous success callback can still use the phone
                    // and password after the click has returned.
                    final String strUserName = etUsername.getEditableText().toString();
                    final String strPhone = etPhone.getEditableText().toString();
                    final String strMail = etMail.getEditableText().toString();
                    final String strPassword = etPassword.getEditableText().toString();
                    final String strConfirmPassword = etConfirmPassword.getEditableText().toString();
                    // The cast holds because the adapter holds only CommonTypeData items.
                    CommonTypeData selected = (CommonTypeData) spUserType.getSelectedItem();
                    final int userType = selected.getValue();

                    // Each of the four fields needs at least 2 characters; for example, a
                    // one-letter username stops here with a tip and sends nothing. The
                    // confirmation field has no length check of its own and is checked only by the
                    // equality test below.
                    if(strUserName.length() < 2
                            || strPhone.length() < 2
                            || strMail.length() < 2
                            || strPassword.length() < 2){
                        AppUtils.showTip(ActivityRegister.this, "Vui lòng nhập đủ thông tin");
                    }else if(!strPassword.equals(strConfirmPassword)){
                        AppUtils.showTip(ActivityRegister.this, "Xác nhận mật khẩu chưa đúng. Vui lòng kiểm tra lại dữ liệu");
                    }else{
                        Controller controller = new Controller(ActivityRegister.this);
                        controller.requestRegister(strUserName, strPassword, strPhone, strMail, userType, new RequestListener() {
                            @Override
                            public void begin() {
                                // The progress indicator shown here is dismissed both in success,
                                // after parsing, and in fail.
                                AppUtils.showProgress(ActivityRegister.this);
                            }

                            @Override
                            public void success(Object data) {
                                try{
                                    AppUtils.showLog("JSON requestRegister: " + data.toString());
                                    JSONObject res = new JSONObject(data.toString());
                                    // getInt throws if "error" is missing or not numeric. The
                                    // catch below then logs it, and the progress indicator is
                                    // still dismissed.
                                    int error = res.getInt("error");

                                    if(error == 0){
                                        // The phone number, not the username field, is stored
                                        // under the login-username key.
                                        Utils.saveToSetting(strPhone, "PREF_LOGIN_USERNAME", ActivityRegister.this);
                                        Utils.saveToSetting(strPassword, "PREF_LOGIN_PASSWORD", ActivityRegister.this);

                                        Utils.showPopup(ActivityRegister.this, "Đăng kí thành công. Bạn có muốn tiếp tục đăng nhập",
                                                "Đồng ý", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent = new Intent(getApplicationContext(), ActivityLogin.class);
                                                        // With CLEAR_TOP, if ActivityLogin is already in the
                                                        // task, the activities above it, including this one,
                                                        // are removed and it is brought to the front.
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        intent.putExtra("EXIT", true);
                                                        startActivity(intent);
                                                    }
                                                }, "Đóng");
                                    }else{
                                        // Every non-zero error code gets this same popup, and
                                        // nothing is saved.
                                        Utils.showPopup(ActivityRegister.this, "Đăng kí không thành công. Vui lòng kiểm tra lại dữ liệu", "Đồng ý");
                                    }

                                }catch(Exception ex){
                                    AppUtils.showLog( "ERROR requestRegister: " +  ex.getMessage());
                                    ex.printStackTrace();
                                }
                                // This sits after the try/catch so that a reply that fails to
                                // parse still clears the progress indicator.
                                AppUtils.dismissProgress();
                            }

                            @Override
                            public void fail(String message) {
                                // The failure message is ignored. Only the progress indicator is
                                // cleared, and the user stays on the form.
                                AppUtils.dismissProgress();
                            }
                        });
                    }

                }catch(Exception ex){
                    // This catches exceptions raised while the click runs, before or during the
                    // start of the request.
                    ex.printStackTrace();
                }

            }
        });

    }

}
