/*
 * Exercises the three-step sign-up and the country picker it opens. Each step is driven by walk,
 * which blanks the step's fields and then presses its button once per expected message, filling
 * one field after each message. Every required check is therefore met in its declared order before
 * the final press moves the flow on. Each step is built from the intent the previous step started,
 * so earlier input travels along with it. The registration is checked through the server's stored
 * profile and a fresh login. In the country test, the picker's result is passed back to the
 * sign-up step by hand.
 */
package com.elbefen.account;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.elbefen.AppTestBase;
import com.elbefen.R;
import com.elbefen.activity.ActMain;
import com.elbefen.activity.ActSelCountry;
import com.elbefen.activity.ActSignUp;
import com.elbefen.activity.ActSignUp1;
import com.elbefen.activity.ActSignUp2;
import com.elbefen.retrofit.WebAPI;
import com.google.gson.JsonObject;
import com.rey.material.widget.Spinner;
import com.rey.material.widget.EditText;
import com.veltetec.utility.MyPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up in three steps, and selecting a country. */
public class SignUpTest extends AppTestBase {

    @Test
    public void threeStepsCheckTheirFieldsCarryTheUserAndRegisterEveryField() throws Exception {
        // Spinner position 1 on the next line is expected to appear as the title "Mrs" in the
        // stored profile.
        ActSignUp s0 = Robolectric.buildActivity(ActSignUp.class).setup().get();
        ((Spinner) s0.findViewById(R.id.act_sign_uo_spnPreTitle)).setSelection(1);
        // The 0 in third place stands for the date of birth, and its value slot is null because
        // pickDate fills that field. The six messages line up one to one with the six fields.
        walk(s0, R.id.act_sign_up_tvNext, new int[]{R.id.act_sign_up_name, R.id.act_sign_up_surname, 0,
                        R.id.act_sign_up_etEmail, R.id.act_sign_up_etMobileNumber, R.id.act_sign_up_etPhoneNumber},
                new String[]{"Sue", "Signer", null, "sue.acct@example.com", "0170111", "089222"},
                "Please enter name.", "Please enter surname.", "Please select date of birth.", "Please enter email.",
                "Please enter mobile number.", "Please enter phone number.");
        // Built from the intent s0 started, so s1 receives whatever s0 put into it; s2 below is
        // built the same way from s1.
        ActSignUp1 s1 = Robolectric.buildActivity(ActSignUp1.class, shadowOf(s0).getNextStartedActivity()).setup().get();
        ((Spinner) s1.findViewById(R.id.act_sign_uo_spnDocumnets)).setSelection(2);
        // Document spinner position 2, chosen above, is expected to register as "Driving Licence".
        walk(s1, R.id.act_sign_up1_tvNext, new int[]{R.id.act_sign_up_address, R.id.act_sign_up_zip, R.id.act_sign_up_city,
                        R.id.act_sign_up_country, R.id.act_sign_up_et_documents, R.id.act_sign_up_et_company},
                new String[]{"Elm St 5", "80331", "Munich", "Spain", "X998877", "Sue Ltd"},
                "Please enter address.", "Please enter ZIP code.", "Please enter city.", "Please select country.",
                "Please enter document number.", "Please enter company name.");
        ActSignUp2 s2 = Robolectric.buildActivity(ActSignUp2.class, shadowOf(s1).getNextStartedActivity()).setup().get();
        // The password fields repeat on purpose. "abc" passes the empty check but fails the
        // validity check, and "sue124" fills the confirmation but does not match, so the next tap
        // reports the mismatch before "sue123" makes the two equal.
        walk(s2, R.id.act_sign_up_tvFinish, new int[]{R.id.act_sign_up_etPwd, R.id.act_sign_up_etPwd,
                        R.id.act_sign_up_etConfirmPwd, R.id.act_sign_up_etConfirmPwd},
                new String[]{"abc", "sue123", "sue124", "sue123"},
                "Please enter password.", "Please enter a valid password.", "Please enter confirm password.",
                "Passwords do not match.");
        // The start of ActMain after the last step is awaited rather than read at once.
        waitFor(() -> shadowOf(s2).peekNextStartedActivity() != null);
        assertEquals(ActMain.class.getName(), shadowOf(s2).getNextStartedActivity().getComponent().getClassName());
        String token = new MyPreference(s2).get(MyPreference.keys.TOKEN);
        assertEquals(token, WebAPI.TOKEN);

        JsonObject user = AccountTest.call("profile", token, "").getAsJsonObject("data").getAsJsonObject("user");
        // The comparison is made on the JSON string, so both the field order and every value must
        // match. The birth date is unpadded, just as pickDate produces it: 2001-3-7.
        assertEquals("{\"title\":\"Mrs\",\"firstname\":\"Sue\",\"lastname\":\"Signer\",\"birthsdate\":\"2001-3-7\","
                + "\"address\":\"Elm St 5\",\"zip\":\"80331\",\"city\":\"Munich\",\"country\":\"Spain\","
                + "\"document\":\"Driving Licence\",\"document_no\":\"X998877\",\"phone\":\"089222\",\"mobile\":\"0170111\","
                + "\"business_name\":\"Sue Ltd\",\"email\":\"sue.acct@example.com\"}", user.toString());
        // Logging in with the new credentials confirms that the server accepted the password as it
        // was entered.
        assertTrue(AccountTest.call("login", null, "email=sue.acct@example.com&password=sue123").has("data"));
    }

