/*
 * Drives a countdown on a home slider slide. On each chronometer tick it works out the time left
 * until the chronometer's base. While time remains it writes that time as hours, minutes and
 * seconds. Once the time has run out it stops the timer and removes the slide from the adapter's
 * list. The removal copies the current list, edits the copy and submits it, so the adapter is
 * handed a new list rather than an edited one.
 */
package com.sydevan.me.ui.adapter;

import android.os.SystemClock;
import android.widget.Chronometer;

import com.sydevan.me.App;
import com.kfc.ksa.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.core.common.shared.support.misc.GlideOptionsBuilder;

final public class CountdownTickListener implements Chronometer.OnChronometerTickListener {

    public final HomeImageSliderAdapter.SliderViewHolder viewHolder;

    public final int position;

    public final HomeImageSliderAdapter adapter;

    public CountdownTickListener(HomeImageSliderAdapter adapter, HomeImageSliderAdapter.SliderViewHolder viewHolder, int position) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.position = position;
    }

    @Override
    public final void onChronometerTick(Chronometer chronometer) {
        // The chronometer base holds the end time of the offer
        long timeDiff = chronometer.getBase() - SystemClock.elapsedRealtime();
        // Zero or less means the offer has ended, and the timer is stopped first so no further
        // ticks arrive for this slide.
        if (timeDiff <= 0) {
            viewHolder.tvTimer.stop();
            ArrayList newList = new ArrayList<>(adapter.getCurrentList());
            // The slide's current place (the one given at bind time may have moved).
            int current = viewHolder.getBindingAdapterPosition();
            // The position is -1 when the holder is unbound, and a stale index could exceed the
            // list, so both ends are checked before removing.
            if (current >= 0 && current < newList.size()) {
                newList.remove(current);
                adapter.submitList(newList);
            }
        } else {
            // All the hours left are shown: 90061000 ms (1 day 1 h 1 min 1 s) shows as 25h 1m 1s.
            long hours = TimeUnit.MILLISECONDS.toHours(timeDiff);
            // Minutes and seconds are the remainders left after whole hours and whole minutes are
            // taken out.
            long minutes = TimeUnit.MILLISECONDS.toMinutes(timeDiff) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeDiff));
            long second = TimeUnit.MILLISECONDS.toSeconds(timeDiff) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeDiff));

            // Labels come from localized strings, while the numbers are formatted with the English
            // locale so they always print as ASCII digits.
            viewHolder.tvTimerText.setText(String.format(Locale.ENGLISH, "%s %d%s %d%s %d%s", GlideOptionsBuilder.companion.getInstance(App.instance).getString(R.string.ends_in),
                    hours,  GlideOptionsBuilder.companion.getInstance(App.instance).getString(R.string.hour),
                    minutes,  GlideOptionsBuilder.companion.getInstance(App.instance).getString(R.string.minute),
                    second,  GlideOptionsBuilder.companion.getInstance(App.instance).getString(R.string.second)));
        }
    }
}
