/*
 * Takes a snapshot of the battery from the sticky battery-changed broadcast. It reduces that to a
 * charging flag and a fractional level, and getBatteryTier turns the pair into a tier from 1 to 3.
 */
package app.core.common.shared.support.misc;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

public final class BatteryStatus {
    public final boolean isCharging;
    /**
     * When fetch builds the object, this is the level as a fraction from 0 to 1. It is null when
     * the broadcast had no level or no scale.
     */
    public final Comparable chargeLevel;

    public BatteryStatus(Float chargeLevel, boolean isCharging) {
        this.isCharging = isCharging;
        this.chargeLevel = chargeLevel;
    }

    public BatteryStatus(boolean isCharging) {
        this.isCharging = isCharging;
        this.chargeLevel = null;
    }

    public BatteryStatus(boolean isCharging, Configuration configuration) {
        this.isCharging = isCharging;
        this.chargeLevel = configuration;
    }

    public static BatteryStatus fetch(Context context) {
        // Registering a null receiver only returns the last sticky broadcast, so there is nothing
        // to unregister later.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        boolean charging = false;
        Float level = null;
        if (batteryIntent != null) {
            int status = batteryIntent.getIntExtra("status", -1);
            // 2 = charging, 5 = full
            if (status != -1 && (status == 2 || status == 5)) {
                charging = true;
            }

            int rawLevel = batteryIntent.getIntExtra("level", -1);
            int scale = batteryIntent.getIntExtra("scale", -1);
            if (rawLevel != -1 && scale != -1) {
                // Example: level 45 on a scale of 100 gives 0.45.
                level = (float) rawLevel / (float) scale;
            }
        }

        return new BatteryStatus(level, charging);
    }

    public final int getBatteryTier() {
        // Not charging, or an unknown level, gives 1. Charging below 0.99 gives 2, and charging at
        // 0.99 or more gives 3, so 45/100 while charging is tier 2.
        return !this.isCharging || this.chargeLevel == null ? 1 : (Float) this.chargeLevel < 0.99D ? 2 : 3;
    }
}
