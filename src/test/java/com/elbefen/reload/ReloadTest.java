/*
 * Drives the card reload flow of ActMain under Robolectric and checks the backend balance around
 * it. Each test logs the demo user in through login(). It then either taps through the reload and
 * payment screens with openReload, pick and pay, or calls ApiTask directly. Answers arrive
 * asynchronously, so tests wait with waitFor, either on visible texts or on a one-slot array that
 * callback() fills from whichever callback method fires. backendBalance reads SIM's balance from
 * the backend, while dashboardBalance reads it from the dashboard text, so a test can check both
 * where money moved.
 */
package com.elbefen.reload;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.elbefen.AppTestBase;
import com.elbefen.R;
import com.elbefen.activity.ActLogin;
import com.elbefen.activity.ActMain;
import com.elbefen.models.AccountDetails.Account;
import com.elbefen.models.ModelGetBalance;
import com.elbefen.models.ReloadCard.ModelReloadCard;
import com.elbefen.retrofit.WebAPI;
import com.evveza.retrofit.ApiTask;
import com.evveza.retrofit.interfaces.OnResponseCallback;
import com.rey.material.widget.Spinner;
import com.stripe.android.Stripe;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Reload by card payment, and reloadCard and getAccountDetails, on the demo user's SIM. */
public class ReloadTest extends AppTestBase {
    /**
     * Every backend balance read and every direct reloadCard call targets this number, and the
     * success message in the paid test must contain it.
     */
    private static final String SIM = "372000000001";
    /**
     * Matched by equality against the entries of visibleTexts, so any change in wording makes the
     * first test wait forever.
     */
    private static final String REFUSED = "Card payment refused: no payment service in this build.";

    @Test
    public void unpaidCardIsRefusedAndNothingIsCredited() {
        ActMain main = login();
        // Read from the backend rather than the dashboard, so the final comparison does not depend
        // on any screen refresh after the refusal.
        BigDecimal before = backendBalance(main);
        openReload(main);
        pick(main, 1, 1);
        pay(main);
        waitFor(() -> visibleTexts(main).contains(REFUSED));
        // The payment screen must still be there: a refused payment leaves the user on it.
        assertNotNull(main.findViewById(R.id.frg_stripe_payment_tvPay));
        // BigDecimal.equals also compares scale, so both reads must come back formatted alike.
        assertEquals(before, backendBalance(main));
    }

    @Test
    public void paidReloadCreditsTheChosenSimShownOnTheDashboard() {
        ActMain main = login();
        BigDecimal before = dashboardBalance(main);
        openReload(main);
        pick(main, 1, 1);
        // Makes the payment path succeed for this one pay call. The finally block resets it even
        // if pay throws, so later tests see a refusal again.
        Stripe.paid = true;
        try {
            pay(main);
        } finally {
            Stripe.paid = false;
        }
        waitFor(() -> visibleTexts(main).contains("Payment successful: 10.00 EUR added to SIM card " + SIM + "."));
        main.findViewById(R.id.act_main_ivBack).performClick();
        // Back must close the reload screen (tvSave gone) and show before + 10 on the dashboard.
        // For example, 25.50 plus TEN gives 35.50 at scale 2, which equals the parsed text
        // "35.50".
        waitFor(() -> main.findViewById(R.id.frg_reload_tvSave) == null
                && before.add(BigDecimal.TEN).equals(dashboardBalance(main)));
    }

    @Test
    public void saveNeedsANumberThenAnAmount() {
        ActMain main = login();
        openReload(main);
        // With nothing picked, the number check must fire before the amount check.
        main.findViewById(R.id.frg_reload_tvSave).performClick();
        waitFor(() -> visibleTexts(main).contains("Please enter or select a SIM card number."));
        // Picks the SIM but leaves the amount spinner at position 0, so only the amount check can
        // fail.
        pick(main, 1, 0);
        main.findViewById(R.id.frg_reload_tvSave).performClick();
        waitFor(() -> visibleTexts(main).contains("Please select amount."));
        // Neither failed save may open the payment screen.
        assertNull(main.findViewById(R.id.frg_stripe_payment_tvPay));
    }

