package com.elbefen;


import com.elbefen.activity.ActLogin;
import com.elbefen.activity.ActMain;
import com.elbefen.activity.ActSplash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;


import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test suite): starts the stand-in backend, runs the
 * app in its host, Robolectric, from its launcher activity, and prints what is on screen: the start
 * screen, then the main screen after logging in as the data file's demo user.
 */
public class AppStart extends AppTestBase {
    @Test
    public void start() {
        System.out.println("Stand-in backend at " + BACKEND.baseUrl());
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("Start screen: " + visibleTexts(splash));

        splash.findViewById(R.id.act_splash_tvLogIn).performClick();
        ActMain main = logIn(Robolectric.buildActivity(ActLogin.class, shadowOf(splash).getNextStartedActivity()).setup().get(),
                "demo@example.com", "demo1234");
        waitFor(() -> visibleTexts(main).toString().contains("\u20ac"));
        System.out.println("Main screen: " + visibleTexts(main));
    }
}
