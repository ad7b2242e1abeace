/*
 * Unit tests of shared helpers: EncryptUtils round trips, JsonConvert mapping JSON into public
 * fields, and AppUtils string checks, settings, countdown, device info, bitmap scaling, app
 * launching and dialogs. Controller requests are checked through the RequestListener callbacks.
 * The nested Booth class gives JsonConvert a target with primitive, boxed, nested and list fields.
 * The nested Recorder class keeps what each callback received, so tests can wait on its fields.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.alvabex.utils.EncryptUtils;
import com.alvabex.utils.JsonConvert;
import com.fendeno.techfest.ActivitySplash;
import com.fendeno.techfest.AppTest;

import controller.Controller;
import controller.RequestListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import model.UserData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HelpersTest extends AppTest {

    @Test
    public void encryptThenDecryptGivesTheTextBackOnlyWithItsPassword() {
        EncryptUtils crypt = new EncryptUtils();
        // Both the text and the password contain Vietnamese diacritics, so the round trip also
        // covers non-ASCII input.
        String sealed = crypt.Encrypt("Xin chào TechFest", "mật khẩu");
        assertNotEquals("Xin chào TechFest", sealed);
        assertEquals("Xin chào TechFest", crypt.Decrypt(sealed, "mật khẩu"));
        // Decrypt returns null rather than throwing, both for a wrong password and for Base64
        // input that Encrypt never produced.
        assertNull(crypt.Decrypt(sealed, "another"));
        assertNull(crypt.Decrypt("bm90IGEgY2lwaGVydGV4dA==", "mật khẩu"));
    }

    /**
     * A primitive int, the boxed Double, Long and Boolean, a reference to its own type and a list
     * of its own type let one JSON object exercise each kind of conversion.
     */
    public static class Booth {
        public String name;
        public int seats;
        public Double rating;
        public Long visitors;
        public Boolean open;
        public Booth host;
        public ArrayList<Booth> neighbours;
    }

    @Test
    public void jsonConvertFillsFieldsNestedObjectsAndLists() throws Exception {
        // visitors is 9000000000, which is beyond int range, so it only survives if the Long field
        // is read as a long; the unknown key must be ignored rather than cause a failure.
        JSONObject json = new JSONObject("{name:'A',seats:12,rating:4.5,visitors:9000000000,open:true,"
                + "host:{name:'H'},neighbours:[{name:'B'},{name:'C',seats:3}],unknown:1}");
        Booth booth = JsonConvert.DeserializeObject(Booth.class, json);
        assertEquals("A", booth.name);
        assertEquals(12, booth.seats);
        assertEquals(4.5, booth.rating, 0);
        assertEquals(9000000000L, (long) booth.visitors);
        assertTrue(booth.open);
        assertEquals("H", booth.host.name);
        // A nested object without seats leaves the int at its default of 0.
        assertEquals(0, booth.host.seats);
        assertEquals(3, booth.neighbours.get(1).seats);

        ArrayList<Booth> all = new ArrayList<>();
        // The list overload appends to the list it is given and returns the accumulated result:
        // one element from this call plus two from the next gives 3, with F last.
        JsonConvert.DeserializeArray(Booth.class, new JSONArray("[{name:'D'}]"), all);
        List<Booth> more = JsonConvert.DeserializeArray(Booth.class, new JSONArray("[{name:'E'},{name:'F'}]"), all);
        assertEquals(3, more.size());
        assertEquals("F", more.get(2).name);
        // An empty object still yields one element, so items are not dropped for having no fields.
        assertEquals(1, JsonConvert.DeserializeArray(Booth.class, new JSONArray("[{}]")).size());
    }

    @Test
    public void stringAndNumberChecks() {
        assertTrue(AppUtils.isNumeric("-12.5"));
        assertFalse(AppUtils.isNumeric("12a"));
        // The literal text "null" is treated like a null reference and becomes empty.
        assertEquals("", AppUtils.validateString("null"));
        assertEquals("", AppUtils.validateString(null));
        assertEquals("ok", AppUtils.validateString("ok"));
        assertEquals("Không xác định", AppUtils.validateStringByKhongXacDinh(null));
        assertEquals("ok", AppUtils.validateStringByKhongXacDinh("ok"));
    }

    @Test
    public void objectSettingsCountdownDeviceInfoAndBitmaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The signed-in user is matched by _id with what getObjectFromSetting reads back, while a
        // key that was never saved gives null.
        UserData user = signIn(2);
        assertEquals(user.get_id(), AppUtils.getObjectFromSetting("PREF_userdata", activity).get_id());
        assertNull(AppUtils.getObjectFromSetting("PREF_nothing", activity));

        TextView tv = new TextView(activity);
        AppUtils utils = new AppUtils();
        utils.createCountdownTimer(3000, tv);
        // The timer runs 3000 ms: after 1000 ms it shows the remaining-seconds text, and after
        // 3500 ms in all it has finished and shows done!.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(tv.getText().toString().startsWith("seconds remaining: "));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("done!", tv.getText().toString());
        utils.createCountdownTimer(3000, tv);
        // The second timer is stopped before the looper runs, so no tick rewrites the view and it
        // still reads done! after 4000 ms.
        utils.stopCountdownTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals("done!", tv.getText().toString());

        // The limit of -1 keeps trailing empty fields, so all 8 pipe-separated values are counted
        // even when the last ones are blank.
        assertEquals(8, AppUtils.getStringDeviceInfo().split("\\|", -1).length);

        // A 100x50 bitmap scaled to width 200 keeps its 2:1 ratio, giving height 100; scaled to
        // height 25, it gets width 50.
        Bitmap wide = AppUtils.scaleToFitWidth(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 200);
        assertEquals(100, wide.getHeight());
        Bitmap tall = AppUtils.scaleToFitHeight(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 25);
        assertEquals(50, tall.getWidth());
    }

    @Test
    public void launchesInstalledAppsAndShowsProgressAndTips() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app's own package serves as the installed case.
        assertTrue(AppUtils.checkIsAppInstalled(activity, "com.fendeno.techfest"));
        assertFalse(AppUtils.checkIsAppInstalled(activity, "com.example.absent"));
        AppUtils.startAppInstalled(activity, "com.fendeno.techfest");
        assertEquals(ActivitySplash.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        new AppUtils().openAppByPackageName(activity, "com.fendeno.techfest");
        assertEquals(ActivitySplash.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // For an absent package, neither launcher starts an activity or throws.
        AppUtils.startAppInstalled(activity, "com.example.absent");
        new AppUtils().openAppByPackageName(activity, "com.example.absent");
        assertNull(shadowOf(activity).getNextStartedActivity());

        AppUtils.showTip(activity, "tip");
        assertEquals("tip", ShadowToast.getTextOfLatestToast());
        AppUtils.showProgress(activity);
        assertTrue(org.robolectric.shadows.ShadowProgressDialog.getLatestDialog().isShowing());
        // dismissProgress takes no activity, yet it closes the dialog that showProgress opened.
        AppUtils.dismissProgress();
        assertFalse(org.robolectric.shadows.ShadowProgressDialog.getLatestDialog().isShowing());
    }

    /**
     * success casts the response to JSONObject, so any other response type would throw inside the
     * callback.
     */
    static class Recorder implements RequestListener {
        boolean begun, failed;
        JSONObject answer;

        public void begin() { begun = true; }
        public void success(Object response) { answer = (JSONObject) response; }
        public void fail(String error) { failed = true; }
    }

    @Test
    public void newsSearchFiltersByKeywordAndPages() throws Exception {
        final Recorder first = new Recorder();
        // The keyword is searched with page 1 and a page size of 3: that page is full and starts
        // with bulletin 3, while page 2 returns only 2 items, so paging stops at the end of the
        // matches.
        new Controller().requestListNews("dữ liệu", 1, 3, first);
        waitFor(() -> first.answer != null);
        JSONArray news = first.answer.getJSONArray("data");
        assertEquals(3, news.length());
        assertEquals("AI và dữ liệu, bản tin 3", news.getJSONObject(0).getString("title"));
        final Recorder last = new Recorder();
        new Controller().requestListNews("dữ liệu", 2, 3, last);
        waitFor(() -> last.answer != null);
        assertEquals(2, last.answer.getJSONArray("data").length());
    }

    @Test
    public void offlineRequestShowsATipAndFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing the active network makes the request fail at once: begin, the tip toast and
        // fail are all checked before the looper runs.
        shadowOf((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Recorder recorder = new Recorder();
        new Controller(activity).requestLoadConfig(recorder);
        assertTrue(recorder.begun);
        assertEquals("Lỗi kết nối mạng. Vui lòng kiểm  tra và thử lại", ShadowToast.getTextOfLatestToast());
        assertTrue(recorder.failed);
        // Sleeping and then idling the looper gives a late answer a chance to arrive; answer
        // staying null shows that no success callback followed.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(recorder.answer);
    }
}
