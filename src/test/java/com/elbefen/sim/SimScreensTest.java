/*
 * Runs the SIM screens of ActMain under Robolectric against a backend reached over HTTP, and also
 * holds the static helpers that SimRulesTest imports. Setup goes through post(). start() registers
 * a new user, or demo() logs the demo user in. Then open() keeps the bearer token in the static
 * token field, claims SIMs with sendOtp and verifyOtp, copies the token to WebAPI.TOKEN and builds
 * ActMain. The UI helpers wait on fragment tags, spinner and RecyclerView contents, and on no
 * dialog showing. gateway() sends raw gateway commands to set up or check backend state. release()
 * undoes SIM ownership, landline numbers and forwarding after each test, using the token left by
 * the last open().
 */
package com.elbefen.sim;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elbefen.AppTestBase;
import com.elbefen.R;
import com.elbefen.activity.ActMain;
import com.elbefen.fragments.*;
import com.elbefen.retrofit.WebAPI;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rey.material.widget.Spinner;
import com.veltetec.utility.MyPreference;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.veltetec.utility.MyPreference.keys.SEL_CARD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SIM screens as a user runs them, against the stand-in backend. */
public class SimScreensTest extends AppTestBase {
    /**
     * Fresh users claim SIM2 and SIM3, and release() frees them. DE2 and IT2 are landline numbers
     * the tests assign through the gateway.
     */
    static final String SIM2 = "372000000002", SIM3 = "372000000003", DE2 = "493012345602", IT2 = "390612345602";
    /**
     * Static and shared by post(), open() and release(). It is non-null from open() until
     * release(), and is sent as the Vauthtoken header on every post in between.
     */
    static String token;

    @After
    public void giveBackSims() throws Exception {
        release();
    }

    /** Gives SIMs 2 and 3 back: off this test's user, no landline numbers, no forwarding. */
    static void release() throws Exception {
        // Nothing was opened, so there is nothing to release and no token to do it with.
        if (token == null) return;
        for (String sim : new String[]{SIM2, SIM3}) {
            // Runs under the current token, so it removes the SIM from the user that opened this
            // test.
            post("deleteCard", "number", sim);
            // Sends enum with an empty number for the primary entry.
            gateway("enum&onum=" + sim + "&enum=");
            // Captures the digits of each <secondary_enum> element listed by shownum; each is then
            // removed one by one with enumdel.
            Matcher m = Pattern.compile("<secondary_enum>(\\d+)<").matcher(gateway("shownum&num=" + sim));
            while (m.find()) gateway("enumdel&onum=" + sim + "&enum=" + m.group(1));
            // Sends redirect with an empty target.
            gateway("redirect&onum=" + sim + "&redirect=");
        }
        // Cleared last, so a later release() without an open() returns at once.
        token = null;
    }

