package com.milalix.tinyapp.misc;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.activities.AboutActivity;
import com.milalix.tinyapp.activities.FeedbackActivity;
import com.milalix.tinyapp.activities.MainActivity;
import com.milalix.tinyapp.adpters.ResourceItemAdapter;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.fragments.TabHomeFragment;
import com.milalix.tinyapp.host.Host;
import com.milalix.tinyapp.host.HostRunner;
import com.milalix.tinyapp.widgets.CustomToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

/** The Mine tab's age setting, feedback and about entries, from the start. */
@RunWith(HostRunner.class)
public class MineJobsTest {

    @Test
    public void ageChoiceFiltersTheHomeList() throws Exception {
        MainActivity activity = Screens.start();
        Fragment home = Screens.tab(activity, 0);
        // Before any age is chosen the home list holds this title, which the first choice later
        // removes.
        assertTrue(titles(home).contains("一分钱"));
        Fragment mine = Screens.tab(activity, 3);
        TextView ageButton = ((CustomToolbar) mine.getView().findViewById(R.id.tool_bar)).getRightButton();
        assertEquals("年龄设置", ageButton.getText().toString());
        ageButton.performClick();
        Host.settle(200);
        // The age dialog is a fragment found by its tag, age; the settle after the click gives it
        // time to be shown.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("age");
        dialog.getView().findViewById(R.id.user_age_0).performClick();
        // The first option sets the stored age parameter and puts its range on the toolbar button;
        // the dialog is then closed with back before the home tab is shown again.
        assertEquals("591", AppContext.getInstance().getAgeParams());
        assertEquals("0~2岁", ageButton.getText().toString());
        dialog.getDialog().onBackPressed();

        Screens.tab(activity, 0);
        // The longer settle gives the home list time to reload with the back end's reply for the
        // new age.
        Host.settle(2000);
        // module 101 holds the 16 videos for 0~2; "一分钱" is for 2~4
        List<String> titles = titles(home);
        assertEquals(16, titles.size());
        assertTrue(titles.contains("小星星"));
        assertFalse(titles.contains("一分钱"));

        // a second choice in the same run changes the list again
        Screens.tab(activity, 3);
        ageButton.performClick();
        Host.settle(200);
        dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("age");
        // Reopening the dialog and picking the second option in the same run sets a different
        // parameter, and the list must now hold titles for that range and drop those of the first.
        dialog.getView().findViewById(R.id.user_age_1).performClick();
        assertEquals("540", AppContext.getInstance().getAgeParams());
        Screens.tab(activity, 0);
        Host.settle(2000);
        titles = titles(home);
        assertTrue(titles.contains("一分钱"));
        assertTrue(titles.contains("龟兔赛跑"));
        assertFalse(titles.contains("小星星"));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        MainActivity activity = Screens.start();
        Screens.tab(activity, 3).getView().findViewById(R.id.tv_feedback).performClick();
        Intent intent = Screens.nextStarted(activity);
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();

        feedback.findViewById(R.id.bt_submit_feedback).performClick();
        Host.settle(500);
        assertTrue(Screens.toasts().contains("反馈内容不能为空"));
        assertFalse(feedback.isFinishing());

        String text = "Feedback " + System.nanoTime();
        ((EditText) feedback.findViewById(R.id.tv_feedback_content)).setText(text);
        ((EditText) feedback.findViewById(R.id.tv_feedback_contact)).setText("13912345678");
        feedback.findViewById(R.id.bt_submit_feedback).performClick();
        Host.settle(2000);
        assertTrue(Screens.toasts().contains("您的反馈我们已收到，感谢您的支持"));
        assertTrue(feedback.isFinishing());
        Map<String, String> got = null;
        // The app adds its own suffix to the content before sending; the loop keeps the last
        // matching record, whose phone and headline fields are then checked.
        for (Map<String, String> f : HostRunner.server().feedbacks()) {
            if ((text + "[来自宝宝儿歌视频]").equals(f.get("content"))) got = f;
        }
        assertNotNull(got);
        assertEquals("13912345678", got.get("phone"));
        assertEquals("来自Android客户端", got.get("headline"));
    }

    @Test
    public void aboutShowsNameAndVersion() throws Exception {
        MainActivity activity = Screens.start();
        Screens.tab(activity, 3).getView().findViewById(R.id.tv_contact_us).performClick();
        Intent intent = Screens.nextStarted(activity);
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        // The expected version comes from the package manager, so the check follows whatever
        // version name the build declares.
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertEquals(activity.getString(R.string.app_name), ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("版本 " + version, ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());
    }

    /** The titles the home list holds (its adapter is the fragment's own). */
    private static List<String> titles(Fragment home) throws Exception {
        // The list is read through the private field mMusicAdapter by reflection, so renaming that
        // field breaks this helper.
        Field field = TabHomeFragment.class.getDeclaredField("mMusicAdapter");
        field.setAccessible(true);
        ResourceItemAdapter adapter = (ResourceItemAdapter) field.get(home);
        List<String> titles = new ArrayList<>();
        // Positions run from 1 through getAdapterItemCount inclusive and position 0 is skipped;
        // with 16 items the loop reads positions 1 to 16.
        for (int i = 1; i <= adapter.getAdapterItemCount(); i++) {
            titles.add(adapter.getItem(i).getTitle());
        }
        return titles;
    }
}
