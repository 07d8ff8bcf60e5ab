package app.core.common.shared.support.misc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickDispatcher2Test {
    @Test
    public void cancellationTimerCancelClosesTheSheet() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        BottomSheetDialog sheet = new BottomSheetDialog(activity);
        sheet.show();
        assertTrue(sheet.isShowing());

        new ClickDispatcher2(sheet, 5).onClick(new View(activity));

        assertFalse(sheet.isShowing());
    }
}
