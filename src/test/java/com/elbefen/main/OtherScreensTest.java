/*
 * Shows screens that the drawer does not list by calling ActMain.setFragment directly, and checks
 * the deposit dialogs and the call forward rows. FrgDeposite is set with true and must then show
 * the back arrow. The call forward adapter is tested in its own RecyclerView added to the fragment
 * container, with each tap recorded in a list.
 */
package com.elbefen.main;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.elbefen.AppTestBase;
import com.elbefen.R;
import com.elbefen.activity.ActMain;
import com.elbefen.adapter.AdapterCallForward;
import com.elbefen.dialog.DialogFailure;
import com.elbefen.dialog.DialogSuccess;
import com.elbefen.fragments.FrgDeposite;
import com.elbefen.fragments.FrgInternet;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.elbefen.main.MainScreenTest.settle;
import static com.elbefen.main.MainScreenTest.shown;
import static com.elbefen.main.MainScreenTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Screens no menu opens, shown in ActMain. */
public class OtherScreensTest extends AppTestBase {

    @Test
    public void depositInternetFailureDialogAndCallForwardRowsWork() {
        ActMain main = MainScreenTest.openMain();
        main.setFragment(new FrgInternet(), false);
        settle();
        assertTrue(shown(main) instanceof FrgInternet);
        // isShown also requires every ancestor to be visible, so this confirms the fragment's view
        // is actually on screen.
        assertTrue(shown(main).getView().isShown());

        main.setFragment(new FrgDeposite(), true);
        settle();
        assertEquals("Deposit", title(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.act_main_ivBack).getVisibility());
        main.findViewById(R.id.frg_deposite_tvDeposite).performClick();
        settle();
        // Pressing deposit is expected to make DialogSuccess the newest dialog.
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success instanceof DialogSuccess && success.isShowing());
        success.findViewById(R.id.dialog_deposite_success_tvClose).performClick();
        assertFalse(success.isShowing());

        // Built directly with a listener that does nothing, so that only its close button is
        // exercised.
        DialogFailure failure = new DialogFailure(main, type -> { }, "title", "message", "deposit");
        failure.show();
        settle();
        assertTrue(failure.isShowing());
        failure.findViewById(R.id.dialog_deposite_failure_tvClose).performClick();
        assertFalse(failure.isShowing());

        List<Integer> taps = new ArrayList<>();
        RecyclerView rv = new RecyclerView(main);
        rv.setLayoutManager(new LinearLayoutManager(main));
        // The listener appends each value it receives, so taps collects the reported values in
        // click order.
        rv.setAdapter(new AdapterCallForward(main, taps::add));
        ((FrameLayout) main.findViewById(R.id.main_fragment_container)).addView(rv);
        assertEquals(10, rv.getAdapter().getItemCount());
        for (int i = 0; i < 10; i++) {
            // Scrolling first gives each of the ten rows a view holder before it is looked up.
            rv.scrollToPosition(i);
            settle();
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(R.id.row_call_froward_llMain, row.getId());
            row.performClick();
        }
        // Values 0 through 9 in order show that each row reported its own position exactly once.
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 9), taps);
    }
}
