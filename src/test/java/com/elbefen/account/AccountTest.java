/*
 * Drives the account screens inside ActMain against the backend. Each test registers its own user
 * through call and opens ActMain with that token the way ActSplash would. It then clicks and types
 * as a person does, and checks the visible texts and what MyPreference and the backend now hold.
 * Waits go through waitFor, since answers come over HTTP and are delivered on the main looper.
 */
package com.elbefen.account;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elbefen.AppTestBase;
import com.elbefen.R;
import com.elbefen.activity.ActMain;
import com.elbefen.activity.ActSplash;
import com.elbefen.retrofit.WebAPI;
import com.elbefen.sim.SimScreensTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetec.utility.MyPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My account, edit profile, change password, deactivate account and log out. */
public class AccountTest extends AppTestBase {

    @Test
    public void myAccountShowsProfileAndBalanceAndEachLinkOpensItsTitledScreen() throws Exception {
        // The balance on My Account is expected to be this stored value, so it is set before the
        // screen opens; "7.50" shows with a euro sign in front.
        new MyPreference(RuntimeEnvironment.getApplication()).set(MyPreference.keys.CUR_BAL, "7.50");
        ActMain main = myAccount(newUser("mya"));
        // The first eight texts in layout order: title, balance, then the profile as newUser
        // registered it, with first and last name joined, e.g. firstname mya and lastname Tester
        // shown as mya Tester.
        assertEquals(Arrays.asList("My Account", "\u20ac7.50", "mya Tester", "mya.acct@example.com", "Road1", "0151000",
                "030000", "Acme"), visibleTexts(main).subList(0, 8));
        assertEquals("mya.acct@example.com", new MyPreference(main).getProfile().getData().getUser().getEmail());

        // links, screens and titles are read by the same index: the i-th link must open the
        // fragment tagged screens[i] under the title titles[i].
        int[] links = {R.id.frg_my_account_tvEditProfile, R.id.frg_my_account_tvDeactivateAccount,
                R.id.frg_my_account_tvReload, R.id.frg_my_account_tvChangePwd};
        String[] screens = {"FrgEditProfile", "FrgDeactivateAccount", "FrgReload", "FrgChnagePwd"};
        String[] titles = {"Edit Profile", "Deactivate Account", "Reload", "Change Password"};
        for (int i = 0; i < links.length; i++) {
            main.findViewById(links[i]).performClick();
            String screen = screens[i];
            waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(screen) != null);
            assertEquals(titles[i], ((TextView) main.findViewById(R.id.act_main_tvTitle)).getText().toString());
            // Back must return to My Account before the next link is clicked, since each link
            // lives on that screen.
            main.onBackPressed();
            waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(screen) == null);
        }
    }

    @Test
    public void editProfileShowsStoredFieldsChecksThemSavesAndGoesBack() throws Exception {
        String token = newUser("edit");
        ActMain main = myAccount(token);
        main.findViewById(R.id.frg_my_account_tvEditProfile).performClick();
        waitFor(() -> main.findViewById(R.id.frg_edit_profile_tvSave) != null);
        int[] ids = {R.id.frg_edit_profile_etName, R.id.frg_edit_profile_etSurName, R.id.frg_edit_profile_etEmail,
                R.id.frg_edit_profile_etMobile, R.id.frg_edit_profile_etPhone, R.id.frg_edit_profile_etCompnay};
        String[] shown = new String[ids.length];
        for (int i = 0; i < ids.length; i++) shown[i] = ((EditText) main.findViewById(ids[i])).getText().toString();
        assertEquals(Arrays.asList("edit", "Tester", "edit.acct@example.com", "0151000", "030000", "Acme"), Arrays.asList(shown));

        // values and messages run parallel to ids; the null entries at the email position make the
        // loop skip that field, so the email is neither blanked, checked nor changed.
        String[] values = {"Eddie", "Edits", null, "0160999", "040888", "Edit Co"};
        String[] messages = {"Please enter name.", "Please enter surname.", null, "Please enter mobile number.",
                "Please enter phone number.", "Please enter company name."};
        // A single space rather than an empty string, so the checks are expected to treat
        // whitespace-only input as missing.
        for (int id : ids) if (id != R.id.frg_edit_profile_etEmail) ((EditText) main.findViewById(id)).setText(" ");
        // Each save click is expected to report only the first field still blank, in field order:
        // all blank gives Please enter name., then after the name is filled Please enter surname.,
        // and so on.
        for (int i = 0; i < ids.length; i++) {
            if (values[i] == null) continue;
            main.findViewById(R.id.frg_edit_profile_tvSave).performClick();
            String message = messages[i];
            waitFor(() -> visibleTexts(main).contains(message));
            ((EditText) main.findViewById(ids[i])).setText(values[i]);
        }
        main.findViewById(R.id.frg_edit_profile_tvSave).performClick();
        // A save that passes every check closes the form, so its save button disappears.
        waitFor(() -> main.findViewById(R.id.frg_edit_profile_tvSave) == null);
        assertEquals("040888", new MyPreference(main).getProfile().getData().getUser().getPhone());
        waitFor(() -> "Eddie Edits".equals(((TextView) main.findViewById(R.id.act_my_account_tvName)).getText().toString()));
        // Asks the backend directly, with the same token, to prove the change was sent and stored
        // there.
        JsonObject user = call("profile", token, "").getAsJsonObject("data").getAsJsonObject("user");
        assertEquals("Edit Co", user.get("business_name").getAsString());
    }

    @Test
    public void changePasswordWalksItsChecksThenOnlyTheNewPasswordLogsIn() throws Exception {
        ActMain main = myAccount(newUser("pwd"));
        main.findViewById(R.id.frg_my_account_tvChangePwd).performClick();
        waitFor(() -> main.findViewById(R.id.frg_change_pwd_tvSave) != null);
        // Each row holds the old, new and confirm password plus the message expected after saving.
        // The rows fix one problem at a time, so together they give the order of the checks: old
        // empty, old invalid, new blank, new invalid, new equal to old, confirm empty, mismatch,
        // wrong old password, success.
        String[][] steps = {{"", "", "", "Please enter password."}, {"abc", "", "", "Please enter a valid password."},
                {"secret1", " ", "", "Please enter new password."}, {"secret1", "abc", "", "Please enter a valid new password."},
                {"secret1", "secret1", "", "New password must differ from the old password."},
                {"secret1", "secret2", "", "Please enter confirm password."},
                {"secret1", "secret2", "secret3", "Passwords do not match."},
                {"secret9", "secret2", "secret2", "The old password is incorrect."},
                {"secret1", "secret2", "secret2", "Password changed successfully."}};
        int[] ids = {R.id.frg_change_pwd_etPwd, R.id.frg_change_pwd_etNewPwd, R.id.frg_change_pwd_etConfirmPassword};
        for (String[] step : steps) {
            for (int i = 0; i < 3; i++) ((EditText) main.findViewById(ids[i])).setText(step[i]);
            main.findViewById(R.id.frg_change_pwd_tvSave).performClick();
            waitFor(() -> visibleTexts(main).contains(step[3]));
        }
        waitFor(() -> main.findViewById(R.id.frg_change_pwd_tvSave) == null);
        // Checked against the backend itself: a login answer with a data member means success, so
        // the old password must now fail and the new one succeed.
        assertFalse(call("login", null, "email=pwd.acct@example.com&password=secret1").has("data"));
        assertTrue(call("login", null, "email=pwd.acct@example.com&password=secret2").has("data"));
    }

    @Test
    public void screensLeftBeforeTheirAnswerLetItPass() throws Exception {
        ActMain main = myAccount(newUser("late"));
        FragmentManager screens = main.getSupportFragmentManager();
        main.findViewById(R.id.frg_my_account_tvChangePwd).performClick();
        waitFor(() -> main.findViewById(R.id.frg_change_pwd_tvSave) != null);
        int[] ids = {R.id.frg_change_pwd_etPwd, R.id.frg_change_pwd_etNewPwd, R.id.frg_change_pwd_etConfirmPassword};
        String[] passwords = {"secret1", "secret2", "secret2"};
        for (int i = 0; i < 3; i++) ((EditText) main.findViewById(ids[i])).setText(passwords[i]);
        // Valid values, so saving sends a request; leaveBeforeAnswer presses back before the
        // answer is delivered, and fails if that answer crashes the app or leaves the loader open.
        leaveBeforeAnswer(() -> main.findViewById(R.id.frg_change_pwd_tvSave).performClick(), main::onBackPressed);

        main.findViewById(R.id.frg_my_account_tvEditProfile).performClick();
        waitFor(() -> main.findViewById(R.id.frg_edit_profile_tvSave) != null);
        leaveBeforeAnswer(() -> main.findViewById(R.id.frg_edit_profile_tvSave).performClick(), main::onBackPressed);
        waitFor(() -> ((TextView) main.findViewById(R.id.act_my_account_tvEmail)).length() > 0);
        leaveBeforeAnswer(() -> {
            main.findViewById(R.id.frg_my_account_tvReload).performClick();
            // Commits the Reload fragment at once so its request starts inside ask, while I/O work
            // runs on the trampoline scheduler; committed later, the request would start outside
            // that window.
            screens.executePendingTransactions();
        }, main::onBackPressed);
        waitFor(() -> ((TextView) main.findViewById(R.id.act_my_account_tvEmail)).length() > 0);
        SimScreensTest.leaveForDashboard(main, () -> SimScreensTest.menu(main, 1));
    }

    @Test
    public void logoutEndsTheTokenClearsPrefsAndOpensSplash() throws Exception {
        String token = newUser("bye");
        ActMain main = main(token);
        // Made again, as on rotation, a shown confirmation has lost its message and listener: confirming only closes it.
        ActivityController<ActMain> again = Robolectric.buildActivity(ActMain.class).setup();
        // A second ActMain built from scratch shares the same preferences, so a logout here would
        // also clear the token saved by main(token).
        again.get().findViewById(R.id.layout_drawer_llLogout).performClick();
        waitFor(() -> again.get().getSupportFragmentManager().findFragmentByTag("CardDeleteConfirm") != null);
        ActMain made = again.recreate().get();
        waitFor(() -> made.getSupportFragmentManager().findFragmentByTag("CardDeleteConfirm") != null);
        made.getSupportFragmentManager().findFragmentByTag("CardDeleteConfirm").getView().findViewById(R.id.dialog_confirm_tvConfirm).performClick();
        waitFor(() -> made.getSupportFragmentManager().findFragmentByTag("CardDeleteConfirm") == null);
        // The token saved for main is still there, showing the restored confirmation did not log
        // out.
        assertEquals(token, new MyPreference(made).get(MyPreference.keys.TOKEN));

        main.findViewById(R.id.layout_drawer_llLogout).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("CardDeleteConfirm") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CardDeleteConfirm");
        assertEquals("Are you sure you want to log out?",
                ((TextView) dialog.getView().findViewById(R.id.dialog_confirm_tvMessage)).getText().toString());
        dialog.getView().findViewById(R.id.dialog_confirm_tvConfirm).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(ActSplash.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Logout must clear the saved token and also end it on the backend: a profile request with
        // the old token now gets the Unauthenticated. message.
        assertEquals("", new MyPreference(main).get(MyPreference.keys.TOKEN));
        assertEquals("Unauthenticated.", call("profile", token, "").get("message").getAsString());
    }

    /** ActMain as ActSplash opens it for a saved token. */
    static ActMain main(String token) {
        // Sets both the saved preference and WebAPI.TOKEN, which the request header is read from
        // on each call; StartTest checks that ActSplash sets both.
        new MyPreference(RuntimeEnvironment.getApplication()).set(MyPreference.keys.TOKEN, token);
        WebAPI.TOKEN = token;
        return Robolectric.buildActivity(ActMain.class).setup().get();
    }

    /** ActMain with My Account opened from the drawer and its profile fetched. */
    static ActMain myAccount(String token) {
        ActMain main = main(token);
        RecyclerView menu = main.findViewById(R.id.rv_navigation_item);
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The email text fills only once the profile answer has arrived, so it marks the fetch as
        // done.
        waitFor(() -> ((TextView) main.findViewById(R.id.act_my_account_tvEmail)).length() > 0);
        return main;
    }

    /** Registers a user with the backend; answers its token as the app sends it. */
    public static String newUser(String name) throws IOException {
        return "Bearer " + call("register", null, "title=Mr&firstname=" + name + "&lastname=Tester&email=" + name
                + ".acct@example.com&password=secret1&address=Road1&mobile=0151000&phone=030000&business_name=Acme")
                .getAsJsonObject("data").get("token").getAsString();
    }

    /** Logs in with the backend; answers the token as the app sends it. */
    public static String newToken(String email, String password) throws IOException {
        return "Bearer " + call("login", null, "email=" + email + "&password=" + password)
                .getAsJsonObject("data").get("token").getAsString();
    }

    /** Posts a form to the backend and answers its JSON. */
    public static JsonObject call(String path, String token, String form) throws IOException {
        // baseUrl must end in a slash for this join; e.g. path login makes the URL end in
        // api/v1/login.
        HttpURLConnection c = (HttpURLConnection) new URL(BACKEND.baseUrl() + "api/v1/" + path).openConnection();
        c.setDoOutput(true);
        if (token != null) c.setRequestProperty(WebAPI.HEADER_KEY, token);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // For a status of 400 or more, getInputStream throws, so the error stream is read instead.
        // Failed answers, such as the Unauthenticated one or a login without data, are still
        // parsed as JSON.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
