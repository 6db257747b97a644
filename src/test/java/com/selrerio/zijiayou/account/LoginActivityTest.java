/*
 * Drives the login screen through AccountNavigator and checks each form's local checks, its server
 * round trips and what a success leaves behind. open() builds the screen from the Intent the
 * navigator starts, and every test then works through type(), tap() and the await helpers, reading
 * toasts and view states after the main looper has run. assertLoggedIn judges a success: the
 * screen finishes with RESULT_OK, LoginManager holds the expected name and the account bytes are
 * saved. Tests that need an existing account call login() and then LoginManager.logout(), so the
 * screen opens signed out.
 */
package com.selrerio.zijiayou.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.ServerTestBase;
import com.selrerio.zijiayou.common.CommonWebViewActivity;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.account.UniqueID;
import com.selrerio.zijiayou.model.storage.StorageFactory;
import com.selrerio.zijiayou.model.storage.StorageKey;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1-A6: the login, register and forget screens against the backend stand-in. */
public class LoginActivityTest extends ServerTestBase {

    /**
     * Replaced by each open(); an earlier instance is not destroyed, so a second open() in one
     * test sees only state kept outside the activity.
     */
    private LoginActivity login;

    private void open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountNavigator.startLoginActivity(host, 7);
        // The Intent is taken from the host's record rather than built by hand, so the screen gets
        // whatever extras startLoginActivity sets.
        Intent intent = shadowOf(host).getNextStartedActivity();
        login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private <T extends View> T view(int id) {
        return login.findViewById(id);
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** Taps a button a second after the last tap, so NoDoubleClickListener takes it. */
    private void tap(int id) {
        // Moving the clock also lets timed work queued earlier, such as a countdown tick, run
        // before the click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view(id).performClick();
        // Runs what the click posted, so a toast from a local check can be asserted straight after
        // tap() without waiting.
        shadowOf(login.getMainLooper()).idle();
    }

    private void awaitToast(String text) {
        // Used for toasts that follow a server reply and so arrive after tap() returns.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A1: requests an SMS code for phone and waits for the countdown on the button. */
    private String smsCode(String phone) {
        type(R.id.phone, phone);
        tap(R.id.getCaptcha);
        // The button is disabled only once the request succeeds and the countdown starts.
        await(() -> !view(R.id.getCaptcha).isEnabled());
        // The label must be two digits starting with 5 or 6, e.g. 60 or 59, which allows a tick or
        // two to pass before this check.
        assertTrue(((TextView) view(R.id.getCaptcha)).getText().toString().matches("[56]\\d"));
        // BackendServer.smsCode gives the code issued for this phone, the one a user would
        // receive.
        return BackendServer.smsCode(phone);
    }

    private void assertLoggedIn(String name) {
        // Finishing follows the async login reply, so it is awaited before the result code is
        // read.
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(name, LoginManager.getLoginEntity().name);
        // Non-null bytes under ACCOUNT show the login was saved, not only held in memory.
        assertNotNull(StorageFactory.loadBytesData(StorageKey.ACCOUNT));
    }

    @Test
    public void passwordLogin() {
        login("13911110001");
        LoginManager.logout();
        open();
        type(R.id.phone, "u13911110001");
        type(R.id.password, "12345");
        tap(R.id.confirm);
        // Five characters fail locally, so no await is needed; secret9 passes that check and fails
        // only at the server, and the test expects secret1 to be this account's password.
        assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast());
        type(R.id.password, "secret9");
        tap(R.id.confirm);
        awaitToast("密码错误");
        type(R.id.password, "secret1");
        tap(R.id.confirm);
        assertLoggedIn("u13911110001");
    }

    @Test
    public void smsCodeLoginWithACountdownThatOutlivesTheScreen() {
        login("13911110002");
        LoginManager.logout();
        open();
        // Ten digits is one short of a mobile number, so the code request is refused locally.
        type(R.id.phone, "1391111000");
        assertEquals(View.GONE, view(R.id.captchaBack).getVisibility());
        tap(R.id.getCaptcha);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        String code = smsCode("13911110002");
        // Asking for a code shows the code row and hides the password row, switching the form to
        // code login.
        assertEquals(View.VISIBLE, view(R.id.captchaBack).getVisibility());
        assertEquals(View.GONE, view(R.id.password).getVisibility());
        type(R.id.captcha, code);
        tap(R.id.confirm);
        assertLoggedIn("u13911110002");

        // A fresh screen must still show the countdown started above, so that state outlives the
        // finished screen; 60 more seconds end it and restore the label.
        open();
        assertFalse(view(R.id.getCaptcha).isEnabled());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(view(R.id.getCaptcha).isEnabled());
        assertEquals("获取验证码", ((TextView) view(R.id.getCaptcha)).getText());
    }

    @Test
    public void registerWithImageCodeAndInviteCodeLogsIn() throws Exception {
        open();
        tap(R.id.register);
        ImageView image = view(R.id.verifyImage);
        // Drawables are compared by constant state, since each getDrawable call can return a new
        // object; a different state means the server image arrived.
        Object placeholder = login.getDrawable(R.drawable.tradelogin_refreshbtn).getConstantState();
        await(() -> image.getDrawable().getConstantState() != placeholder);
        // Tapping the image resets it to the placeholder at once, and a new image then loads.
        tap(R.id.verifyImage);
        assertEquals(placeholder, image.getDrawable().getConstantState());
        await(() -> image.getDrawable().getConstantState() != placeholder);

        type(R.id.captcha, smsCode("13911110003"));
        // The checks run in order: nickname of at least 3 characters, agreement box, image code,
        // each asserted right after its tap before the next field is fixed.
        type(R.id.account, "ab");
        type(R.id.password, "secret3");
        tap(R.id.confirm);
        assertEquals("昵称不能小于3位", ShadowToast.getTextOfLatestToast());
        type(R.id.account, "newbie");
        tap(R.id.confirm);
        assertEquals("请同意用户协议", ShadowToast.getTextOfLatestToast());
        tap(R.id.agree);
        tap(R.id.confirm);
        assertEquals("请输入图片验证码", ShadowToast.getTextOfLatestToast());
        // The image code is looked up by this device's UniqueID.
        type(R.id.verify, BackendServer.imageCode(new UniqueID().getUniqId(login)));
        type(R.id.inviteCode, "INV42");
        tap(R.id.confirm);
        assertLoggedIn("newbie");
        String users = BackendServer.table("users").toString();
        // The invite code and mobile are checked in the server's users table as JSON text.
        assertTrue(users.contains("\"invite_code\":\"INV42\"") && users.contains("\"mobile\":\"13911110003\""));
    }

    @Test
    public void agreementOpensTheWebPageWithItsHtml() {
        open();
        tap(R.id.register);
        tap(R.id.xieyi);
        // The agreement text arrives asynchronously, so the start is awaited; peek leaves the
        // Intent queued for the next line.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        String html = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        // The web screen must load exactly the non-empty html passed in the data extra.
        assertTrue(html.length() > 0 && html.equals(intent.getStringExtra("data")));
        assertFalse(((TextView) web.findViewById(R.id.toolbar_title)).getText().toString().isEmpty());
    }

    @Test
    public void resetPasswordReturnsToLogin() {
        login("13911110004");
        LoginManager.logout();
        open();
        // The forget link swaps the container to the reset form; smsCode fills the phone field
        // that form uses.
        tap(R.id.forget);
        type(R.id.captcha, smsCode("13911110004"));
        type(R.id.password, "new12");
        tap(R.id.confirm);
        // new12 has five characters and fails locally; new123 has six.
        assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast());
        type(R.id.password, "new123");
        tap(R.id.confirm);
        awaitToast("重设密码成功");
        // After success the container holds LoginFragment again, so the fields typed next belong
        // to the login form.
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
        type(R.id.phone, "u13911110004");
        type(R.id.password, "new123");
        tap(R.id.confirm);
        assertLoggedIn("u13911110004");
    }
}
