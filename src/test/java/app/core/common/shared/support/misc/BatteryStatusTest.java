package app.core.common.shared.support.misc;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryStatusTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void battery(int status, int level, int scale) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("status", status).putExtra("level", level).putExtra("scale", scale);
        context.sendStickyBroadcast(intent);
    }

    @Test
    public void tierFollowsTheStickyBatteryBroadcast() {
        battery(2, 50, 100);
        assertEquals(2, BatteryStatus.fetch(context).getBatteryTier());
        battery(5, 100, 100);
        assertEquals(3, BatteryStatus.fetch(context).getBatteryTier());
        battery(3, 100, 100);
        assertEquals(1, BatteryStatus.fetch(context).getBatteryTier());
    }
}
