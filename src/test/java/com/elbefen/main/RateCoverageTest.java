/*
 * Tests the rates and coverage screen, which is drawer row 6 after login, through its two country
 * spinners and the panel of rates they fill. open sets main before anything else runs. pick
 * selects a position and waits for any request that follows, while text and panel read the result.
 * Each change to either spinner is expected to show new rates for the new pair.
 */
package com.elbefen.main;

import android.view.View;
import android.widget.TextView;

import com.elbefen.AppTestBase;
import com.elbefen.R;
import com.elbefen.activity.ActMain;
import com.elbefen.sim.SimScreensTest;
import com.rey.material.widget.Spinner;

import org.junit.Test;

import static com.elbefen.main.MainScreenTest.answered;
import static com.elbefen.main.MainScreenTest.snack;
import static com.elbefen.main.MainScreenTest.tapMenu;
import static org.junit.Assert.assertEquals;

/** Rates and coverage. Countries: 0 Select country, 1 Germany, 2 Italy, 3 Spain. */
public class RateCoverageTest extends AppTestBase {

    /**
     * Set by open, and every helper reads it, so each test must call open first.
     */
    private ActMain main;

    private void pick(int spinner, int position) {
        ((Spinner) main.findViewById(spinner)).setSelection(position);
        // Waiting after each selection lets the request that the change starts finish before the
        // panel is read.
        answered();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private int panel() {
        return main.findViewById(R.id.frg_rate_cov_llData).getVisibility();
    }

    private void open() {
        main = MainScreenTest.openMain();
        tapMenu(main, 6);
    }

    @Test
    public void bothCountriesPickedShowTheCallRatePanel() {
        open();
        for (int id : new int[]{R.id.frg_rate_covrage_spnRoamingIn, R.id.frg_rate_covrage_spnCallingTo}) {
            Spinner spinner = main.findViewById(id);
            // Four entries: the prompt at position 0 and then the three countries.
            assertEquals(4, spinner.getAdapter().getCount());
            assertEquals("Select country", spinner.getAdapter().getItem(0));
            assertEquals("Spain", spinner.getAdapter().getItem(3));
        }
        // Position 2 is Italy and position 3 is Spain, following the order in the class comment.
        pick(R.id.frg_rate_covrage_spnRoamingIn, 2);
        pick(R.id.frg_rate_covrage_spnCallingTo, 3);
        assertEquals(View.VISIBLE, panel());
        assertEquals("Italy", text(R.id.frg_rate_cov_tvFromCountry));
        assertEquals("Spain", text(R.id.frg_rate_cov_tvToCountry));
        assertEquals("1.35", text(R.id.frg_rate_cov_tvPricePerMin));
        assertEquals("0.06", text(R.id.frg_rate_cov_tvGPRS_MB));
        assertEquals("0.12", text(R.id.frg_rate_cov_tvSMSRate));
        assertEquals("0.05", text(R.id.frg_rate_cov_tvSMS_USSD));
        assertEquals("0.20", text(R.id.frg_rate_cov_tvXx_to_xx));
        assertEquals("0.10", text(R.id.frg_rate_cov_tvFromCountryCharge));
        assertEquals("1", text(R.id.frg_rate_cov_tvToCountryCharge));
    }

    @Test
    public void panelWaitsForBothAndEachChangeRefetches() {
        open();
        pick(R.id.frg_rate_covrage_spnCallingTo, 3);
        // With only the calling-to spinner set, the panel stays GONE, so half a pair shows no
        // rates.
        assertEquals(View.GONE, panel());
        pick(R.id.frg_rate_covrage_spnRoamingIn, 1);
        // Picking Germany completes the pair Germany to Spain, and this pair's from-country charge
        // reads "free".
        assertEquals("0.3", text(R.id.frg_rate_cov_tvPricePerMin));
        assertEquals("free", text(R.id.frg_rate_cov_tvFromCountryCharge));
        pick(R.id.frg_rate_covrage_spnCallingTo, 2);
        assertEquals("Italy", text(R.id.frg_rate_cov_tvToCountry));
        assertEquals("0.25", text(R.id.frg_rate_cov_tvPricePerMin));
        assertEquals("free", text(R.id.frg_rate_cov_tvToCountryCharge));
        pick(R.id.frg_rate_covrage_spnRoamingIn, 3);
        assertEquals("Spain", text(R.id.frg_rate_cov_tvFromCountry));
        assertEquals("0.07", text(R.id.frg_rate_cov_tvGPRS_MB));
        pick(R.id.frg_rate_covrage_spnCallingTo, 3);
        // Spain to Spain has no rate, so the server's refusal shows up as a snackbar.
        assertEquals("No call rate from Spain to Spain.", snack(main));
        // Returning the roaming spinner to the prompt at position 0 hides the panel again.
        pick(R.id.frg_rate_covrage_spnRoamingIn, 0);
        assertEquals(View.GONE, panel());

        pick(R.id.frg_rate_covrage_spnRoamingIn, 1);
        // The final selection is handed to SimScreensTest.leaveForDashboard as the action to run
        // on this screen.
        SimScreensTest.leaveForDashboard(main, () -> ((Spinner) main.findViewById(R.id.frg_rate_covrage_spnCallingTo)).setSelection(2));
    }
}
