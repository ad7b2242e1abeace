package com.fendeno.techfest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import eventapi.EventApiServer;

import java.util.function.BooleanSupplier;

import model.UserData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import utils.AppUtils;
import utils.Constants;

/**
 * Starts the stand-in event API on a free loopback port for each test and points Controller at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected EventApiServer api;
    protected String apiUrl;

    @Before
    public void startApi() throws Exception {
        api = new EventApiServer("stubs/eventdata.json");
        apiUrl = api.start(0);
        System.setProperty("techfest.api", apiUrl);
        Constants.accessToken = "";
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** Runs the main looper until the condition holds, as Volley answers on it. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Presses OK on the latest popup; the popup hands the click on through the main looper. */
    protected static void clickOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected JsonObject call(String path, String body) {
        return api.answer(path, JsonParser.parseString(body).getAsJsonObject());
    }

    protected void register(String phone, String password, int type) {
        call("/account/register", "{name:'Hoa',password:'" + password + "',phone_number:'" + phone
                + "',email:'hoa@mail.example',type:" + type + "}");
    }

    /** Registers and signs in as the app does after a good login: token and stored user. */
    protected UserData signIn(int type) {
        register("0988000111", "secret", type);
        JsonObject data = call("/account/login", "{phone_number:'0988000111',password:'secret'}").getAsJsonObject("data");
        Constants.accessToken = data.get("access_token").getAsString();
        UserData user = new Gson().fromJson(data.get("account"), UserData.class);
        AppUtils.saveObjectToSetting(user, "PREF_userdata", application());
        return user;
    }

    protected static android.app.Application application() {
        return RuntimeEnvironment.getApplication();
    }

    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
