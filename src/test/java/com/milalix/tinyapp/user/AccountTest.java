package com.milalix.tinyapp.user;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.milalix.sh.ergeshipin.R;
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

import java.text.SimpleDateFormat;
import java.util.Date;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class AccountTest {

    @Test
    public void loginFromMineShowsProfileAndLogoutClearsIt() throws Exception {
        MainActivity main = start();
        View mine = fragment(main, TabMineFragment.class).getView();
        ResourceModel played = new ResourceModel();
        played.setResId("1");
        played.setTitle("played before login");
        CustomDaoHelper.getImpl().addPlayHistory(played);

        mine.findViewById(R.id.bt_login).performClick();
        LoginActivity login = login(next(main, LoginActivity.class), "13800000000", "123456");

        assertTrue(login.isFinishing());
        String userId = server().user("13800000000").userID;
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_user_info).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.ll_login_container).getVisibility());
        assertEquals(server().user("13800000000").nickName, text(mine, R.id.user_nick));
        assertEquals("13800000000", text(mine, R.id.user_account));
        assertTrue(CustomDaoHelper.getImpl().getPlayHistory().isEmpty());
        assertTrue(webUrl(main).endsWith("&userID=" + userId));
        AppContext restarted = new AppContext();
        restarted.setAppContext(RuntimeEnvironment.getApplication());
        assertEquals(userId, restarted.getUserInfo().getUserID());

        mine.findViewById(R.id.bt_logout).performClick();
        Host.settle(200);
        assertFalse(AppContext.getInstance().hasUserLogin());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_login_container).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.ll_user_info).getVisibility());
        assertFalse(webUrl(main).contains("userID="));
    }

    @Test
    public void loginRefusedShowsServerMessageAndStays() throws Exception {
        MainActivity main = start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(login, "13800000000", "654321");
        assertEquals("密码错误", toast());
        assertFalse(login.isFinishing());
        login(login, "13911112222", "123456");
        assertEquals("账号不存在", toast());
        assertFalse(login.isFinishing());
        assertFalse(AppContext.getInstance().hasUserLogin());
        assertEquals(View.VISIBLE, fragment(main, TabMineFragment.class).getView().findViewById(R.id.ll_login_container).getVisibility());
    }

    @Test
    public void registerFromMineThenLogIn() throws Exception {
        MainActivity main = start();
        String phone = freshPhone();
        fragment(main, TabMineFragment.class).getView().findViewById(R.id.bt_regist).performClick();
        RegistActivity regist = next(main, RegistActivity.class);
        type(regist, R.id.login_phone, phone);
        click(regist, R.id.login_get_code);
        type(regist, R.id.login_code, server().smsCode(phone));
        type(regist, R.id.login_pass0, "abc123");
        type(regist, R.id.login_pass1, "abc123");
        click(regist, R.id.goto_step_2);
        type(regist, R.id.login_nick, "小明");
        click(regist, R.id.login_birth);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2015, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("2015-5-17", text(regist.getWindow().getDecorView(), R.id.login_birth));
        click(regist, R.id.btn_regist);

        assertTrue(regist.isFinishing());
        BackendServer.User user = server().user(phone);
        assertEquals("小明", user.nickName);
        assertEquals("2015-5-17", new SimpleDateFormat("yyyy-M-d").format(new Date(user.birthday)));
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
        click(regist, R.id.goto_step_2);
        assertEquals("请先验证手机", toast());
        click(regist, R.id.login_get_code);
        String code = server().smsCode(phone);
        type(regist, R.id.login_code, code.equals("123456") ? "654321" : "123456");
        click(regist, R.id.goto_step_2);
        assertEquals("验证码不正确", toast());
        type(regist, R.id.login_code, code);
        type(regist, R.id.login_pass1, "abc124");
        click(regist, R.id.goto_step_2);
        assertEquals("两次输入密码不相等", toast());
        type(regist, R.id.login_pass1, "abc123");
        click(regist, R.id.goto_step_2);
        click(regist, R.id.btn_regist);
        assertEquals("宝贝姓名不能为空", toast());
        assertNull(server().user(phone));

        RegistActivity again = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(again, R.id.login_phone, "13800000000");
        click(again, R.id.login_get_code);
        assertEquals("用户名已经注册", toast());
    }

    /**
     * The back end the host started. Called from inside the sandbox, HostRunner.server() would be
     * the sandbox's own copy of the runner class and start a second server, so the runner's class
     * is taken from the loader outside.
     */
    static BackendServer server() throws Exception {
        return (BackendServer) HostRunner.class.getClassLoader().getParent()
                .loadClass(HostRunner.class.getName()).getMethod("server").invoke(null);
    }

    /** Runs the main looper until the condition holds (the machine may be slow), at most 15 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Host.settle(100);
        }
        Host.settle(100);
    }

    static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(3000);
        return main;
    }

    static LoginActivity login(LoginActivity login, String name, String pass) {
        type(login, R.id.tv_login_username, name);
        type(login, R.id.tv_login_password, pass);
        login.findViewById(R.id.login_btn).performClick();
        Host.settle(1500);
        return login;
    }

    static String webUrl(MainActivity main) {
        return ((WebView) fragment(main, TabWebviewFragment.class).getView().findViewById(R.id.wv_content)).getUrl();
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.activity_home_viewpager)).getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            if (cls.isInstance(pages.getItem(i))) return cls.cast(pages.getItem(i));
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.settle(500);
    }

    /** A number no test has used yet (the server keeps its users across tests). */
    static String freshPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
