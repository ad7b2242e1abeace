/*
 * Robolectric tests of the start flow: the splash screen loading the event config, the login
 * screen and the registration screen, each driven through its views against the test API. Steps
 * that wait on the server are awaited with waitFor or a popup check, while input refused locally
 * is read from the latest toast at once. The static helpers popupSays and set are also used by the
 * other tests. fillRegister builds a registration form whose only varying fields are the name and
 * the password confirmation.
 */
package com.fendeno.techfest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvabex.utils.Utils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import utils.AppUtils;
import utils.Constants;

public class SplashLoginRegisterTest extends AppTest {

    /**
     * True only while the latest AlertDialog is showing with exactly this message, so a dismissed
     * dialog does not count; String.valueOf avoids a null pointer when the dialog has no message.
     */
    static boolean popupSays(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
    }

    static void set(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Every form uses phone 0977000222 and password pw1234, so a second successful registration of
     * the same form is expected to be refused.
     */
    static ActivityRegister fillRegister(String name, String confirmation) {
        ActivityRegister activity = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        set(activity, R.id.ac_register_username, name);
        set(activity, R.id.ac_register_phone, "0977000222");
        set(activity, R.id.ac_register_email, "minh@mail.example");
        set(activity, R.id.ac_register_password, "pw1234");
        set(activity, R.id.ac_register_confirmpassword, confirmation);
        return activity;
    }

    @Test
    public void splashShowsGreetingSavesConfigAndOpensLoginAfter4s() throws Exception {
        final ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        final TextView greeting = splash.findViewById(R.id.ac_splash_tvgreeting);
        // The greeting is filled only once the config has arrived, so empty text means the load is
        // still running.
        waitFor(() -> greeting.getText().length() > 0);
        assertEquals("Chào mừng đến TechFest 2026", greeting.getText().toString());
        assertEquals("Trung tâm Hội nghị Quốc gia, Hà Nội",
                ((TextView) splash.findViewById(R.id.ac_splash_tvgreetingaddress)).getText().toString());
        assertEquals("https://connect.eventapp.example/", Utils.getFromSetting("PREF_TechFest_url_connect", splash));
        // Advancing the paused main looper by 3900 ms and then by 200 ms more places the start of
        // the login screen between 3.9 s and 4.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        next(splash, ActivityLogin.class);
    }

    @Test
    public void refusedConfigShowsTheServersMessageAndStays() throws Exception {
        // Pointing techfest.api at the closed/ path sends the config request to an unknown path;
        // the popup must quote the server's own message, and idling 5 s shows that the splash does
        // not move on after a refusal.
        System.setProperty("techfest.api", apiUrl + "closed/");
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        waitFor(() -> popupSays("Không tìm thấy /closed/setting/Load"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void failedConfigOffersARetryThatLoadsIt() throws Exception {
        // With the API stopped, the request fails outright, which gives a different popup than a
        // refusal; the server is started again on the same port before OK so that the retry can
        // reach it.
        api.stop();
        final ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        waitFor(() -> popupSays("Không tải được cấu hình. Vui lòng thử lại"));
        api.start(java.net.URI.create(apiUrl).getPort());
        clickOk();
        final TextView greeting = splash.findViewById(R.id.ac_splash_tvgreeting);
        waitFor(() -> greeting.getText().length() > 0);
    }

    @Test
    public void goodLoginFromSavedFieldsStoresTokenAndUserAndOpensHome() throws Exception {
        register("0911222333", "pass12", 2);
        // Saved credentials are expected to prefill the form, as the username check below shows,
        // so the button is pressed without typing.
        Utils.saveToSetting("0911222333", "PREF_LOGIN_USERNAME", application());
        Utils.saveToSetting("pass12", "PREF_LOGIN_PASSWORD", application());
        final ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        assertEquals("0911222333", ((EditText) login.findViewById(R.id.ac_login_username)).getText().toString());
        login.findViewById(R.id.layout_button_login).performClick();
        // The activity finishes once the login answer is handled, so waiting for isFinishing
        // orders the token and user checks after it.
        waitFor(login::isFinishing);
        assertFalse(Constants.accessToken.isEmpty());
        assertEquals("Hoa", AppUtils.getObjectFromSetting("PREF_userdata", login).getName());
        assertEquals(2, AppUtils.getObjectFromSetting("PREF_userdata", login).getType());
        assertEquals("Đăng nhập thành công", ShadowToast.getTextOfLatestToast());
        next(login, ActivityHome.class);
    }

    @Test
    public void loginTipsRefusalRegisterButtonAndBackKey() throws Exception {
        register("0911222333", "pass12", 1);
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        set(login, R.id.ac_login_username, "0911222333");
        // Only the username is set, so the empty password is refused locally with a toast.
        login.findViewById(R.id.layout_button_login).performClick();
        assertEquals("Bạn chưa nhập đủ thông tin", ShadowToast.getTextOfLatestToast());

        set(login, R.id.ac_login_password, "wrong");
        login.findViewById(R.id.layout_button_login).performClick();
        waitFor(() -> popupSays("Sai số điện thoại hoặc mật khẩu"));
        assertFalse(login.isFinishing());
        // A refused login leaves the access token empty.
        assertEquals("", Constants.accessToken);

        login.findViewById(R.id.layout_button_register).performClick();
        next(login, ActivityRegister.class);

        // onKeyDown is called directly, so the confirm dialog must already be showing when it
        // returns; OK on that dialog finishes the activity.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(popupSays("Bạn có chắc chắn muôn thoát?"));
        clickOk();
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerSavesLoginOffersLoginAndRefusesATakenPhone() throws Exception {
        ActivityRegister activity = fillRegister("Minh", "pw1234");
        ((Spinner) activity.findViewById(R.id.ac_register_usertype)).setSelection(1);
        activity.findViewById(R.id.layout_button_register).performClick();
        waitFor(() -> popupSays("Đăng kí thành công. Bạn có muốn tiếp tục đăng nhập"));
        assertEquals("0977000222", Utils.getFromSetting("PREF_LOGIN_USERNAME", activity));
        assertEquals("pw1234", Utils.getFromSetting("PREF_LOGIN_PASSWORD", activity));
        assertEquals(2, call("/account/login", "{phone_number:'0977000222',password:'pw1234'}")
                .getAsJsonObject("data").getAsJsonObject("account").get("type").getAsInt());
        clickOk();
        next(activity, ActivityLogin.class);

        // Pressing register again on the same form sends the same phone, which is now taken.
        activity.findViewById(R.id.layout_button_register).performClick();
        waitFor(() -> popupSays("Số điện thoại đã được đăng ký"));
    }

    @Test
    public void registerShortFieldAndWrongConfirmationGiveTips() {
        // A one-letter name is treated as not filled in and gives the same tip as an empty field.
        fillRegister("M", "pw1234").findViewById(R.id.layout_button_register).performClick();
        assertEquals("Vui lòng nhập đủ thông tin", ShadowToast.getTextOfLatestToast());
        fillRegister("Minh", "pw12345").findViewById(R.id.layout_button_register).performClick();
        assertEquals("Xác nhận mật khẩu chưa đúng. Vui lòng kiểm tra lại dữ liệu", ShadowToast.getTextOfLatestToast());
    }
}
