/*
 * Tests the refer-a-friend screen, drawer row 5, by typing an address, pressing send and reading
 * the snackbar. send waits for the request to finish before reading the message, so each call sees
 * only its own result. The addresses include System.nanoTime so that each run uses addresses the
 * server has not stored before.
 */
package com.elbefen.main;

import android.widget.EditText;

import com.elbefen.AppTestBase;
import com.elbefen.R;
import com.elbefen.activity.ActMain;
import com.elbefen.sim.SimScreensTest;

import org.junit.Test;

import static com.elbefen.main.MainScreenTest.answered;
import static com.elbefen.main.MainScreenTest.snack;
import static com.elbefen.main.MainScreenTest.tapMenu;
import static org.junit.Assert.assertEquals;

/** Refer a friend. */
public class ReferFriendTest extends AppTestBase {

    private static String send(ActMain main, String email) {
        EditText field = main.findViewById(R.id.frg_refer_a_friend_etEmail);
        field.setText(email);
        main.findViewById(R.id.frg_refer_a_friend_tvSend).performClick();
        answered();
        // snack settles the looper before reading the text, so a snackbar posted by the answer has
        // time to appear.
        return snack(main);
    }

    @Test
    public void aGoodEmailShowsTheServersMessageAndClearsTheField() {
        ActMain main = MainScreenTest.openMain();
        tapMenu(main, 5);
        String email = "friend" + System.nanoTime() + "@example.com";
        assertEquals("Invitation sent to " + email + ".", send(main, email));
        assertEquals("", ((EditText) main.findViewById(R.id.frg_refer_a_friend_etEmail)).getText().toString());
    }

    @Test
    public void emptyAndBadEmailsAreCheckedAndTheServersRefusalIsShown() {
        ActMain main = MainScreenTest.openMain();
        tapMenu(main, 5);
        assertEquals("Please enter email.", send(main, ""));
        // Blank input is treated as empty, so only spaces still produce the empty-field message.
        assertEquals("Please enter email.", send(main, "   "));
        assertEquals("Please enter a valid email.", send(main, "friend@example"));
        String email = "again" + System.nanoTime() + "@example.com";
        // The first send stores the address, so the second send gets the server's refusal.
        send(main, email);
        assertEquals("You have already invited " + email + ".", send(main, email));
        // After a refusal, the field keeps what was typed.
        assertEquals(email, ((EditText) main.findViewById(R.id.frg_refer_a_friend_etEmail)).getText().toString());
        // One more send is the action passed to leaveForDashboard.
        SimScreensTest.leaveForDashboard(main, () -> main.findViewById(R.id.frg_refer_a_friend_tvSend).performClick());
    }
}
