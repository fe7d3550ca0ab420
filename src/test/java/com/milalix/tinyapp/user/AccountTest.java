package com.milalix.tinyapp.user;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.activities.AvatarPickActivity;
import com.milalix.tinyapp.activities.FindPassActivity;
import com.milalix.tinyapp.activities.LoginActivity;
import com.milalix.tinyapp.activities.MainActivity;
import com.milalix.tinyapp.activities.RegistActivity;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.download.CustomDaoHelper;
import com.milalix.tinyapp.fragments.TabMineFragment;
import com.milalix.tinyapp.fragments.TabWebviewFragment;
import com.milalix.tinyapp.host.Host;
import com.milalix.tinyapp.host.HostRunner;
import com.milalix.tinyapp.models.inner.ResourceModel;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

import server.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login and logout, register, find password, profile and avatar, from the Mine tab. */
@RunWith(HostRunner.class)
public class AccountTest {

    @Test
    public void loginFromMineShowsProfileAndLogoutClearsIt() throws Exception {
        MainActivity main = start();
        final View mine = fragment(main, TabMineFragment.class).getView();
        // A play history entry is stored before login so that the check after it shows login
        // clears the history.
        ResourceModel played = new ResourceModel();
        played.setResId("1");
        played.setTitle("played before login");
        CustomDaoHelper.getImpl().addPlayHistory(played);

        mine.findViewById(R.id.bt_login).performClick();
        LoginActivity login = login(next(main, LoginActivity.class), "13800000000", "123456");
        // Login finishes its own screen before the Mine tab has updated, so the test polls until
        // the user info block is visible.
        awaitShown(mine, R.id.ll_user_info);

        assertTrue(login.isFinishing());
        BackendServer.User user = HostRunner.server().user("13800000000");
        assertEquals(View.GONE, mine.findViewById(R.id.ll_login_container).getVisibility());
        assertEquals(user.nickName, text(mine, R.id.user_nick));
        assertEquals(user.bbsName, text(mine, R.id.user_discuzz_nick));
        assertEquals("13800000000", text(mine, R.id.user_account));
        assertTrue(CustomDaoHelper.getImpl().getPlayHistory().isEmpty());
        // The community tab's page URL gains the user's id on login, and the logout checks below
        // expect it gone again.
        assertTrue(webUrl(main).endsWith("&userID=" + user.userID));
        // A new AppContext bound to the application reads the stored login as the app would after
        // a restart; the default preferences, as text, must not hold the password.
        AppContext restarted = new AppContext();
        restarted.setAppContext(RuntimeEnvironment.getApplication());
        assertEquals(user.userID, restarted.getUserInfo().getUserID());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getAll().toString().contains("123456"));

