/*
 * Drives ActMain after a real login through its drawer rows, the menu icon and drawer controls,
 * the back arrow and the terms page. The static helpers here are shared with the other main-screen
 * and SIM tests. They wait for requests by watching the progress dialog, advance the main looper
 * for timed work, and reach drawer rows by scrolling the list first, because only bound rows have
 * view holders. Tests call openMain first, then tapMenu or row, and then answered and settle
 * before asserting.
 */
package com.elbefen.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbefen.AppTestBase;
import com.elbefen.R;
import com.elbefen.activity.ActLogin;
import com.elbefen.activity.ActMain;
import com.elbefen.fragments.*;
import com.elbefen.retrofit.WebAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and drawer, and the terms. */
public class MainScreenTest extends AppTestBase {

    /** Logs the demo user in through ActLogin and returns the ActMain it opens, its dashboard loaded. */
    static ActMain openMain() {
        ActMain main = logIn(Robolectric.buildActivity(ActLogin.class).setup().get(), "demo@example.com", "demo1234");
        // The euro sign appears once the dashboard's figures have arrived, which marks the screen
        // as ready.
        waitFor(() -> visibleTexts(main).toString().contains("\u20ac"));
        // Any other request the dashboard started must finish as well, so that a later wait does
        // not mistake its dialog for a new one.
        answered();
        return main;
    }

    /** Waits until the screen's requests are answered: its progress dialog is gone. */
    static void answered() {
        // A latest dialog of null also counts as answered, so screens that never show a progress
        // dialog do not block.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Lets timed work (drawer slides, snackbars, layout) run. */
    static void settle() {
        // Half a second of looper time is given for animations and posted work to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Drawer row i, scrolled into view. */
    static View row(ActMain main, int i) {
        RecyclerView rv = main.findViewById(R.id.rv_navigation_item);
        // A row that is off screen has no view holder, so it is scrolled into view and laid out
        // first. Without this, findViewHolderForAdapterPosition would return null for it.
        rv.scrollToPosition(i);
        settle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps drawer row i, as a person does after opening the menu. */
    static void tapMenu(ActMain main, int i) {
        row(main, i).performClick();
        answered();
        settle();
    }

    /** The drawer slides while it is drawn (computeScroll), which the host does not do by itself. */
    private static void slide(ActMain main) {
        View decor = main.getWindow().getDecorView();
        // Drawing the decor onto an offscreen bitmap of the same size runs computeScroll without a
        // real display.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Forty frames of 20 ms each give 800 ms of looper time per slide.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(canvas);
        }
    }

    /** The text of the Snackbar on screen. */
    static String snack(ActMain main) {
        settle();
        // This looks up the design library's snackbar text id, so it finds the Snackbar attached
        // to this activity's views.
        return ((TextView) main.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    static String title(ActMain main) {
        return ((TextView) main.findViewById(R.id.act_main_tvTitle)).getText().toString();
    }

    static Fragment shown(ActMain main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /**
     * Indexed like the drawer rows, so SCREENS[i] and ICONS[i] belong to row i. For example, index
     * 6 is rates and coverage and index 7 is the terms.
     */
    private static final Class<?>[] SCREENS = {FrgDashboard.class, FrgMyAccount.class, FrgCallForward.class,
            FrgAddSim.class, FrgReload.class, FrgReferFriend.class, FrgRateCovrage.class, FrgTermsAndCondi.class,
            FrgNationalNumList.class, FrgGPRS.class};
    private static final int[] ICONS = {R.drawable.ic_dashboard, R.drawable.ic_my_account, R.drawable.ic_call_forward,
            R.drawable.ic_add_sim, R.drawable.ic_recharge, R.drawable.ic_refer_friend, R.drawable.ic_rates_coverage,
            R.drawable.ic_terms_condi, R.drawable.ic_landline_activation, R.drawable.ic_gprs};

    @Test
    public void eachMenuRowOpensItsScreenWithItsTitleAndIsHighlighted() {
        ActMain main = openMain();
        String[] titles = main.getResources().getStringArray(R.array.menu_list);
        RecyclerView rv = main.findViewById(R.id.rv_navigation_item);
        // The ten rows must line up with the ten entries of SCREENS and ICONS.
        assertEquals(10, rv.getAdapter().getItemCount());
        // Going from row 9 down to 0 also checks that selecting a row moves the highlight away
        // from the row selected before it.
        for (int i = 9; i >= 0; i--) {
            View row = row(main, i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.row_nav_item_tvTitle)).getText().toString());
            // The icon is identified by the resource id its drawable was created from.
            assertEquals(ICONS[i], shadowOf(((ImageView) row.findViewById(R.id.row_nav_item_ivIcon)).getDrawable()).getCreatedFromResId());
            row.performClick();
            answered();
            settle();
            assertEquals(SCREENS[i], shown(main).getClass());
            assertEquals(titles[i], title(main));
            // Only the rows currently attached are checked: the selected row must carry the
            // highlight color and every other row must be transparent.
            for (int c = 0; c < rv.getChildCount(); c++) {
                View r = rv.getChildAt(c);
                int color = ((ColorDrawable) r.getBackground()).getColor();
                assertEquals(rv.getChildAdapterPosition(r) == i ? main.getResources().getColor(R.color.nav_item_selected)
                        : Color.TRANSPARENT, color);
            }
        }
    }

    @Test
    public void menuIconOpensTheDrawerWhichShowsTheCardCloseAndSimCards() {
        ActMain main = openMain();
        DrawerLayout drawer = main.findViewById(R.id.act_main_drawer_layout);
        View menuIcon = null;
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int c = 0; c < toolbar.getChildCount(); c++) {
            // The navigation button is taken to be the toolbar's ImageButton child; if there were
            // several, the last one found would be used.
            if (toolbar.getChildAt(c) instanceof ImageButton) menuIcon = toolbar.getChildAt(c);
        }
        menuIcon.performClick();
        // The drawer's motion advances only while it is drawn, so without slide it would not reach
        // the open state.
        slide(main);
        assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.act_main_drawer)));
        assertEquals("372000000001+", ((TextView) main.findViewById(R.id.layout_drawer_tvSelCard)).getText().toString());
        main.findViewById(R.id.layout_drawer_ivClose).performClick();
        slide(main);
        assertFalse(drawer.isDrawerOpen(main.findViewById(R.id.act_main_drawer)));

