/*
 * Robolectric tests of the profile screen: each test signs in a user of a given type through
 * profile, opens that screen from the home menu, edits one field through a popup dialog, and
 * checks both the views and what was saved in settings. The helpers popup and fill act on the
 * latest AlertDialog, so a fill must come after the click that opens that dialog. Edits that reach
 * the server are awaited with waitFor on the updated text before anything saved is asserted.
 */
package com.fendeno.techfest;

import static com.fendeno.techfest.HomeTest.rowTitle;
import static com.fendeno.techfest.HomeTest.text;
import static com.fendeno.techfest.SplashLoginRegisterTest.popupSays;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alvabex.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import utils.AppUtils;

public class ProfileTest extends AppTest {

    /**
     * The type is passed straight to signIn, and then home menu row 4 is tapped; the tests below
     * rely on the profile views being in the home window after this.
     */
    ActivityHome profile(int type) {
        signIn(type);
        ActivityHome home = HomeTest.home();
        HomeTest.tapMenuRow(home, 4);
        return home;
    }

    /**
     * Robolectric's last shown AlertDialog, which is null when no dialog has been shown yet.
     */
    static AlertDialog popup() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The cast is unchecked, so id must name an EditText inside the latest dialog; any other id
     * fails with a null pointer or a class cast error.
     */
    static void fill(int id, String text) {
        ((EditText) popup().findViewById(id)).setText(text);
    }

    @Test
    public void profileShowsTheStoredUserAndEditsTheName() throws Exception {
        // Type 1 is expected to show as "Startup", while type 2 in the next test shows as
        // "Investor".
        ActivityHome home = profile(1);
        final View screen = home.getWindow().getDecorView();
        assertEquals("Hoa", text(screen, R.id.tvusername));
        assertEquals("0988000111", text(screen, R.id.tvuserphone));
        assertEquals("Startup", text(screen, R.id.tvusertype));

        home.findViewById(R.id.imgedit_username).performClick();
        fill(R.id.popup_input_input, "Hoa Mai");
        clickOk();
        // The rename goes through the server, so the view changes later; PREF_userdata is read
        // only after the view shows the new name.
        waitFor(() -> text(screen, R.id.tvusername).equals("Hoa Mai"));
        assertEquals("Hoa Mai", AppUtils.getObjectFromSetting("PREF_userdata", home).getName());
        assertEquals("Cập nhật thông tin thành công", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editEmailKeepsTheOtherFieldsAndAnEmptyValueGivesATip() throws Exception {
        ActivityHome home = profile(2);
        final View screen = home.getWindow().getDecorView();
        home.findViewById(R.id.imgedit_usermail).performClick();
        // An empty value is refused with a toast that can be read straight after clickOk, so the
        // dialog is opened again for the real edit.
        fill(R.id.popup_input_input, "");
        clickOk();
        assertEquals("Vui lòng nhập đủ thông tin", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.imgedit_usermail).performClick();
        fill(R.id.popup_input_input, "hoa@new.example");
        clickOk();
        waitFor(() -> text(screen, R.id.tvusermail).equals("hoa@new.example"));
        // Name and type are checked after the email edit to show that the update did not clear
        // fields it was not asked to change.
        assertEquals("Hoa", text(screen, R.id.tvusername));
        assertEquals("Investor", text(screen, R.id.tvusertype));
    }

    @Test
    public void typeChangeIsSentAndRebuildsTheConnectRow() throws Exception {
        final ActivityHome home = profile(1);
        // Menu row 2 names the other group: a Startup user sees the investor connect row, and
        // after switching to Investor sees the startup one.
        assertEquals("KẾT NỐI NHÀ ĐẦU TƯ", rowTitle(home, 2));
        home.findViewById(R.id.imgedit_usertype).performClick();
        ((RadioButton) popup().findViewById(R.id.popup_rbinvester)).setChecked(true);
        clickOk();
        waitFor(() -> text(home.getWindow().getDecorView(), R.id.tvusertype).equals("Investor"));
        assertEquals("KẾT NỐI STARTUP", rowTitle(home, 2));
        // Investor is stored as type 2.
        assertEquals(2, AppUtils.getObjectFromSetting("PREF_userdata", home).getType());
    }

    @Test
    public void changePasswordSavesTheNewOneOnlyAfterTheChecks() throws Exception {
        ActivityHome home = profile(3);
        // Each row holds the old password, the new one, the confirmation and the expected toast;
        // both cases are refused before any request, so the toast is read at once.
        String[][] tries = {
                {"secret", "", "", "Vui lòng nhập đủ thông tin"},
                {"secret", "newpass", "newpas", "Xác nhận mật khẩu chưa đúng. Vui lòng kiểm tra lại dữ liệu"}};
        for (String[] t : tries) {
            home.findViewById(R.id.fragment_btnchangepassword).performClick();
            fill(R.id.popup_changepass_oldpass, t[0]);
            fill(R.id.popup_changepass_newpass, t[1]);
            fill(R.id.popup_changepass_confirmnewpass, t[2]);
            clickOk();
            assertEquals(t[3], ShadowToast.getTextOfLatestToast());
        }
        home.findViewById(R.id.fragment_btnchangepassword).performClick();
        fill(R.id.popup_changepass_oldpass, "wrong");
        fill(R.id.popup_changepass_newpass, "newpass");
        fill(R.id.popup_changepass_confirmnewpass, "newpass");
        clickOk();
        // A wrong old password passes the local checks and is refused in a popup;
        // PREF_LOGIN_PASSWORD is still empty afterwards, so a refused change saves nothing.
        waitFor(() -> popupSays("Mật khẩu cũ không đúng"));
        assertEquals("", Utils.getFromSetting("PREF_LOGIN_PASSWORD", home));

        home.findViewById(R.id.fragment_btnchangepassword).performClick();
        fill(R.id.popup_changepass_oldpass, "secret");
        fill(R.id.popup_changepass_newpass, "newpass");
        fill(R.id.popup_changepass_confirmnewpass, "newpass");
        clickOk();
        waitFor(() -> popupSays("Đổi mật khẩu thành công."));
        assertEquals("newpass", Utils.getFromSetting("PREF_LOGIN_PASSWORD", home));
        // Error 0 on a login with the new password shows the change reached the server, not only
        // the local settings.
        assertEquals(0, call("/account/login", "{phone_number:'0988000111',password:'newpass'}").get("error").getAsInt());
    }
}
