/*
 * Checks the launcher ActSplash on both of its paths. With no saved token, it reveals the log-in
 * and sign-up row after a delay, and each button starts its activity. With a saved token, it
 * copies the token into WebAPI.TOKEN and starts ActMain, whose dashboard then loads from the
 * backend.
 */
package com.elbefen;

import android.content.Intent;
import android.view.View;

import com.elbefen.account.AccountTest;
import com.elbefen.activity.ActLogin;
import com.elbefen.activity.ActMain;
import com.elbefen.activity.ActSignUp;
import com.elbefen.activity.ActSplash;
import com.elbefen.retrofit.WebAPI;
import com.veltetec.utility.MyPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The launcher screen ActSplash. */
public class StartTest extends AppTestBase {

    @Test
    public void withoutTokenTheRowShowsAfterTheDelayAndOpensLoginAndSignUp() {
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        View row = splash.findViewById(R.id.act_splash_llLoginSignUp);
        // The delay is pinned from both sides: the row is still invisible after 1.9 s and visible
        // once 3.9 s have passed in all.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, row.getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, row.getVisibility());

        splash.findViewById(R.id.act_splash_tvLogIn).performClick();
        assertEquals(ActLogin.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        splash.findViewById(R.id.act_splash_tvSignUp).performClick();
        assertEquals(ActSignUp.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withSavedTokenItOpensTheDashboard() throws Exception {
        // A real token from the backend, saved where ActSplash looks before the activity is built.
        String token = AccountTest.newToken("demo@example.com", "demo1234");
        new MyPreference(RuntimeEnvironment.getApplication()).set(MyPreference.keys.TOKEN, token);
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActMain.class.getName(), next.getComponent().getClassName());
        // The token must reach WebAPI.TOKEN, since the request header is read from there on each
        // call.
        assertEquals(token, WebAPI.TOKEN);

        ActMain main = Robolectric.buildActivity(ActMain.class, next).setup().get();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("FrgDashboard"));
        // Polls because the dashboard's data comes over HTTP after setup; both the title and the
        // demo user's data must show.
        waitFor(() -> visibleTexts(main).containsAll(Arrays.asList("Dashboard", "372000000001")));
    }
}
