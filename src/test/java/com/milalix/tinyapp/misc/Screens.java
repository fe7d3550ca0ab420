package com.milalix.tinyapp.misc;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.activities.MainActivity;
import com.milalix.tinyapp.adpters.BaseHomePagerAdapter;
import com.milalix.tinyapp.host.Host;
import com.milalix.tinyapp.host.HostRunner;

import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the tests of this area share: the start, the tabs, the toasts, the back key. */
class Screens {

    /**
     * The 3000 ms settle lets the replies to the start arrive.
     */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(3000);
        return activity;
    }

    /** Taps the bottom tab as the user does and returns the page it shows. */
    static Fragment tab(MainActivity activity, int index) {
        // Index 0 to 3 picks the tab. Any other index throws ArrayIndexOutOfBoundsException.
        int[] tabs = {R.id.tab_0, R.id.tab_1, R.id.tab_2, R.id.tab_3};
        activity.findViewById(tabs[index]).performClick();
        Host.settle(300);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.activity_home_viewpager);
        // Returns the adapter's item at whatever page the pager shows after the click.
        return ((BaseHomePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    static Intent nextStarted(android.app.Activity activity) {
        // Null if nothing was started. Each call takes one intent off the queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts of every toast shown so far (the app's toasts carry a TextView of their own). */
    static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Throws ClassCastException if a toast's view is not a TextView.
            texts.add(((TextView) toast.getView()).getText().toString());
        }
        return texts;
    }

    static void back(MainActivity activity) {
        // Only the key-down event is sent, straight to onKeyDown.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
