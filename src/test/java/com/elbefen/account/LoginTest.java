/*
 * Drives the login and forgot-password screens under Robolectric by filling their fields, pressing
 * their buttons and checking which texts become visible. The login test walks a table of bad
 * inputs, each with its own expected message, and confirms that no activity has started. It then
 * logs in with good credentials and follows the started intent into ActMain. The forgot-password
 * test checks that an empty field keeps the screen open and that a filled one closes it after the
 * server's message appears.
 */
package com.elbefen.account;

import android.widget.EditText;

import com.elbefen.AppTestBase;
import com.elbefen.R;
import com.elbefen.activity.ActForgotPassword;
import com.elbefen.activity.ActLogin;
import com.elbefen.activity.ActMain;
import com.elbefen.retrofit.WebAPI;
import com.veltetec.utility.MyPreference;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in and forgot password. */
public class LoginTest extends AppTestBase {

    @Test
    public void loginChecksFieldsInOrderShowsServerRefusalThenOpensMainWithToken() {
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        EditText email = login.findViewById(R.id.act_login_etEmail);
        EditText pwd = login.findViewById(R.id.act_login_etPwd);
        // Each row holds an email, a password and the expected message, and the order matters
        // because each row gets past the check that stopped the row before it. For example,
        // "demo@example" gets past the empty-email check, so that row must stop at the
        // email-format check.
        String[][] steps = {{" ", "", "Please enter email."}, {"demo@example", "", "Please enter a valid email."},
                {"demo@example.com", " ", "Please enter password."}, {"demo@example.com", "demo1", "Please enter a valid password."},
                {"demo@example.com", "wrong123", "Invalid email or password."}};
        for (String[] step : steps) {
            email.setText(step[0]);
            pwd.setText(step[1]);
            login.findViewById(R.id.act_login_tvLogin).performClick();
            waitFor(() -> visibleTexts(login).contains(step[2]));
        }
        // None of the refusals, including the server's, may have started another activity.
        assertNull(shadowOf(login).getNextStartedActivity());

        pwd.setText("demo1234");
        login.findViewById(R.id.act_login_tvLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The token must be saved both in preferences and in WebAPI.TOKEN, so that later requests
        // made by ActMain carry the same value.
        String saved = new MyPreference(login).get(MyPreference.keys.TOKEN);
        assertTrue(saved.matches("Bearer \\w+"));
        assertEquals(saved, WebAPI.TOKEN);
        // ActMain is built from the intent that login started, so it receives whatever login put
        // in that intent, and the number is expected among its texts once its data has arrived.
        ActMain main = Robolectric.buildActivity(ActMain.class, shadowOf(login).getNextStartedActivity()).setup().get();
        waitFor(() -> visibleTexts(main).contains("372000000001"));
    }

    @Test
    public void forgotPasswordChecksTheFieldThenShowsTheServerMessageAndCloses() {
        ActForgotPassword forgot = Robolectric.buildActivity(ActForgotPassword.class).setup().get();
        forgot.findViewById(R.id.act_forgot_pwd_llRecover).performClick();
        // An empty field must show this message and leave the activity running.
        waitFor(() -> visibleTexts(forgot).contains("Please enter password."));
        assertFalse(forgot.isFinishing());

        ((EditText) forgot.findViewById(R.id.act_forgot_pwd_etEmail)).setText("demo@example.com");
        forgot.findViewById(R.id.act_forgot_pwd_llRecover).performClick();
        // The activity finishes first, and the server's message is then still expected among the
        // finished activity's visible texts.
        waitFor(forgot::isFinishing);
        assertTrue(visibleTexts(forgot).contains("Password reset instructions have been sent to demo@example.com."));
    }
}
