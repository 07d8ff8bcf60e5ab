/*
 * Opens two loyalty dialogs on a bare Robolectric activity and drives them through their views.
 * One checks that a reward costing more than the member holds shows its error and answers through
 * the negative callback. The other fills the how-it-works sheet with three FAQ rows and checks
 * that tapping a row toggles it while keeping every other row closed, with each row's steps and
 * checkbox agreeing.
 */
package com.pelrolia.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrolia.sdk.domain.model.reward_banner.LoyaltyFaqList;
import com.pelrolia.sdk.domain.model.reward_banner.LoyaltyFaqListItem;
import com.pelrolia.sdk.domain.model.reward_offer.Reward;
import com.pelrolia.sdk.presentation.common.callback.LoyaltyCommonListener;
import com.pelrolia.sdk.presentation.common.utils.LoyaltyDialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyDialogsTest {

    /**
     * JUnit builds a fresh instance per test, so each test gets its own activity.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void rewardBeyondThePointsIsRefusedFromThePopup() {
        List<String> answers = new ArrayList<>();
        Reward reward = new Reward(1, "Free fries", null, null, null, null, null, 100, null);
        // The member holds 99 points against the 100 given in the reward, one short, so the dialog
        // must show its error state.
        LoyaltyDialogUtils.INSTANCE.openRedeemOfferDialog(activity, reward, 99, "En", true, new LoyaltyCommonListener() {
            @Override
            public void positiveAction() {
                answers.add("redeem");
            }

            @Override
            public void negativeAction() {
                answers.add("refused");
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_error_desc).getVisibility());
        // The redeem area is clicked even though the points fall short.
        dialog.findViewById(R.id.cl_redeem_offer).performClick();
        // Comparing the whole list shows the negative action ran exactly once and the positive
        // action never ran.
        assertEquals(Arrays.asList("refused"), answers);
    }

    /** Was: every row compared its position with itself, so all rows stayed open. */
    @Test
    public void howItWorksOpensOneRowAtATime() {
        LoyaltyFaqList faqs = new LoyaltyFaqList();
        for (String title : new String[]{"Order", "Earn", "Redeem"}) {
            // Every row gets the same two steps; only the tapped position should differ between
            // rows.
            faqs.add(new LoyaltyFaqListItem(title, "", Arrays.asList("Step one", "Step two")));
        }
        LoyaltyDialogUtils.INSTANCE.showHowItWorksBottomSheet(activity, faqs);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_faq);
        // Idling lets the RecyclerView lay its rows out, so view holders exist for every position
        // before the taps.
        shadowOf(Looper.getMainLooper()).idle();

        // The first tap on row 1 opens it alone; the second tap on the same row closes it again,
        // leaving every row closed.
        tap(list, 1);
        assertEquals(Arrays.asList(false, true, false), openRows(list));
        tap(list, 1);
        assertEquals(Arrays.asList(false, false, false), openRows(list));
    }

    private static void tap(RecyclerView list, int row) {
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Idling after the click lets the adapter's rebinding reach the views before openRows
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * findViewHolderForAdapterPosition gives null for rows not laid out, so this relies on all
     * three rows fitting on screen.
     */
    private static List<Boolean> openRows(RecyclerView list) {
        List<Boolean> open = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            boolean stepsShown = row.findViewById(R.id.ll_faq_steps).getVisibility() == View.VISIBLE;
            // Each row's checkbox must agree with its steps' visibility; the list returned holds
            // only the visibility.
            assertEquals(stepsShown, ((CompoundButton) row.findViewById(R.id.cb_selector)).isChecked());
            open.add(stepsShown);
        }
        return open;
    }
}