    /**
     * Empties the fields, then taps the button once per message: each tap must show the next message, after which
     * that field is filled (a 0 field is the date of birth, filled through the date picker). Ends with one more tap.
     */
    private static void walk(android.app.Activity a, int button, int[] fields, String[] values, String... messages) {
        // Fields marked 0 are skipped, because the date can only be filled through the picker.
        for (int f : fields) if (f != 0) ((EditText) a.findViewById(f)).setText("");
        for (int i = 0; i < messages.length; i++) {
            a.findViewById(button).performClick();
            String message = messages[i];
            // The message is copied into an effectively final local so that the lambda can capture
            // it.
            waitFor(() -> visibleTexts(a).contains(message));
            if (fields[i] != 0) ((EditText) a.findViewById(fields[i])).setText(values[i]);
            else pickDate(a);
        }
        // With every field now filled, this extra tap passes all the checks and lets the step move
        // on.
        a.findViewById(button).performClick();
    }

    /** A finger down and up at the middle of the view, dispatched through the activity's window. */
    private static void tap(android.app.Activity a, int view) {
        View v = a.findViewById(view);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The coordinates are relative to the window. For example, a view at (40,100) that
        // measures 200 by 50 is tapped at (140,125).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Sending the down and up events through the window means the tap reaches the view
            // through normal touch dispatch rather than a direct performClick.
            a.getWindow().superDispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        // Running the main looper's pending work lets anything the tap posted, such as showing a
        // dialog, happen before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(android.app.Activity a) {
        tap(a, R.id.act_sign_up_dob);
        // The newest dialog is taken to be the picker that the tap opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so 2 means March and the field is expected to
        // read 2001-3-7.
        picker.updateDate(2001, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((EditText) a.findViewById(R.id.act_sign_up_dob)).getText().toString().equals("2001-3-7"));
    }

    @Test
    public void countryRowOpensTheServerListWhichFiltersAndReturnsThePick() {
        ActSignUp1 s1 = Robolectric.buildActivity(ActSignUp1.class).setup().get();
        tap(s1, R.id.act_sign_up_country);
        ShadowActivity.IntentForResult request = shadowOf(s1).getNextStartedActivityForResult();
        ActSelCountry sel = Robolectric.buildActivity(ActSelCountry.class, request.intent).setup().get();
        // The list comes from the server, so it is awaited before its full contents are compared.
        waitFor(() -> visibleTexts(sel).contains("Spain"));
        assertEquals(List.of("Germany", "Italy", "Spain"), visibleTexts(sel));

        ((android.widget.EditText) sel.findViewById(R.id.act_sel_country_etSearch)).setText("  SPA");
        // The search text itself counts among the visible texts, which is why "  SPA" comes first.
        // Even with leading spaces and upper case, the filter still matches only Spain.
        waitFor(() -> visibleTexts(sel).equals(List.of("  SPA", "Spain")));
        RecyclerView list = sel.findViewById(R.id.frg_sel_country_rvCountryList);
        // Position 0 holds Spain, the only row left after filtering.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(sel.isFinishing());
        // The picker's result code and intent are handed to s1 by hand, and s1 then fills in its
        // country field.
        shadowOf(s1).receiveResult(request.intent, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        assertEquals("Spain", ((EditText) s1.findViewById(R.id.act_sign_up_country)).getText().toString());
    }
}