        menuIcon.performClick();
        slide(main);
        // Tapping the card list row both closes the drawer and replaces the current screen with
        // FrgCardList.
        main.findViewById(R.id.layout_drawer_llCardList).performClick();
        answered();
        slide(main);
        assertFalse(drawer.isDrawerOpen(main.findViewById(R.id.act_main_drawer)));
        assertTrue(shown(main) instanceof FrgCardList);
        assertEquals("SIM Cards", title(main));
    }

    @Test
    public void backArrowOfAScreenOpenedFromAScreenGoesBack() {
        ActMain main = openMain();
        tapMenu(main, 1);
        View back = main.findViewById(R.id.act_main_ivBack);
        // A screen opened from the drawer hides the back arrow as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, back.getVisibility());
        main.findViewById(R.id.frg_my_account_tvEditProfile).performClick();
        settle();
        assertTrue(shown(main) instanceof FrgEditProfile);
        assertEquals("Edit Profile", title(main));
        assertEquals(View.VISIBLE, back.getVisibility());
        // Pressing back returns to My Account and hides the arrow again.
        back.performClick();
        answered();
        settle();
        assertTrue(shown(main) instanceof FrgMyAccount);
        assertEquals("My Account", title(main));
        assertEquals(View.INVISIBLE, back.getVisibility());
    }

    @Test
    public void termsShowThePageAtTermsCondition() {
        ActMain main = openMain();
        tapMenu(main, 7);
        WebView web = main.findViewById(R.id.frg_terms_and_condi_webView);
        // The WebView must have loaded exactly the string in WebAPI.TERMS_CONDITION.
        assertEquals(WebAPI.TERMS_CONDITION, shadowOf(web).getLastLoadedUrl());
    }
}