    /**
     * Posts to api/v1/path and returns the body as text, whatever the status. form alternates
     * names and values, so an odd length throws ArrayIndexOutOfBoundsException at form[i + 1].
     */
    static String post(String path, String... form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BACKEND.baseUrl() + "api/v1/" + path).openConnection();
        c.setDoOutput(true);
        // Calls made before open() has set a token go without the header.
        if (token != null) c.setRequestProperty("Vauthtoken", token);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // Statuses of 400 and above are read from the error stream, so a failed call returns its
        // error body instead of throwing from getInputStream.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    static JsonObject data(String json) {
        // Returns null when there is no "data" member, and Gson throws if the text is not a JSON
        // object.
        return new JsonParser().parse(json).getAsJsonObject().getAsJsonObject("data");
    }

    static String gateway(String query) throws Exception {
        // Gateway commands go through the backend's call_card_api endpoint, with the whole query
        // as the url value, so post() encodes its & and = characters.
        return post("call_card_api", "url", "gw?command=" + query);
    }

    static String balance(String sim) throws Exception {
        // Takes the first <balance> element. The result of find() is not checked, so an answer
        // without one throws IllegalStateException from group(1).
        Matcher m = Pattern.compile("<balance>(.*?)<").matcher(gateway("gbalance&onum=" + sim));
        m.find();
        return m.group(1);
    }

    /** ActMain as after log-in of a fresh user owning the given SIMs. */
    static ActMain start(String... sims) throws Exception {
        // The nanoTime-based address gives each call a new user, so SIM ownership from earlier
        // tests does not carry over.
        return open(post("register", "email", "sim" + System.nanoTime() + "@example.com", "password", "secret12",
                "firstname", "Sim", "lastname", "Test"), sims);
    }

    /** ActMain as after the demo user's log-in (SIM 372000000001, read only). */
    static ActMain demo() throws Exception {
        return open(post("login", "email", "demo@example.com", "password", "demo1234"));
    }

    static ActMain open(String login, String... sims) throws Exception {
        // Takes data.token from the register or login answer and prefixes "Bearer ". Later posts
        // and the app's own WebAPI calls use it.
        token = "Bearer " + data(login).get("token").getAsString();
        for (String sim : sims) {
            // Feeds the activation code from sendOtp straight into verifyOtp, claiming each SIM
            // without the screens. The tests expect the first SIM given to end up selected.
            post("verifyOtp", "number", sim, "activation_code", data(post("sendOtp", "number", sim)).get("activation_code").getAsString());
        }
        // Set before the activity is built, so ActMain's first requests carry this user's token.
        WebAPI.TOKEN = token;
        return Robolectric.setupActivity(ActMain.class);
    }

    /** Waits for the dashboard's card list and balance. */
    static ActMain dashboard(ActMain main) {
        // The balance text starts with the euro sign only once an answer has been shown. idle()
        // then ensures no other request is still running.
        waitFor(() -> text(shown(main, FrgDashboard.class), R.id.frg_dashboard_tvBal).startsWith("\u20ac") && idle());
        return main;
    }

    static <T extends Fragment> T shown(ActMain main, Class<T> type) {
        waitFor(() -> {
            // Screens are found by their simple class name as tag, so only fragments added under
            // that tag are seen.
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
            // Resumed with a view means the screen is active and its views can be used.
            return f != null && f.isResumed() && f.getView() != null;
        });
        return type.cast(main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    /** No request is in flight: the last progress dialog is gone. */
    static boolean idle() {
        // Only the newest dialog is checked, whatever its kind, so an older dialog still showing
        // is not seen.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing();
    }

    static void settle() {
        waitFor(SimScreensTest::idle);
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
    }

    static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    /** The spinner lists more than its placeholder. */
    static boolean loaded(Fragment f, int spinner) {
        Spinner s = f.getView().findViewById(spinner);
        // Needs more than one entry because entry 0 is the placeholder. A null adapter means the
        // list is not set up yet.
        return s.getAdapter() != null && s.getAdapter().getCount() > 1;
    }

    /** Picks entry pos once the list has come, as a person waits for it. */
    static void pick(Fragment f, int spinner, int pos) {
        // performItemClick goes through the spinner's item-click path, as a tap would, unlike
        // setSelection.
        waitFor(() -> loaded(f, spinner));
        ((Spinner) f.getView().findViewById(spinner)).performItemClick(null, pos, pos);
    }

    static String pref(ActMain main, MyPreference.keys key) {
        // Reads the app's stored preference directly, for example SEL_CARD for the selected SIM.
        return new MyPreference(main).get(key);
    }

    /** Taps drawer row pos. */
    public static void menu(ActMain main, int pos) {
        // Positions used by the tests: 0 dashboard, 2 call forwarding, 3 add SIM, 8 national
        // numbers, 9 GPRS. row() makes the drawer lay out the row first.
        row(main.findViewById(R.id.rv_navigation_item), pos).performClick();
    }

    static RecyclerView list(Fragment f, int id, int rows) {
        RecyclerView rv = f.getView().findViewById(id);
        // Waits for an exact row count, not a minimum, and for no running request, so a list still
        // being refreshed is not taken as final.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && idle());
        return rv;
    }

    static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        // The forced 480 by 3000 measure and layout make the RecyclerView bind a holder for pos.
        // Without it, findViewHolderForAdapterPosition can return null and .itemView would throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 3000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String rowText(RecyclerView rv, int pos, int id) {
        return ((TextView) row(rv, pos).findViewById(id)).getText().toString();
    }

    static void sees(ActMain main, String text) {
        waitFor(() -> visibleTexts(main).contains(text));
    }

    /** Taps OK in the confirmation dialog. */
    static void confirm(ActMain main) {
        waitFor(() -> {
            // The SIM list and the national number list both use a confirmation fragment tagged
            // CardDeleteConfirm. Its view exists only once it is shown.
            Fragment d = main.getSupportFragmentManager().findFragmentByTag("CardDeleteConfirm");
            return d != null && d.getView() != null;
        });
        main.getSupportFragmentManager().findFragmentByTag("CardDeleteConfirm").getView().findViewById(R.id.dialog_confirm_tvConfirm).performClick();
    }

    /** Picks a date through the From or To field's date picker (month 0-based). */
    static void date(Fragment f, int field, int year, int month, int day) {
        click(f, field);
        // Idling makes the dialog opened by the tap exist before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        // updateDate alone does not apply the date; the positive button hands it to the field, and
        // the idle after it lets the field update before the caller reads or applies.
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a dashboard tile's history and applies the range from..to. */
    static FrgDashboardDetails history(ActMain main, int tile, int[] from, int[] to) {
        // from and to take months 0-based, as in NOV1.
        click(shown(main, FrgDashboard.class), tile);
        FrgDashboardDetails d = shown(main, FrgDashboardDetails.class);
        // The first load for the default range must finish, or its answer could replace the
        // filtered list.
        settle();
        date(d, R.id.layout_date_picker_llFromDate, from[0], from[1], from[2]);
        date(d, R.id.layout_date_picker_llToDate, to[0], to[1], to[2]);
        click(d, R.id.layout_date_picker_llApply);
        return d;
    }

    /**
     * Month index 10 is November and 11 is December, as date() expects.
     */
    static final int[] NOV1 = {2026, 10, 1}, DEC10 = {2026, 11, 10};

    @Test
    public void dashboardShowsSelectedCardBalanceAndOpensScreens() throws Exception {
        // SIM3 is claimed first, so it is the selected card, and a new SIM shows 0.00.
        ActMain main = dashboard(start(SIM3, SIM2));
        FrgDashboard dash = shown(main, FrgDashboard.class);
        assertEquals("\u20ac0.00", text(dash, R.id.frg_dashboard_tvBal));
        assertEquals(SIM3, pref(main, SEL_CARD));
        assertEquals("0.00", pref(main, MyPreference.keys.CUR_BAL));

        click(dash, R.id.frg_dashboard_llInternet);
        shown(main, FrgDashboardDetails.class);
        sees(main, "Internet History");
        settle();
        // Back returns to the dashboard so its Reload button can be tapped.
        main.onBackPressed();
        click(shown(main, FrgDashboard.class), R.id.frg_dashboard_tvReload);
        shown(main, FrgReload.class);
        settle();

        // Drawer row 0 reopens the dashboard, so dash is looked up again.
        menu(main, 0);
        dash = shown(main, FrgDashboard.class);
        android.widget.Spinner cards = dash.getView().findViewById(R.id.frg_dashboard_spnCardList);
        // Both SIMs must be listed and no request pending before the selection changes.
        waitFor(() -> cards.getCount() == 2 && idle());
        assertEquals(SIM3, cards.getSelectedItem());
        cards.setSelection(1);
        // Built from SIM2's balance as the backend reports it now.
        String bal = "\u20ac" + balance(SIM2);
        // Effectively final copy for the lambda, since dash was reassigned.
        FrgDashboard d = dash;
        waitFor(() -> text(d, R.id.frg_dashboard_tvBal).equals(bal) && idle());
        assertEquals(SIM2, pref(main, SEL_CARD));
    }

    @Test
    public void usageHistoryListsRecordsOfPickedRange() throws Exception {
        ActMain main = dashboard(demo());
        // The demo user's data gives two card reload rows from 1 November to 10 December.
        RecyclerView rv = list(history(main, R.id.frg_dashboard_llReload, NOV1, DEC10), R.id.frg_dashboard_details_rvList, 2);
        assertEquals("20.00", rowText(rv, 0, R.id.row_recharge_his_tvCost));
        main.onBackPressed();
        rv = list(history(main, R.id.frg_dashboard_llCall, NOV1, DEC10), R.id.frg_dashboard_details_rvList, 3);
        // Call rows start collapsed. Tapping a row's main layout expands it and shows the called
        // number.
        View details = row(rv, 1).findViewById(R.id.expandableLayout);
        assertEquals(View.GONE, details.getVisibility());
        row(rv, 1).findViewById(R.id.row_dashboard_llMain).performClick();
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.expandableLayout).getVisibility());
        assertEquals("4915112345678", rowText(rv, 1, R.id.row_dashboard_tvTo));
        main.onBackPressed();
        list(history(main, R.id.frg_dashboard_llSMS, NOV1, DEC10), R.id.frg_dashboard_details_rvList, 2);
        main.onBackPressed();
        rv = list(history(main, R.id.frg_dashboard_llInternet, NOV1, DEC10), R.id.frg_dashboard_details_rvList, 2);
        assertEquals("0.70", rowText(rv, 1, R.id.row_recharge_his_tvCost));
        FrgDashboardDetails d = shown(main, FrgDashboardDetails.class);
        settle();
        // Applies the range again and goes back, so the answer arrives after the history screen
        // has left.
        leaveBeforeAnswer(() -> click(d, R.id.layout_date_picker_llApply), main::onBackPressed);
    }

    @Test
    public void simCardListDeletesWithConfirmationAndMovesSelection() throws Exception {
        ActMain main = dashboard(start(SIM2, SIM3));
        assertEquals(SIM2, pref(main, SEL_CARD));
        main.findViewById(R.id.layout_drawer_llCardList).performClick();
        FrgCardList f = shown(main, FrgCardList.class);
        RecyclerView rv = list(f, R.id.frg_call_forward_rvList, 2);
        // Deleting the selected SIM2 moves the selection to the remaining SIM3.
        row(rv, 0).findViewById(R.id.row_card_ivDelete).performClick();
        confirm(main);
        list(f, R.id.frg_call_forward_rvList, 1);
        assertEquals(SIM3, rowText(rv, 0, R.id.row_card_tvNum));
        assertEquals(SIM3, pref(main, SEL_CARD));
        // The deletion is also checked on the backend, not only on screen.
        assertFalse(post("getCards").contains(SIM2));
        row(rv, 0).findViewById(R.id.row_card_ivDelete).performClick();
        confirm(main);
        list(f, R.id.frg_call_forward_rvList, 0);
        // After the last SIM is deleted, both the stored selection and the drawer's card text are
        // empty strings.
        assertEquals("", pref(main, SEL_CARD));
        assertEquals("", ((TextView) main.findViewById(R.id.layout_drawer_tvSelCard)).getText().toString());
        assertFalse(post("getCards").contains(SIM3));
    }

    @Test
    public void addSimSendsCodeAndActivatesIt() throws Exception {
        ActMain main = start();
        FrgAddSim add = shown(main, FrgAddSim.class);
        click(add, R.id.frg_add_sim_tvNext);
        sees(main, "Please enter or select a SIM card number.");
        // The number is typed with spaces; the flow still reaches activation, and SIM3 appears on
        // the backend.
        type(add, R.id.frg_add_sim_etNum, "372 000 000 003");
        click(add, R.id.frg_add_sim_tvNext);
        FrgActivateSim act = shown(main, FrgActivateSim.class);
        sees(main, "Activate SIM");
        // Right after sending, the timer already reads 01:59, and resend stays off until it runs
        // out.
        assertEquals("01:59", text(act, R.id.frg_activate_sim_tvTimer));
        assertFalse(act.getView().findViewById(R.id.frg_activate_sim_tvResend).isEnabled());
        // A wrong code keeps the screen and shows the OTP error.
        type(act, R.id.frg_activate_sim_etCode, "0000");
        click(act, R.id.frg_activate_sim_tvActivate);
        sees(main, "Please enter valid OTP.");
        // Types the code that the fragment received as its OTP argument.
        type(act, R.id.frg_activate_sim_etCode, act.getArguments().getString("OTP"));
        click(act, R.id.frg_activate_sim_tvActivate);
        shown(main, FrgDashboard.class);
        assertTrue(post("getCards").contains(SIM3));
        settle();
    }

    /** Runs tap, then leaves for the dashboard from the drawer before the answer comes. */
    public static void leaveForDashboard(ActMain main, Runnable tap) {
        leaveBeforeAnswer(() -> {
            tap.run();
            // Commits each fragment change at once, so the second step really runs before the
            // first step's answer comes.
            main.getSupportFragmentManager().executePendingTransactions();
        }, () -> {
            menu(main, 0);
            main.getSupportFragmentManager().executePendingTransactions();
        });
    }

    @Test
    public void screensLeftBeforeTheirAnswerLetItPass() throws Exception {
        ActMain main = dashboard(start(SIM3));
        // Each block opens a screen with a load still pending and leaves it. The test passes if
        // nothing fails when those answers arrive.
        leaveBeforeAnswer(() -> {
            menu(main, 0);
            main.getSupportFragmentManager().executePendingTransactions();
        }, () -> {
            main.findViewById(R.id.frg_dashboard_llReload).performClick();
            main.getSupportFragmentManager().executePendingTransactions();
        });
        main.onBackPressed();
        dashboard(main);
        leaveBeforeAnswer(() -> {
            main.findViewById(R.id.layout_drawer_llCardList).performClick();
            main.getSupportFragmentManager().executePendingTransactions();
        }, main::onBackPressed);
        // Opens the national number list and leaves for the dashboard before it loads.
        leaveForDashboard(main, () -> menu(main, 8));

        menu(main, 8);
        FrgNationalNumList numbers = shown(main, FrgNationalNumList.class);
        settle();
        leaveBeforeAnswer(() -> {
            click(numbers, R.id.frg_add_national_num_tvAdd);
            main.getSupportFragmentManager().executePendingTransactions();
        }, main::onBackPressed);

        menu(main, 2);
        FrgCallForward forward = shown(main, FrgCallForward.class);
        pick(forward, R.id.frg_call_forward_spnCardNum, 1);
        type(forward, R.id.frg_call_forward_etForwardNum, "4915112345678");
        // Submits forwarding and leaves before its answer.
        leaveForDashboard(main, () -> click(forward, R.id.frg_call_forward_tvSubmit));

        menu(main, 9);
        FrgGPRS gprs = shown(main, FrgGPRS.class);
        waitFor(() -> loaded(gprs, R.id.frg_gprs_spnCardList));
        click(gprs, R.id.frg_gprs_sel_zone);
        RecyclerView zones = list(shown(main, FrgZone.class), R.id.frg_zone_rvList, 2);
        leaveForDashboard(main, () -> row(zones, 0).findViewById(R.id.row_zone_llMain).performClick());

        menu(main, 3);
        FrgAddSim add = shown(main, FrgAddSim.class);
        type(add, R.id.frg_add_sim_etNum, SIM2);
        // The first Next is left before its answer; trying again must still reach the activation
        // screen.
        leaveForDashboard(main, () -> click(add, R.id.frg_add_sim_tvNext));
        menu(main, 3);
        FrgAddSim again = shown(main, FrgAddSim.class);
        type(again, R.id.frg_add_sim_etNum, SIM2);
        click(again, R.id.frg_add_sim_tvNext);
        FrgActivateSim act = shown(main, FrgActivateSim.class);
        settle();
        type(act, R.id.frg_activate_sim_etCode, act.getArguments().getString("OTP"));
        leaveBeforeAnswer(() -> click(act, R.id.frg_activate_sim_tvActivate), main::onBackPressed);
        // The activation sent before going back must still take effect on the backend.
        assertTrue(post("getCards").contains(SIM2));
    }

    @Test
    public void callForwardingIsSetAndRemoved() throws Exception {
        ActMain main = dashboard(start(SIM3));
        menu(main, 2);
        FrgCallForward f = shown(main, FrgCallForward.class);
        settle();
        click(f, R.id.frg_call_forward_tvSubmit);
        sees(main, "Please select Card number.");
        pick(f, R.id.frg_call_forward_spnCardNum, 1);
        // A leading + is accepted.
        type(f, R.id.frg_call_forward_etForwardNum, "+4915112345678");
        click(f, R.id.frg_call_forward_tvSubmit);
        sees(main, "Call redirecting successfully to inputed number");
        // The field is cleared after success, so the next submit has an empty number, which
        // removes forwarding.
        assertEquals("", text(f, R.id.frg_call_forward_etForwardNum));
        click(f, R.id.frg_call_forward_tvSubmit);
        sees(main, "Call redirecting removed successfully");
        // Submitting empty with nothing set gives the not-set message instead.
        click(f, R.id.frg_call_forward_tvSubmit);
        sees(main, "Call forwarding is not set for this SIM card.");
    }

    @Test
    public void nationalNumbersListAndDeletePrimaryAndSecondary() throws Exception {
        ActMain main = dashboard(start(SIM3));
        // Sets DE2 as primary with enum, then adds IT2 as secondary with enumadd, without going
        // through the screens.
        gateway("enum&onum=" + SIM3 + "&enum=" + DE2);
        gateway("enumadd&onum=" + SIM3 + "&enum=" + IT2);
        menu(main, 8);
        FrgNationalNumList f = shown(main, FrgNationalNumList.class);
        // The primary is listed first, then the secondary.
        RecyclerView rv = list(f, R.id.frg_call_forward_rvList, 2);
        assertEquals(DE2, rowText(rv, 0, R.id.row_card_tvNum));
        assertEquals(IT2, rowText(rv, 1, R.id.row_card_tvNum));
        // Deletes the secondary row first, then the primary.
        row(rv, 1).findViewById(R.id.row_card_ivDelete).performClick();
        confirm(main);
        list(f, R.id.frg_call_forward_rvList, 1);
        assertFalse(gateway("shownum&num=" + SIM3).contains(IT2));
        row(rv, 0).findViewById(R.id.row_card_ivDelete).performClick();
        confirm(main);
        list(f, R.id.frg_call_forward_rvList, 0);
        assertFalse(gateway("shownum&num=" + SIM3).contains(DE2));
        // With the list empty, Add still opens the activation screen.
        click(f, R.id.frg_add_national_num_tvAdd);
        shown(main, FrgLandlineActivate.class);
        settle();
    }

    /** On Landline activation: picks the card, Germany and its first free number, and taps Next. */
    static void activate(ActMain main) {
        FrgLandlineActivate f = shown(main, FrgLandlineActivate.class);
        settle();
        pick(f, R.id.act_land_line_activate_spnSelCardNum, 1);
        pick(f, R.id.act_land_line_activate_spnSelCountry, 1);
        android.widget.Spinner numbers = f.getView().findViewById(R.id.act_land_line_activate_spnSelLanNum);
        // Numbers arrive after the country pick; idle ensures that request is done.
        waitFor(() -> numbers.getCount() > 1 && idle());
        // On the plain Android Spinner, setSelection plus a looper idle delivers the choice before
        // Next.
        numbers.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(f, R.id.frg_landline_activate_tvNext);
    }

    @Test
    public void landlineActivatesPrimaryThenSecondary() throws Exception {
        ActMain main = dashboard(start(SIM3));
        menu(main, 8);
        click(shown(main, FrgNationalNumList.class), R.id.frg_add_national_num_tvAdd);
        // On a SIM without numbers, the first activation makes the picked number its primary.
        activate(main);
        RecyclerView rv = list(shown(main, FrgNationalNumList.class), R.id.frg_call_forward_rvList, 1);
        String primary = rowText(rv, 0, R.id.row_card_tvNum);
        assertTrue(gateway("shownum&num=" + SIM3).contains("<primary_enum>" + primary));
        click(shown(main, FrgNationalNumList.class), R.id.frg_add_national_num_tvAdd);
        // A second activation adds a secondary number and keeps the primary on row 0.
        activate(main);
        rv = list(shown(main, FrgNationalNumList.class), R.id.frg_call_forward_rvList, 2);
        assertEquals(primary, rowText(rv, 0, R.id.row_card_tvNum));
        assertTrue(gateway("shownum&num=" + SIM3).contains("<secondary_enum>" + rowText(rv, 1, R.id.row_card_tvNum)));
    }

    @Test
    public void gprsZonePackagesActivateOnce() throws Exception {
        ActMain main = dashboard(start(SIM2));
        // Balance before activation, to check that the package price is charged once.
        String before = balance(SIM2);
        menu(main, 9);
        FrgGPRS opened = shown(main, FrgGPRS.class);
        // The card list has no loader: wait for it, as a person does before going on.
        waitFor(() -> loaded(opened, R.id.frg_gprs_spnCardList));
        click(opened, R.id.frg_gprs_sel_zone);
        RecyclerView zones = list(shown(main, FrgZone.class), R.id.frg_zone_rvList, 2);
        assertEquals("Europe", rowText(zones, 0, R.id.row_zone_tvName));
        row(zones, 0).findViewById(R.id.row_zone_llMain).performClick();
        FrgGPRS g = shown(main, FrgGPRS.class);
        RecyclerView rv = list(g, R.id.frg_gprs_rvList, 2);
        assertEquals("2.00 EURO", rowText(rv, 0, R.id.row_gprs_tvPrice));
        // Tapping the package row shows its Activate button.
        row(rv, 0).findViewById(R.id.row_gprs_pkg_llMain).performClick();
        View activate = row(rv, 0).findViewById(R.id.row_gprs_tvActivate);
        assertEquals(View.VISIBLE, activate.getVisibility());
        // With no card picked, activation stops with a prompt.
        activate.performClick();
        sees(main, "Please select card to activate GPRS.");
        pick(g, R.id.frg_gprs_spnCardList, 1);
        activate.performClick();
        sees(main, "GPRS Package activated successfully.");
        // Compared as plain text, for example 10.00 - 2.00 gives "8.00", so the gateway must
        // report the same scale.
        assertEquals(new java.math.BigDecimal(before).subtract(new java.math.BigDecimal("2.00")).toPlainString(), balance(SIM2));
        // A second activation of a package is refused.
        activate.performClick();
        sees(main, "Your package has already subscribed, you are not allowed to subscribe for multiple packages.");
    }
}
