package com.alvivex.it.services.recommendation;

import android.app.IntentService;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.alvivex.it.services.persist.Preference;

/**
 * Started with the app. Records whether the battery is okay now (PeriodicRecommendReceiver
 * otherwise learns it only from a battery-okay broadcast), ends the first run, and schedules the
 * periodic recommendation.
 */
public class RecommendationService extends IntentService {
    private static final String TAG = "RecommendationService";

    /**
     * The level below which the battery counts as low, as the system's battery-low warning.
     */
    private static final int LOW_BATTERY_PERCENT = 15;

    public RecommendationService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Preference.saveIsBetteryLevelOK(!isBatteryLow());
        Preference.setIsFirstRun(false);
        new PeriodicRecommendReceiver().restartPeriodicTask(this);
    }

    /**
     * Read from the sticky battery broadcast; an unknown state counts as not low.
     */
    private boolean isBatteryLow() {
        final Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null)
            return false;
        if (battery.hasExtra(BatteryManager.EXTRA_BATTERY_LOW))
            return battery.getBooleanExtra(BatteryManager.EXTRA_BATTERY_LOW, false);

        final int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        final int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        final boolean charging = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        return !charging && level >= 0 && scale > 0 && level * 100 < scale * LOW_BATTERY_PERCENT;
    }
}
