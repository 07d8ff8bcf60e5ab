/*
 * Starts the BackendServer and stores its return value as the app's "base_url" preference. It then
 * launches HomeActivity and lays its window out at 1080×1920. From that window it writes a PNG
 * render to target/start.png and a one-line-per-TextView text dump to target/start.txt. writeText
 * walks the view tree depth-first and prints only visible, non-empty TextViews, so the dump
 * follows the tree's order. The test passes when every header string and every menuOptions entry
 * appears somewhere in the dump, in any order.
 */
package com.sydevan.me.ui.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kfc.ksa.R;
import com.sydevan.me.data.preference.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.BackendServer;

/**
 * The start command (README): the backend stand-in, then App and HomeActivity pointed at it; the
 * screen is written to target/start.png and its visible text to target/start.txt, which holds the
 * home screen's header and the side menu's rows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenTest {

    @Test
    public void start() throws Exception {
        // The preference is written with commit, which writes synchronously, before the activity
        // is built, so the activity's first reads of "base_url" already see the server just
        // started.
        PrefManager.getInstance().preferences.edit().putString("base_url", BackendServer.start()).commit();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling runs the main-looper tasks queued during setup, so the tree is measured and drawn
        // after that work has run.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        int width = 1080;
        int height = 1920;
        // EXACTLY specs force the decor view to the full 1080×1920 whatever its children ask for.
        // Without measure and layout the views keep zero size and the bitmap stays blank.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if target does not exist, so the directory is made first. The
        // boolean result is ignored because an existing directory also returns false.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringWriter text = new StringWriter();
        writeText(root, new PrintWriter(text));
        Files.write(Paths.get("target/start.txt"), text.toString().getBytes(StandardCharsets.UTF_8));

        List<String> expected = new ArrayList<>(Arrays.asList(activity.getString(R.string.deliver_to),
                activity.getString(R.string.choose_location), activity.getString(R.string.login_to_unlock)));
        expected.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.menuOptions)));
        // PrintWriter.println ends each entry with System.lineSeparator, so splitting on it gives
        // one entry per TextView. A text that itself contains line breaks becomes several entries.
        List<String> shown = Arrays.asList(text.toString().split(System.lineSeparator()));
        // containsAll ignores order and extra lines, and the failure message prints the whole
        // dump.
        assertTrue(shown.toString(), shown.containsAll(expected));
    }

    private static void writeText(View view, PrintWriter out) {
        // An INVISIBLE or GONE view returns before its children are visited, so a hidden container
        // drops its whole subtree from the dump.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Null and empty texts are skipped, so the dump holds no blank lines.
            if (text != null && text.length() > 0) {
                out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                writeText(group.getChildAt(i), out);
            }
        }
    }
}