        mine.findViewById(R.id.bt_logout).performClick();
        Host.settle(100);
        assertFalse(AppContext.getInstance().hasUserLogin());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_login_container).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.ll_user_info).getVisibility());
        assertFalse(webUrl(main).contains("userID="));
        restarted = new AppContext();
        restarted.setAppContext(RuntimeEnvironment.getApplication());
        assertFalse(restarted.hasUserLogin());
    }

    @Test
    public void loginRefusedShowsServerMessageAndStays() throws Exception {
        // LoginActivity is built on its own, with no main screen behind it; each refusal shows the
        // back end's message in the latest toast and keeps the screen open.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(login, "13800000000", "654321");
        assertEquals("密码错误", toast());
        assertFalse(login.isFinishing());
        login(login, "13911112222", "123456");
        assertEquals("账号不存在", toast());
        assertFalse(login.isFinishing());
        assertFalse(AppContext.getInstance().hasUserLogin());
    }

    @Test
    public void registerFromMineThenLogIn() throws Exception {
        MainActivity main = start();
        String phone = freshPhone();
        fragment(main, TabMineFragment.class).getView().findViewById(R.id.bt_regist).performClick();
        RegistActivity regist = next(main, RegistActivity.class);
        type(regist, R.id.login_phone, phone);
        send(regist, R.id.login_get_code);
        type(regist, R.id.login_code, HostRunner.server().smsCode(phone));
        type(regist, R.id.login_pass0, "abc123");
        type(regist, R.id.login_pass1, "abc123");
        send(regist, R.id.goto_step_2);
        type(regist, R.id.login_nick, "小明");
        // DatePickerDialog months start at 0, so month 4 is May; the field and the stored
        // birthday, formatted as yyyy-M-d, must both read 2015-5-17.
        pickDate(regist, R.id.login_birth, 2015, 4, 17);
        assertEquals("2015-5-17", text(regist.getWindow().getDecorView(), R.id.login_birth));
        send(regist, R.id.btn_regist);

        assertTrue(regist.isFinishing());
        BackendServer.User user = HostRunner.server().user(phone);
        assertEquals("小明", user.nickName);
        assertEquals("2015-5-17", new SimpleDateFormat("yyyy-M-d").format(new Date(user.birthday)));
        // A finished registration starts the login screen; logging in there with the new password
        // finishes it and sets the user id in AppContext.
        assertTrue(login(next(regist, LoginActivity.class), phone, "abc123").isFinishing());
        assertEquals(user.userID, AppContext.getInstance().getUserInfo().getUserID());
    }

    @Test
    public void registerChecksCodeAndFields() throws Exception {
        String phone = freshPhone();
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.login_phone, phone);
        type(regist, R.id.login_pass0, "abc123");
        type(regist, R.id.login_pass1, "abc123");
        type(regist, R.id.login_code, "123456");
        // The checks run in order: a code typed before any was requested, an empty code, a wrong
        // code, the number changed after verifying, unequal passwords, and an empty name on step
        // two.
        send(regist, R.id.goto_step_2);
        assertEquals("请先验证手机", toast());
        send(regist, R.id.login_get_code);
        String code = HostRunner.server().smsCode(phone);
        type(regist, R.id.login_code, "");
        send(regist, R.id.goto_step_2);
        assertEquals("请输入验证码", toast());
        type(regist, R.id.login_code, code.equals("123456") ? "654321" : "123456");
        send(regist, R.id.goto_step_2);
        assertEquals("验证码不正确", toast());
        type(regist, R.id.login_code, code);
        // Changing the number after a code was sent brings back the request to verify; putting the
        // number back makes the earlier code count again, so the next refusal is about the
        // passwords.
        type(regist, R.id.login_phone, freshPhone());
        send(regist, R.id.goto_step_2);
        assertEquals("请先验证手机", toast());
        type(regist, R.id.login_phone, phone);
        type(regist, R.id.login_pass1, "abc124");
        send(regist, R.id.goto_step_2);
        assertEquals("两次输入密码不相等", toast());
        type(regist, R.id.login_pass1, "abc123");
        send(regist, R.id.goto_step_2);
        send(regist, R.id.btn_regist);
        assertEquals("宝贝姓名不能为空", toast());
        assertNull(HostRunner.server().user(phone));

        // A new screen with a number already registered is refused at the code request itself.
        RegistActivity again = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(again, R.id.login_phone, "13800000000");
        send(again, R.id.login_get_code);
        assertEquals("用户名已经注册", toast());
    }

    @Test
    public void findPasswordFromLoginThenOnlyTheNewOneLogsIn() throws Exception {
        String phone = newUser("old123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.container_find_account).performClick();
        FindPassActivity find = next(login, FindPassActivity.class);
        type(find, R.id.find_phone, phone);
        send(find, R.id.find_get_code);
        String code = HostRunner.server().smsCode(phone);
        assertNotNull(code);
        type(find, R.id.find_code, code);
        send(find, R.id.goto_step_2);
        type(find, R.id.find_pass0, "new456");
        type(find, R.id.find_pass1, "new456");
        send(find, R.id.btn_submit);
        assertEquals("找回密码成功", toast());
        assertTrue(find.isFinishing());

        // After the reset the old password is refused and the new one finishes login.
        login(login, phone, "old123");
        assertEquals("密码错误", toast());
        assertTrue(login(login, phone, "new456").isFinishing());
    }

    @Test
    public void findPasswordRefusesUnknownNumberAndWrongCode() throws Exception {
        String phone = newUser("old123");
        // The stored password hash is kept to show that no refused step below changed it.
        String kept = HostRunner.server().user(phone).passwordMd5;
        FindPassActivity find = Robolectric.buildActivity(FindPassActivity.class).setup().get();
        type(find, R.id.find_phone, freshPhone());
        send(find, R.id.find_get_code);
        assertEquals("账号未注册...", toast());

        find = Robolectric.buildActivity(FindPassActivity.class).setup().get();
        type(find, R.id.find_phone, phone);
        send(find, R.id.find_get_code);
        String code = HostRunner.server().smsCode(phone);
        type(find, R.id.find_code, code.equals("123456") ? "654321" : "123456");
        send(find, R.id.goto_step_2);
        assertEquals("验证码不正确", toast());
        type(find, R.id.find_code, code);
        type(find, R.id.find_phone, freshPhone());
        send(find, R.id.goto_step_2);
        assertEquals("请先验证手机", toast());
        type(find, R.id.find_phone, phone);
        send(find, R.id.goto_step_2);
        send(find, R.id.btn_submit);
        // Submitting with both password fields empty is refused, and the stored hash stays as it
        // was.
        assertEquals("密码不能为空", toast());
        assertEquals(kept, HostRunner.server().user(phone).passwordMd5);
    }

    @Test
    public void profileEditChangesNickCommunityNameAndBirthday() throws Exception {
        String phone = newUser("abc123");
        MainActivity main = start();
        final View mine = fragment(main, TabMineFragment.class).getView();
        // The login screen is built on its own while the main screen lives; the Mine tab of that
        // main screen shows the login once it arrives.
        login(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, "abc123");
        awaitShown(mine, R.id.ll_user_info);

        // The first click opens editing; each later click tries to save, a refused save keeps
        // editing open, and a saved one returns the button's label to 编辑.
        mine.findViewById(R.id.user_info_edit).performClick();
        Host.settle(100);
        ((EditText) mine.findViewById(R.id.user_nick)).setText("");
        mine.findViewById(R.id.user_info_edit).performClick();
        Host.settle(100);
        assertEquals("宝贝姓名不能为空", toast());
        ((EditText) mine.findViewById(R.id.user_nick)).setText("乐乐");
        // a new user has no community name: the field is empty, its placeholder no name to send
        mine.findViewById(R.id.user_info_edit).performClick();
        Host.settle(100);
        assertEquals("社区用户名不能为空", toast());
        ((EditText) mine.findViewById(R.id.user_discuzz_nick)).setText("lele_bbs");
        // Month 1 is February, and 2016 is a leap year, so day 29 is valid.
        pickDate(mine, R.id.user_birth, 2016, 1, 29);
        assertEquals("2016-2-29", text(mine, R.id.user_birth));
        mine.findViewById(R.id.user_info_edit).performClick();
        final BackendServer.User user = HostRunner.server().user(phone);
        await(() -> "lele_bbs".equals(user.bbsName) && mine.findViewById(R.id.loading).getVisibility() == View.GONE);

        assertEquals("信息修改成功", toast());
        assertEquals("乐乐", user.nickName);
        assertEquals("2016-2-29", new SimpleDateFormat("yyyy-M-d").format(new Date(user.birthday)));
        assertEquals("乐乐", text(mine, R.id.user_nick));
        assertEquals("lele_bbs", text(mine, R.id.user_discuzz_nick));
        assertEquals("2016-2-29", text(mine, R.id.user_birth));
        assertEquals("编辑", text(mine, R.id.user_info_edit));
    }

    @Test
    public void avatarPickUploadsTheImage() throws Exception {
        String phone = newUser("abc123");
        MainActivity main = start();
        View mine = fragment(main, TabMineFragment.class).getView();
        login(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, "abc123");
        awaitShown(mine, R.id.ll_user_info);

        mine.findViewById(R.id.user_avatar).performClick();
        AvatarPickActivity pick = next(main, AvatarPickActivity.class);
        // The pick screen asked for a result from a chooser; the test writes a file into its cache
        // directory and answers that request with RESULT_OK and the file's URI.
        Intent chooser = shadowOf(pick).getNextStartedActivityForResult().intent;
        // The bytes start like a PNG signature but are not a whole image; only the upload is
        // checked, byte for byte.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 0, 13, 10};
        File file = new File(pick.getCacheDir(), "picked.png");
        Files.write(file.toPath(), image);
        shadowOf(pick).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        final BackendServer.User user = HostRunner.server().user(phone);
        // The wait ends once the stored head image path ends with &v= and the bytes'
        // Arrays.hashCode, as computed here.
        await(() -> String.valueOf(AppContext.getInstance().getUserInfo().getHeadImgPath()).endsWith("&v=" + Arrays.hashCode(image)));

        assertArrayEquals(image, user.avatar);
        assertTrue(pick.isFinishing());
    }

    static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The 3000 ms settle gives the start's requests time to get their replies before a test
        // touches the screen.
        Host.settle(3000);
        return main;
    }

    static LoginActivity login(LoginActivity login, String name, String pass) throws Exception {
        type(login, R.id.tv_login_username, name);
        type(login, R.id.tv_login_password, pass);
        // The same activity is returned so callers can check isFinishing or log in again on it.
        send(login, R.id.login_btn);
        return login;
    }

    static String webUrl(MainActivity main) {
        // The community tab's wv_content view is read here as the SDK's WebView imported above,
        // and its current URL returned.
        return ((WebView) fragment(main, TabWebviewFragment.class).getView().findViewById(R.id.wv_content)).getUrl();
    }

    /** Clicks and waits while the screen's loading dialog shows (the back end's reply). */
    static void send(Activity a, int id) throws Exception {
        // The loop ends when there is no dialog at all or the latest one is hidden; a click that
        // shows no dialog of its own leaves the latest older dialog, if hidden, to end the wait at
        // once.
        a.findViewById(id).performClick();
        await(() -> {
            Dialog loading = ShadowDialog.getLatestDialog();
            return loading == null || !loading.isShowing();
        });
    }

    static void pickDate(Object screen, int id, int year, int month, int day) {
        // screen may be a View or an Activity; an Activity is searched from its decor view, and
        // any other object fails the cast.
        View root = screen instanceof View ? (View) screen : ((Activity) screen).getWindow().getDecorView();
        root.findViewById(id).performClick();
        Host.settle(100);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a month from 0, so callers pass one less than the month shown.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(100);
    }

    /** Runs the main looper until the condition holds (the machine may be slow), at most 15 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each settle; when 15 s pass the loop just stops without
        // failing, leaving the caller's assertions to report, and the last settle runs any work
        // queued by the final reply.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Host.settle(50);
        }
        Host.settle(100);
    }

    static void awaitShown(final View root, final int id) throws Exception {
        await(() -> root.findViewById(id).getVisibility() == View.VISIBLE);
    }

    /** An account made at the back end directly, as if registered earlier. */
    static String newUser(String pass) throws Exception {
        String phone = freshPhone();
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + HostRunner.server().port()
                + "/rest/android/user/inputUserInfo?userName=" + phone + "&password=" + pass + "&nickName=nick").openConnection();
        assertEquals(200, c.getResponseCode());
        c.disconnect();
        return phone;
    }

    /** A number no test has used yet (the back end keeps its users across tests). */
    static String freshPhone() {
        // Microseconds modulo 10^8, zero-padded to eight digits, follow 139: nanoTime
        // 1234567890123456 gives 1234567890123 µs, then 67890123, so 13967890123.
        return "139" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        // Each position's fragment is taken from the adapter's getItem, and the first of the given
        // class is returned; none of that class is an AssertionError.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.activity_home_viewpager)).getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            if (cls.isInstance(pages.getItem(i))) return cls.cast(pages.getItem(i));
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // The started intent must exist and name cls; the activity is built with that intent so
        // its extras reach it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        // Only the latest toast is read, so each check must come right after the action that shows
        // it.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
