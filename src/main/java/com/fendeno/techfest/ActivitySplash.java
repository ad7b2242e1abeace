/*
 * At launch, loads a configuration object from the server and copies its fields into settings
 * under PREF_ keys. It then shows two greeting strings and, 4 seconds later, opens ActivityLogin.
 * The Controller and the RequestListener are shared between the first request and any retry: on
 * failure, a popup re-sends the same request with the same listener. A reply with a non-zero error
 * code only shows a popup and never moves on.
 */
package com.fendeno.techfest;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvabex.utils.Utils;

import controller.Controller;
import controller.RequestListener;

import org.json.JSONObject;

import utils.AppUtils;

public class ActivitySplash extends Activity {

    /**
     * These are bound before the request starts, so the success callback can fill them.
     */
    TextView tvGreeting, tvGreetingAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        try{
            // The fullscreen flag is applied after setContentView. If it fails, the failure is
            // only logged, and startup continues.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }catch(Exception ex){
            ex.printStackTrace();
        }

        tvGreeting = (TextView) findViewById(R.id.ac_splash_tvgreeting);
        tvGreetingAddress = (TextView) findViewById(R.id.ac_splash_tvgreetingaddress);

        // Final so the retry button in fail can call requestLoadConfig on the same instance.
        final Controller controller = new Controller(this);
        controller.requestLoadConfig(new RequestListener() {
            @Override
            public void begin() {

            }

            @Override
            public void success(Object data) {
                try{
                    AppUtils.showLog("JSON requestLoadConfig: " + data.toString());
                    JSONObject res = new JSONObject(data.toString());
                    int error = res.getInt("error");

                    if(error == 0){
                        // All ten values are read before any of them is saved. If any key is
                        // missing, the JSONException jumps to the catch and no settings are
                        // written.
                        JSONObject objData = res.getJSONObject("data");
                        String TechFest_id = objData.getString("_id");
                        String TechFest_hotline = objData.getString("hotline");
                        String TechFest_address = objData.getString("address");
                        String TechFest_url_connect = objData.getString("url_connect");
                        String TechFest_room_diagrams = objData.getString("room_diagrams");
                        double TechFest_latitude = objData.getDouble("latitude");
                        double TechFest_longitude = objData.getDouble("longitude");
                        String urlRegister = objData.getString("url_register");
                        String urlRegisterOther = objData.getString("url_register_other");
                        String urlBanner = objData.getString("url_banner");

                        //Save to setting
                        Utils.saveToSetting(TechFest_id, "PREF_TechFest_id", ActivitySplash.this);
                        Utils.saveToSetting(TechFest_hotline, "PREF_TechFest_hotline", ActivitySplash.this);
                        Utils.saveToSetting(TechFest_address, "PREF_TechFest_address", ActivitySplash.this);
                        Utils.saveToSetting(TechFest_url_connect, "PREF_TechFest_url_connect", ActivitySplash.this);
                        Utils.saveToSetting(TechFest_room_diagrams, "PREF_TechFest_room_diagrams", ActivitySplash.this);
                        // The coordinates are stored as strings by concatenation, for example 21.0
                        // becomes "21.0".
                        Utils.saveToSetting(TechFest_latitude+"", "PREF_TechFest_latitude", ActivitySplash.this);
                        Utils.saveToSetting(TechFest_longitude+"", "PREF_TechFest_longitude", ActivitySplash.this);
                        Utils.saveToSetting(urlRegister, "PREF_REGISTER", ActivitySplash.this);
                        Utils.saveToSetting(urlRegisterOther, "PREF_REGISTER_OTHER", ActivitySplash.this);
                        Utils.saveToSetting(urlBanner, "PREF_URLBANNER", ActivitySplash.this);


                        // The greetings are read after saving. If "greeting" is missing, the
                        // settings are already stored, but no navigation is scheduled, and the
                        // splash screen stays up.
                        String strGreeting = objData.getString("greeting");
                        String strGreetingAddress = objData.getString("greeting_address");
                        tvGreeting.setText(strGreeting);
                        tvGreetingAddress.setText(strGreetingAddress);

                        // After 4000 ms the runnable opens ActivityLogin and finishes the splash
                        // screen, so pressing Back does not return to it.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(ActivitySplash.this, ActivityLogin.class);
                                startActivity(intent);
                                finish();
                            }
                        },4000);


                    }else{
                        // This branch schedules no navigation and offers no retry.
                        Utils.showPopup(ActivitySplash.this, "Đăng nhập không thành công. Vui lòng kiểm tra lại dữ liệu", "Đồng ý");
                    }

                }catch(Exception ex){
                    AppUtils.showLog( "ERROR requestRegister: " +  ex.getMessage());
                    ex.printStackTrace();
                }
            }

            @Override
            public void fail(String message) {
                // The listener is saved first because inside the anonymous click listener below,
                // this would refer to the click listener instead. Each retry that fails opens a
                // new popup.
                final RequestListener listener = this;
                Utils.showPopup(ActivitySplash.this, "Không tải được cấu hình. Vui lòng thử lại", "Thử lại", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        controller.requestLoadConfig(listener);
                    }
                }, null);
            }
        });

    }


}
