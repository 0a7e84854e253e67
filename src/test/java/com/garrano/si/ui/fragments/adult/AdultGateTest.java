/*
 * Walks the adult section's gate on the TV tab. enter taps the Adult row and waits for the static
 * CustomPopup.mDialogAdult dialog, answer fills that dialog's fields, taps a button and waits
 * again, and inSection checks whether the adult fragment is the last stacked content. The test
 * sets the activity field before any helper runs, answers the age question and sets a PIN to get
 * in, then leaves, comes back and is refused with a wrong PIN before the right one lets it in.
 */
package com.garrano.si.ui.fragments.adult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.garrano.api.Backend;
import com.garrano.si.MainScreen;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.customviews.CustomPopup;
import com.garrano.si.utils.MessageUtil;
import com.mytv.telenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdultGateTest {

    /**
     * Set by the test before enter, answer or inSection read it.
     */
    private MainContentActivity activity;

    /** Taps the TV tab's "Adult" button, a row that the server serves, and waits for the dialog it opens. */
    private void enter() throws Exception {
        MainScreen.row(MainScreen.list(MainScreen.tab(activity, 1)), "Adult").performClick();
        MainScreen.settle();
        Backend.await(() -> CustomPopup.mDialogAdult != null);
    }

    /** Types into the shown dialog's fields and taps its button; then waits for the next dialog or the section. */
    private void answer(int button, String... fields) throws Exception {
        // Two fields belong to the set-PIN dialog, first the PIN and then its confirmation.
        int[] ids = {R.id.etxt_adult_mode_enter_pin, R.id.etxt_adult_mode_confirm_pin};
        // A single field means the enter-PIN dialog, whose field has another id; answer(submit,
        // "4321") writes "4321" into that field.
        if (fields.length == 1) {
            ids[0] = R.id.etxt_adult_mode_enter_pin_enter_pin;
        }
        for (int i = 0; i < fields.length; i++) {
            ((EditText) CustomPopup.mDialogAdult.findViewById(ids[i])).setText(fields[i]);
        }
        CustomPopup.mDialogAdult.findViewById(button).performClick();
        // Returns as soon as some adult dialog is showing or the section is on top, so a dialog
        // that stays open after a refused PIN ends the wait at once.
        Backend.await(() -> CustomPopup.mDialogAdult != null || inSection());
    }

    private boolean inSection() {
        return AdultFragment.class.getName().equals(activity.getLastFragmentContent().fragment_class_name);
    }

    @Test
    public void asksAgeAndPinBeforeTheSectionWhichShowsItsRowsAndRefusesAWrongPin() throws Exception {
        activity = MainScreen.open();
        enter();
        // No fields: the age question only needs its yes button.
        answer(R.id.btn_adult_mode_yes);
        answer(R.id.btn_adult_mode_set_pin, "1234", "1234");
        // Read before the rows are checked; it is asserted at the end, together with the second
        // entry.
        boolean firstEntry = inSection();
        MainScreen.settle();
        RecyclerView rows = MainScreen.list(MainScreen.top(activity));
        assertNotNull(MainScreen.row(rows, "Late night"));
        // The movies section holds two cards.
        assertEquals(2, MainScreen.section(rows, "PRO_ADULT_MOVIES").proposerItems.size());
        assertNotNull(MainScreen.top(activity).getView().getBackground());
        // Pops the section so that enter can tap the Adult row of the main screen again.
        activity.removeLastFragmentContentFromStack();
        enter();
        // With a PIN already set, the gate asks for it rather than setting a new one.
        answer(R.id.btn_adult_mode_enter_pin_submit, "4321");
        TextView prompt = CustomPopup.mDialogAdult.findViewById(R.id.txt_adult_mode_enter_pin_header);
        // A wrong PIN keeps the same dialog open and turns its header into the incorrect-PIN
        // message.
        assertEquals(MessageUtil.getMessage("adult_incorect_pin"), prompt.getText().toString());
        assertFalse(inSection());
        answer(R.id.btn_adult_mode_enter_pin_submit, "1234");

        assertTrue(firstEntry);
        assertTrue(inSection());
    }
}
