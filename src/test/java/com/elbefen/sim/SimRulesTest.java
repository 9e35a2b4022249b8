/*
 * Checks the rules behind the SIM screens, using the helpers and backend calls of SimScreensTest.
 * It covers the recharge history's date range and card-only filter, the countdown's mm:ss text and
 * resend gating, and the landline activation checks with its refused-primary fallback. Tests drive
 * ActMain under Robolectric, wait on fragments, dialogs and texts, and advance the main looper
 * where time matters. Fresh users claim SIMs 2 and 3, and giveBackSims frees them after every
 * test.
 */
package com.elbefen.sim;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elbefen.AppTestBase;
import com.elbefen.R;
import com.elbefen.activity.ActMain;
import com.elbefen.fragments.FrgActivateSim;
import com.elbefen.fragments.FrgAddSim;
import com.elbefen.fragments.FrgDashboard;
import com.elbefen.fragments.FrgDashboardDetails;
import com.elbefen.fragments.FrgLandlineActivate;
import com.elbefen.fragments.FrgNationalNumList;
import com.elbefen.intfc.CountDownIntfc;
import com.elbefen.utility.MyCountDownTimer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.elbefen.sim.SimScreensTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the SIM screens rest on: history ranges and the "card" filter, the countdown, landline checks and fallback. */
public class SimRulesTest extends AppTestBase {

    /**
     * Runs after every test, failed ones too, so SIMs claimed through start() are freed. release()
     * returns at once when no token was set.
     */
    @After
    public void giveBackSims() throws Exception {
        release();
    }

    @Test
    public void historyRangeDefaultsToLastMonthAndListsOnlyCardReloads() throws Exception {
        ActMain main = dashboard(demo());
        click(shown(main, FrgDashboard.class), R.id.frg_dashboard_llReload);
        FrgDashboardDetails d = shown(main, FrgDashboardDetails.class);
        // Same pattern the date fields display, so the defaults can be compared as text.
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("yyyy/MM/dd");
        assertEquals(LocalDate.now().minusMonths(1).format(shown), text(d, R.id.layout_date_picker_tvFromDate));
        assertEquals(LocalDate.now().format(shown), text(d, R.id.layout_date_picker_tvToDate));
        // Lets the default-range request finish first, so its answer cannot overwrite the list
        // checked below.
        settle();

        // 2026-11-03 card 20.00 in range; 2026-11-20 sbalance 5.00 in range but not a card reload
        date(d, R.id.layout_date_picker_llFromDate, 2026, 0, 5);
        // Months are 0-based: 0 is January and 10 is November, as the next asserts show.
        date(d, R.id.layout_date_picker_llToDate, 2026, 10, 20);
        assertEquals("2026/01/05", text(d, R.id.layout_date_picker_tvFromDate));
        assertEquals("2026/11/20", text(d, R.id.layout_date_picker_tvToDate));
        click(d, R.id.layout_date_picker_llApply);
        // Exactly one row comes back for the two records noted above, which shows the filter at
        // work.
        RecyclerView rv = list(d, R.id.frg_dashboard_details_rvList, 1);
        assertEquals("20.00", rowText(rv, 0, R.id.row_recharge_his_tvCost));

        // Moving From to 15 November leaves only the 20 November record, which is not a card
        // reload, so the list must become empty.
        date(d, R.id.layout_date_picker_llFromDate, 2026, 10, 15);
        click(d, R.id.layout_date_picker_llApply);
        list(d, R.id.frg_dashboard_details_rvList, 0);
    }

    @Test
    public void countdownShowsMinutesAndSecondsThenEnablesResend() throws Exception {
        List<String> ticks = new ArrayList<>();
        // The timer is never started; its ticks come only from the direct onTick calls below.
        MyCountDownTimer timer = new MyCountDownTimer(120000, 1000, new CountDownIntfc() {
            public void onTick(String text) { ticks.add(text); }
            public void onFinish() { }
        });
        // Milliseconds left map to mm:ss with the seconds truncated: 119999 gives 01:59, 60500
        // gives 01:00, and 59999 gives 00:59.
        for (long ms : new long[]{119999, 75000, 60500, 59999, 9000}) timer.onTick(ms);
        assertEquals(Arrays.asList("01:59", "01:15", "01:00", "00:59", "00:09"), ticks);

        ActMain main = start();
        FrgAddSim add = shown(main, FrgAddSim.class);
        type(add, R.id.frg_add_sim_etNum, SIM2);
        click(add, R.id.frg_add_sim_tvNext);
        FrgActivateSim act = shown(main, FrgActivateSim.class);
        // Lets the send-code request settle, so the countdown is running before time is advanced.
        settle();
        View resend = act.getView().findViewById(R.id.frg_activate_sim_tvResend);
        // Halfway through the 120 seconds, resend must still be disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Once the full two minutes have passed, the timer text reads 02:00 again and resend is
        // enabled.
        assertEquals("02:00", text(act, R.id.frg_activate_sim_tvTimer));
        assertTrue(resend.isEnabled());
        resend.performClick();
        // Tapping resend disables it again at once, before the sent message is awaited.
        assertFalse(resend.isEnabled());
        sees(main, "Activation code sent for SIM card " + SIM2 + ".");
    }

    @Test
    public void landlineChecksAndRefusedSecondaryShowGatewayText() throws Exception {
        ActMain main = dashboard(start(SIM3));
        // Gives SIM3 a primary number directly through the gateway, so the app's later enum
        // request for SIM3 is refused.
        gateway("enum&onum=" + SIM3 + "&enum=" + DE2);
        // Drawer row 8 opens the national number list.
        menu(main, 8);
        click(shown(main, FrgNationalNumList.class), R.id.frg_add_national_num_tvAdd);
        FrgLandlineActivate f = shown(main, FrgLandlineActivate.class);
        settle();
        click(f, R.id.frg_landline_activate_tvNext);
        sees(main, "Please select Card number.");
        // Only the card is picked, so the next check to fire is the landline number check.
        pick(f, R.id.act_land_line_activate_spnSelCardNum, 1);
        click(f, R.id.frg_landline_activate_tvNext);
        sees(main, "Please select Landline number to add.");

        pick(f, R.id.act_land_line_activate_spnSelCountry, 1);
        android.widget.Spinner numbers = f.getView().findViewById(R.id.act_land_line_activate_spnSelLanNum);
        // The number spinner fills after the country pick. Waiting for idle as well keeps that
        // request from racing the next tap.
        waitFor(() -> numbers.getCount() > 1 && idle());
        // Keeping the newest dialog lets the next assert show that Next, with only the placeholder
        // selected, opens no progress dialog and so sends no request.
        Dialog before = ShadowDialog.getLatestDialog();
        click(f, R.id.frg_landline_activate_tvNext);
        assertSame("no request for the placeholder", before, ShadowDialog.getLatestDialog());
        numbers.setSelection(1);
        // Delivers the selection before the selected number is read.
        shadowOf(Looper.getMainLooper()).idle();
        String number = numbers.getSelectedItem().toString();
        // Hands the chosen number to SIM2, so the enumadd fallback for SIM3 finds it taken.
        gateway("enum&onum=" + SIM2 + "&enum=" + number);
        click(f, R.id.frg_landline_activate_tvNext);
        // enum is refused (primary set), then enumadd (number taken): its text shows, no further retry
        sees(main, "Number " + number + " is already in use.");
        settle();
        // After the failure the user stays on the landline activation screen.
        assertTrue(shown(main, FrgLandlineActivate.class).isResumed());
        // The refused number must not have reached SIM3.
        assertFalse(gateway("shownum&num=" + SIM3).contains(number));
    }
}
