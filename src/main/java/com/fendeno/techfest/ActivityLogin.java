/*
 * Login screen that prefills the username and password saved in settings and checks that both
 * fields are non-empty. It then sends them through Controller.requestLogin. Its RequestListener
 * shows a progress indicator on begin and parses the JSON reply on success. An error code of 0
 * stores the access token in Constants.accessToken and saves the account as UserData under
 * "PREF_userdata", which ActivityDetailConnect reads. It also saves the entered credentials and
 * moves on to ActivityHome. The back key opens a confirmation popup instead of leaving directly.
 */
package com.fendeno.techfest;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.alvabex.utils.Utils;

import controller.Controller;
import controller.RequestListener;

import model.UserData;

import org.json.JSONObject;

import utils.AppUtils;
import utils.Constants;

public class ActivityLogin extends Activity {
    EditText etUsername, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        View btnLogin = findViewById(R.id.layout_button_login);
        View btnRegister = findViewById(R.id.layout_button_register);
        View btnForgetPass = findViewById(R.id.layout_button_forgetpass);

        String loginphonenumber = Utils.getFromSetting("PREF_LOGIN_USERNAME", this);
        String loginpassword = Utils.getFromSetting("PREF_LOGIN_PASSWORD", this);
        etUsername = (EditText) findViewById(R.id.ac_login_username);
        etPassword = (EditText) findViewById(R.id.ac_login_password);

        etUsername.setText(loginphonenumber);
        etPassword.setText(loginpassword);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty fields are rejected; a value made only of spaces passes this check.
                if (etUsername.getEditableText().toString().length() < 1 || etPassword.getEditableText().toString().length() < 1) {
                    AppUtils.showTip(ActivityLogin.this, "Bạn chưa nhập đủ thông tin");
                } else {
                    Controller loginController = new Controller(ActivityLogin.this);
                    loginController.requestLogin(etUsername.getEditableText().toString(), etPassword.getEditableText().toString(), new RequestListener() {
                        @Override
                        public void begin() {
                            AppUtils.showProgress(ActivityLogin.this);
                        }

                        @Override
                        public void success(Object response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                // getInt throws if "error" is missing or not numeric, which is
                                // caught below.
                                int errorCode = jsonObject.getInt("error");
                                // The response carries the access token, so only the error code is logged
                                AppUtils.showLog("JSON requestLogin error: " + errorCode);
                                if (errorCode == 0) {
                                    JSONObject jsonData = jsonObject.getJSONObject("data");
                                    Constants.accessToken = jsonData.getString("access_token");
                                    JSONObject jsonAccount = jsonData.getJSONObject("account");
                                    Gson gson = new Gson();
                                    // Gson maps the fields of the account object onto UserData,
                                    // and the result is saved for other screens to read.
                                    UserData userData = gson.fromJson(String.valueOf(jsonAccount), UserData.class);
                                    AppUtils.saveObjectToSetting(userData, "PREF_userdata", ActivityLogin.this);
                                    AppUtils.showTip(ActivityLogin.this, "Đăng nhập thành công");
                                    Intent intent = new Intent(ActivityLogin.this, ActivityHome.class);
                                    startActivity(intent);
                                    finish();
                                    // finish only schedules the activity to close, so the fields
                                    // can still be read here to save the credentials that worked.
                                    Utils.saveToSetting(etUsername.getEditableText().toString(), "PREF_LOGIN_USERNAME", ActivityLogin.this);
                                    Utils.saveToSetting(etPassword.getEditableText().toString(), "PREF_LOGIN_PASSWORD", ActivityLogin.this);
                                } else {
                                    Utils.showPopup(ActivityLogin.this, "Đăng nhập không thành công. Vui lòng kiểm tra lại dữ liệu", "Đồng ý");
                                }
                            } catch (Exception ex) {
                                AppUtils.showLog("ERROR requestRegister: " + ex.getMessage());
                                ex.printStackTrace();
                            }
                            // Placed after the try/catch so the progress indicator is dismissed
                            // after a successful login, a non-zero error code or a parsing
                            // failure.
                            AppUtils.dismissProgress();
                        }

                        @Override
                        public void fail(String message) {
                            // A failed request only dismisses the progress indicator and shows no
                            // message.
                            AppUtils.dismissProgress();
                        }
                    });
                }
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityLogin.this, ActivityRegister.class);
                startActivity(intent);
            }
        });
        btnForgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key consumes it, so the activity closes only through the
        // popup's confirm button; other keys go to the default handling.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Utils.showPopup(ActivityLogin.this, "Bạn có chắc chắn muôn thoát?", "Đồng ý", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, "Hủy", true);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
