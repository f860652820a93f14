/*
 * Robolectric tests that drive the pages through their real click handlers and check the toasts
 * and the activities they start. A login is faked by writing phone_token into the same
 * LocalStorage preferences the app reads. Requests are answered by the ApiServer that server()
 * starts and shares through a static field. HttpView replies from a worker thread, so tests poll
 * with await, which sleeps and drains the main looper until a condition holds or about three
 * seconds pass.
 */
package com.altebex.huahuli;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.altebex.huahuli.fragment.AccountFragment;
import com.altebex.huahuli.fragment.HomePageFragment;
import com.altebex.huahuli.view.LocalStorage;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    static ApiServer server;

    static ApiServer server() throws Exception {
        // Started lazily, so tests that need no backend never bind the port. If a test stops it
        // and clears the field, the next call reloads the accounts file into a fresh server.
        if (server == null) server = ApiServer.start(8080, "stubs/server/accounts.txt");
        return server;
    }

    static void login(String token) {
        // Mode 0 is MODE_PRIVATE. commit() writes synchronously, so the token is visible before
        // the activity under test starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("LocalStorage", 0).edit().putString("phone_token", token).commit();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs work that the click posted to the main looper; replies from the network
        // still need await.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 等 HttpView 子线程的回复在主线程处理完 */
    static void await(Callable<Boolean> done) throws Exception {
        // 300 tries of 10 ms is roughly 3 s. On timeout it returns quietly and leaves the failure
        // to the assertion that follows.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    static String toast() throws Exception {
        // The latest toast may be left over from an earlier step, so tests call ShadowToast.reset
        // before a second wait.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static String next(Activity activity) {
        // Each call pops the next started intent, and the name is relative to the package, for
        // example ".EnterActivity".
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    static <T extends Activity> T start(Class<T> type) {
        // setup() runs create, start, postCreate, resume and visible, so the views are laid out
        // and clickable.
        return Robolectric.buildActivity(type).setup().get();
    }

    static Object tab(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    @Test
    public void startsOnHomeTabAndSwitchesTabs() {
        MainActivity activity = start(MainActivity.class);
        assertTrue(tab(activity) instanceof HomePageFragment);
        RadioGroup tabs = activity.findViewById(R.id.radioGroup);
        // ma_wo selects the account tab and rbChat returns to the home tab.
        tabs.check(R.id.ma_wo);
        idle();
        assertTrue(tab(activity) instanceof AccountFragment);
        tabs.check(R.id.rbChat);
        idle();
        assertTrue(tab(activity) instanceof HomePageFragment);
    }

    @Test
    public void borrowWithoutTokenOpensEnter() {
        MainActivity activity = start(MainActivity.class);
        // With no stored token, the tap goes straight to EnterActivity without any request.
        tap(activity, R.id.me_woyjk);
        assertEquals(".EnterActivity", next(activity));
    }

    /** 第一次点击取回账户信息，第二次按它分流 */
    static MainActivity borrow(String token) throws Exception {
        server();
        login(token);
        MainActivity activity = start(MainActivity.class);
        tap(activity, R.id.me_woyjk);
        // The first tap only loads the account; its reply sets is_apply_borrow, and the assertNull
        // below confirms that nothing was started yet.
        await(() -> activity.is_apply_borrow != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(activity, R.id.me_woyjk);
        return activity;
    }

    @Test
    public void borrowRoutesByAccount() throws Exception {
        // Each token matches one row of the accounts file, whose status, amount and apply flag
        // lead to a different outcome.
        assertEquals(".BorrowMoneyActivity", next(borrow("token1")));
        borrow("token2");
        assertEquals("您的额度已用完，请先还款。", ShadowToast.getTextOfLatestToast());
        borrow("token3");
        assertEquals("借款申请失败，如有疑问请联系客服！", ShadowToast.getTextOfLatestToast());
        assertEquals(".ApproveActivity", next(borrow("token4")));
    }

    @Test
    public void backendRefusalAndFailureToast() throws Exception {
        server();
        login("nobody");
        tap(start(MainActivity.class), R.id.me_woyjk);
        // "nobody" matches no token, so the server answers 400 with this text, which reaches the
        // page as 888.
        assertEquals("登录已失效，请重新登录", toast());
        // stop(0) closes the port at once, so the next request fails with an IOException and
        // arrives as 404.
        server.http.stop(0);
        server = null;
        // Without the reset, toast() would return the previous message immediately.
        ShadowToast.reset();
        tap(start(MainActivity.class), R.id.me_woyjk);
        assertEquals("请求失败,网络异常", toast());
    }

    @Test
    public void settingsNeedToken() {
        InstallActivity activity = start(InstallActivity.class);
        // Without a token, both settings entries open EnterActivity.
        tap(activity, R.id.install_pass);
        assertEquals(".EnterActivity", next(activity));
        tap(activity, R.id.install_gx);
        assertEquals(".EnterActivity", next(activity));
        login("token1");
        activity = start(InstallActivity.class);
        tap(activity, R.id.install_pass);
        assertEquals(".ChangePasswordActivity", next(activity));
    }

    static PopupWindow popup(InstallActivity activity, int button) {
        tap(activity, R.id.install_gx);
        // install_gx opens the logout popup; closepop only dismisses it, while submit starts the
        // logout.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
        return popup;
    }

    @Test
    public void logoutCloseKeepsTokenConfirmDropsIt() {
        login("token1");
        InstallActivity activity = start(InstallActivity.class);
        PopupWindow popup = popup(activity, R.id.closepop);
        assertFalse(popup.isShowing());
        popup = popup(activity, R.id.submit);
        // The token is removed after a delay, so it is still present here; idleFor advances the
        // looper clock two seconds to run the delayed step.
        assertEquals("token1", LocalStorage.get("phone_token"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(LocalStorage.get("phone_token"));
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFinishes() {
        InstallActivity activity = start(InstallActivity.class);
        tap(activity, R.id.back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsPageIsCounted() {
        start(InstallActivity.class);
        // The StatService stub logs every call under its own tag, so the page-start call is
        // checked through ShadowLog.
        assertTrue(ShadowLog.getLogsForTag("StatService").stream().anyMatch(l -> l.msg.equals("onPageStart 28")));
    }

    static ForgetPassActivity forget(String mobile, String code, String password, String again) {
        ForgetPassActivity activity = start(ForgetPassActivity.class);
        // The fields are written directly, which works only because they are package-private.
        activity.forRegisterMobile.setText(mobile);
        activity.forRegisterValid.setText(code);
        activity.forRegisterPassword.setText(password);
        activity.forOkPassword.setText(again);
        return activity;
    }

    @Test
    public void sendCodeThenResetPassword() throws Exception {
        server();
        // Sending a code needs only the mobile, so the other fields stay empty.
        tap(forget("13800000001", "", "", ""), R.id.for_register_validcode);
        assertEquals("验证码已发送", toast());
        ShadowToast.reset();
        ForgetPassActivity activity = forget("13800000001", "x", "new", "new");
        tap(activity, R.id.for_register_ok);
        // A wrong code gets 400 from the server and reaches the page as 888; the page stays open.
        assertEquals("验证码错误", toast());
        ShadowToast.reset();
        // Reads the code the server generated for this number from its codes map.
        activity.forRegisterValid.setText(server.codes.get("13800000001"));
        tap(activity, R.id.for_register_ok);
        assertEquals("密码修改成功", toast());
        assertTrue(activity.isFinishing());
        // Column 1 of an account row is the password.
        assertEquals("new", server.account(0, "13800000001")[1]);
    }

    @Test
    public void badResetInputMakesNoCall() {
        // No server() call is needed, because every one of these inputs is rejected before an
        // HttpView starts.
        tap(forget("", "", "", ""), R.id.for_register_validcode);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        tap(forget("13800000001", "1", "", ""), R.id.for_register_ok);
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        tap(forget("13800000001", "1", "a", "b"), R.id.for_register_ok);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void destroyUnbinds() {
        // After destroy, unbinding has cleared the bound view fields.
        assertNull(Robolectric.buildActivity(ForgetPassActivity.class).setup().destroy().get().forRegisterMobile);
    }
}
