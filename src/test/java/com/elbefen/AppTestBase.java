package com.elbefen;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elbefen.activity.ActLogin;
import com.elbefen.activity.ActMain;

import com.elbefen.retrofit.WebAPI;
import com.elbefen.standin.StandInBackend;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in backend once for the test JVM and points the app at it through the setting
 * RetrofitApp reads, so every request goes over HTTP on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StandInBackend BACKEND;

    /** Runs before Robolectric creates the Application, whose onCreate reads the setting. */
    @BeforeClass
    public static void startBackend() throws Exception {
        if (BACKEND == null) {
            BACKEND = StandInBackend.start(0, "stubs/backend/data.json");
            System.setProperty("app.baseUrl", BACKEND.baseUrl());
        }
    }

    @After
    public void clearToken() {
        WebAPI.TOKEN = "";
    }

    /** Runs the main looper until the condition holds, while the app's requests travel to the backend. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Runs ask, whose request is answered at once but delivered only when the main looper runs
     * next, then leave, as when a person leaves a screen before its answer comes; then delivers.
     * The loader that ask opened must be closed with the screen. An exception in an answer's
     * callback goes to RxJava's error handler, which on a device ends the app.
     */
    protected static void leaveBeforeAnswer(Runnable ask, Runnable leave) {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            ask.run();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        Dialog loader = ShadowDialog.getLatestDialog();
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            leave.run();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        if (!crashes.isEmpty()) throw new AssertionError("the app crashes", crashes.get(0));
        assertFalse("the left screen's loader stays open", loader.isShowing());
    }

    /** Logs in on the given ActLogin as a person does and returns the ActMain it opens. */
    protected static ActMain logIn(ActLogin login, String email, String password) {
        ((EditText) login.findViewById(R.id.act_login_etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.act_login_etPwd)).setText(password);
        login.findViewById(R.id.act_login_tvLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ActMain.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** The texts a person sees in the activity, in layout order. */
    protected static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
