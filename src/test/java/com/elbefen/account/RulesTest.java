/*
 * Checks how ApiCallback routes responses to an OnResponseCallback, along with the email and
 * password validators and MyPreference storage. Part of this runs against the server that
 * AccountTest also calls. Recorder turns each callback into a string in one list, so a test can
 * wait for a count of entries and then compare the whole sequence, which fixes both what was
 * called and in what order. The expiry test logs a token out before using it, so the profile
 * request comes back as expired.
 */
package com.elbefen.account;

import android.content.Context;

import com.elbefen.AppTestBase;
import com.elbefen.models.ModelRegister;
import com.elbefen.retrofit.WebAPI;
import com.evveza.retrofit.ApiCallback;
import com.evveza.retrofit.ApiTask;
import com.evveza.retrofit.interfaces.OnResponseCallback;
import com.google.gson.Gson;
import com.veltetec.utility.MyPreference;
import com.veltetec.utility.Utility;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Session expiry and the rules the account screens rest on. */
public class RulesTest extends AppTestBase {
    /**
     * The application context from Robolectric is passed to ApiTask and MyPreference in place of
     * an activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Records what ApiCallback hands on, in order. */
    static class Recorder implements OnResponseCallback<Object> {
        /**
         * Entries look like "9:ModelCountryList", "error:<message>", "expired" or "completed",
         * kept in call order.
         */
        final List<String> got = new ArrayList<>();

        /**
         * Only the request code and the model's class name are recorded, so the assertions do not
         * depend on the contents of the response.
         */
        @Override public <T> void onResponseReceived(T model, int requestCode) { got.add(requestCode + ":" + model.getClass().getSimpleName()); }
        @Override public void onResponseError(String message) { got.add("error:" + message); }
        @Override public void onTokenExpires() { got.add("expired"); }
        @Override public void onResponseCompleted() { got.add("completed"); }
    }

    @Test
    public void anEndedTokenReachesOnTokenExpires() throws Exception {
        // A fresh token is logged out before use, so the next authorized request fails as expired
        // rather than for lack of a token.
        WebAPI.TOKEN = AccountTest.newToken("demo@example.com", "demo1234");
        AccountTest.call("logout", WebAPI.TOKEN, "");
        Recorder rec = new Recorder();
        ApiTask.Companion.getInstance().getProfile(app, rec);
        // Waiting for two entries rather than one makes sure the completion that follows the
        // expiry has also arrived before the list is compared.
        waitFor(() -> rec.got.size() == 2);
        assertEquals(Arrays.asList("expired", "completed"), rec.got);
    }

    @Test
    public void apiCallbackRoutesBodiesRefusalsAndFailures() {
        Recorder rec = new Recorder();
        ApiTask.Companion.getInstance().getCountryList(app, rec);
        // Each request is awaited through to its completion before the next one starts, so the
        // entries from the two calls cannot interleave.
        waitFor(() -> rec.got.size() == 2);
        ApiTask.Companion.getInstance().login(app, "demo@example.com", "nope123", rec);
        waitFor(() -> rec.got.size() == 4);
        // Request code 5 never shows up in the list, because neither direct call delivers a body.
        // The 502 response and the IOException each produce only an error entry, with no
        // "completed" after it.
        ApiCallback<Object> callback = new ApiCallback<>(rec, 5);
        callback.onNext(Response.error(502, ResponseBody.create(MediaType.parse("text/xml"), "<error/>")));
        callback.onError(new IOException("Connection refused"));
        assertEquals(Arrays.asList("9:ModelCountryList", "completed", "error:Invalid email or password.", "completed",
                "error:Response.error()", "error:Connection refused"), rec.got);
    }

    @Test
    public void emailAndPasswordRules() {
        assertTrue(Utility.isValidEmail("demo@example.com"));
        assertFalse(Utility.isValidEmail("demo@example"));
        assertFalse(Utility.isValidEmail("demo example.com"));
        assertFalse(Utility.isValidEmail(""));
        // For these digit strings the boundary sits between five and six characters.
        assertFalse(Utility.isValidPassword("12345"));
        assertTrue(Utility.isValidPassword("123456"));
    }

    @Test
    public void preferencesKeepTheProfileUntilCleared() {
        MyPreference prefs = new MyPreference(app);
        prefs.set(MyPreference.keys.TOKEN, "Bearer abc");
        prefs.setProfile(new Gson().fromJson("{\"message\":\"m\",\"data\":{\"user\":{\"firstname\":\"Ann\",\"business_name\":\"Acme\"}}}",
                ModelRegister.class));
        // A second instance reads what the first one wrote, so the values live in shared storage
        // and not in the object.
        MyPreference again = new MyPreference(app);
        assertEquals("Ann", again.getProfile().getData().getUser().getFirstname());
        assertEquals("Acme", again.getProfile().getData().getUser().getBusinessName());
        assertEquals("Bearer abc", again.get(MyPreference.keys.TOKEN));

        // Clearing through one instance is seen by the other: the token reads back as an empty
        // string, and the profile comes back as an object with null data rather than as null.
        prefs.clearPrefs();
        assertEquals("", again.get(MyPreference.keys.TOKEN));
        assertNull(again.getProfile().getData());
    }
}