    @Test
    public void accountOrderIdIsCreditedOnceByReloadCard() {
        ActMain main = login();
        ApiTask api = ApiTask.Companion.getInstance();
        // One-slot holder the anonymous callback writes into. It is reset to null before each call
        // so that waitFor sees only the next answer.
        Object[] got = {null};
        api.getAccountDetails(main, WebAPI.CMD_ACCOUNT, callback(got));
        waitFor(() -> got[0] != null);
        // Both reloadCard calls reuse this order id, which is what tests the once-only crediting.
        String orderid = ((Account) got[0]).getOrderid();
        BigDecimal before = backendBalance(main);

        got[0] = null;
        api.reloadCard(main, WebAPI.CMD_RELOAD_CARD, SIM, "5", "EUR", orderid, callback(got));
        waitFor(() -> got[0] != null);
        ModelReloadCard reload = (ModelReloadCard) got[0];
        assertEquals(orderid, reload.getOrderid());
        // Compares the balance from the reload answer itself: for example, before 12.30 plus 5.00
        // must give 17.30.
        assertEquals(before.add(new BigDecimal("5.00")), new BigDecimal(reload.getCard().getBalance()));

        got[0] = null;
        api.reloadCard(main, WebAPI.CMD_RELOAD_CARD, SIM, "5", "EUR", orderid, callback(got));
        waitFor(() -> got[0] != null);
        // The repeat goes through onResponseError, which callback() prefixes with "error: ".
        assertEquals("error: Order " + orderid + " was already credited.", got[0]);
        // The backend balance stays at the once-credited value, so the refused repeat added
        // nothing.
        assertEquals(before.add(new BigDecimal("5.00")), backendBalance(main));
    }

    /** Logs the demo user in through ActLogin; ActMain opens on the dashboard showing the balance. */
    private static ActMain login() {
        ActMain main = logIn(Robolectric.buildActivity(ActLogin.class).setup().get(), "demo@example.com", "demo1234");
        // The dashboard balance text only becomes non-empty once the login answer has been shown,
        // so every test starts on a loaded dashboard.
        waitFor(() -> dashboardBalance(main) != null);
        return main;
    }

    private static BigDecimal dashboardBalance(ActMain main) {
        TextView bal = main.findViewById(R.id.frg_dashboard_tvBal);
        // Returns null while the view is missing or empty. Otherwise it drops the leading
        // character before parsing, so "€25.50" gives 25.50. A non-numeric remainder throws
        // NumberFormatException.
        return bal == null || bal.length() == 0 ? null : new BigDecimal(bal.getText().toString().substring(1));
    }

    private static void openReload(ActMain main) {
        main.findViewById(R.id.frg_dashboard_tvReload).performClick();
        // Needs more than one card entry because pick selects position 1, which exists only after
        // the card list has loaded.
        waitFor(() -> main.findViewById(R.id.frg_reload_spnCardNum) != null
                && ((Spinner) main.findViewById(R.id.frg_reload_spnCardNum)).getAdapter().getCount() > 1);
    }

    /** Picks spinner positions: card 1 is the demo SIM (0 is the placeholder), amount 1 is 10. */
    private static void pick(ActMain main, int card, int amount) {
        ((Spinner) main.findViewById(R.id.frg_reload_spnCardNum)).setSelection(card);
        ((Spinner) main.findViewById(R.id.frg_reload_spnAmount)).setSelection(amount);
    }

    /** Saves the reload and pays on the card screen. */
    private static void pay(ActMain main) {
        main.findViewById(R.id.frg_reload_tvSave).performClick();
        // The card fields exist only on the payment screen, so they are filled after it appears.
        waitFor(() -> main.findViewById(R.id.frg_stripe_payment_tvPay) != null);
        ((EditText) main.findViewById(R.id.frg_stripe_payment_etCardNumber)).setText("4242424242424242");
        ((EditText) main.findViewById(R.id.frg_stripe_payment_etExpMonth)).setText("12");
        ((EditText) main.findViewById(R.id.frg_stripe_payment_etExpYear)).setText("2030");
        ((EditText) main.findViewById(R.id.frg_stripe_payment_etCvc)).setText("123");
        main.findViewById(R.id.frg_stripe_payment_tvPay).performClick();
    }

    /** The demo SIM's balance, asked of the backend directly (gbalance). */
    private static BigDecimal backendBalance(Context context) {
        Object[] got = {null};
        ApiTask.Companion.getInstance().getBalance(context, WebAPI.CMD_BAL, SIM, callback(got));
        waitFor(() -> got[0] != null);
        // Parsed as BigDecimal, which keeps the backend's scale for the equals checks.
        return new BigDecimal(((ModelGetBalance) got[0]).getCard().getBalance());
    }

    /** Puts the model, or "error: " + the message, into got[0]. */
    private static OnResponseCallback<Object> callback(Object[] got) {
        // A success, an error and a token expiry all store a non-null value, so a wait on got[0]
        // != null ends on any outcome. Success is told apart from failure only by the cast or
        // string compare that follows.
        return new OnResponseCallback<Object>() {
            @Override
            public <T> void onResponseReceived(T model, int requestCode) {
                got[0] = model;
            }

            @Override
            public void onResponseError(String message) {
                got[0] = "error: " + message;
            }

            @Override
            public void onTokenExpires() {
                got[0] = "error: token expired";
            }

            // Left empty so that completion alone does not end a wait.
            @Override
            public void onResponseCompleted() {
            }
        };
    }
}
