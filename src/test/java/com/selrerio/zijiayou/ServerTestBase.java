package com.selrerio.zijiayou;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.selrerio.zijiayou.account.LoginActivity;
import com.selrerio.zijiayou.model.account.CaptchaModel;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.account.RegisterModel;
import com.selrerio.zijiayou.model.storage.StorageFactory;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in once for the JVM and points every HttpURLConnection at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    @BeforeClass
    public static void startServer() {
        // Started once for the JVM. Its tables persist between tests, which login relies on.
        BackendServer.startOnce();
    }

    @Before
    public void initStorage() {
        // Guarded because an earlier test in the same JVM may already have initialized storage.
        if (!StorageFactory.isInitialized()) {
            StorageFactory.init(RuntimeEnvironment.getApplication());
        }
        // A fresh app has no saved login; a login left in memory by an earlier test is dropped.
        LoginManager.logout();
    }

    /** Idles the main looper until the condition holds, while replies come from worker threads. */
    public static void await(Callable<Boolean> condition) {
        // Gives up after 15 s. Each pass first idles the looper so replies posted by worker
        // threads are delivered, then sleeps 20 ms.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Any exception thrown by the condition fails the test at once.
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /** Covers the screen's fragment with another on the back stack and goes back, so its view is made again. */
    public static void backAgain(FragmentActivity a) {
        FragmentManager fm = a.getSupportFragmentManager();
        // Replacing and then popping destroys the original fragment's view and makes it again.
        fm.beginTransaction().replace(R.id.container, new Fragment()).addToBackStack(null).commit();
        fm.executePendingTransactions();
        fm.popBackStackImmediate();
    }

    /** Registers user "u" + phone with password secret1 through the models; it is then logged in. */
    public static LoginEntity register(String phone) {
        Calls calls = new Calls();
        // Order matters: captcha first, then the image-code URL, then register with the codes read
        // back from the backend.
        new CaptchaModel(calls.as(CaptchaModel.CaptchaListener.class)).getCaptcha(phone);
        calls.await("onGetCaptchaSuccess");
        RegisterModel register = new RegisterModel(calls.as(RegisterModel.RegisterListener.class));
        try {
            // Opens the image URL so this phone's image code exists before imageCode reads it.
            new URL(register.getVerifyCode(phone)).openStream().close();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        register.register("u" + phone, phone, BackendServer.smsCode(phone), "secret1", null,
                BackendServer.imageCode(phone), phone);
        return (LoginEntity) calls.await("onSuccess")[0];
    }

    public static void login(String phone) {
        // Registers only when the phone is not in users yet, then logs out so the login goes
        // through the screen.
        if (!BackendServer.table("users").toString().contains("\"mobile\":\"" + phone + "\"")) {
            register(phone);
            LoginManager.logout();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(LoginActivity.IS_LOGIN_TAG, true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.phone)).setText("u" + phone);
        ((TextView) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.confirm).performClick();
        // LoginActivity finishes on a successful login.
        await(login::isFinishing);
    }

    /** A listener of any interface that records the last arguments of each method called. */
    public static class Calls implements InvocationHandler {
        public final Map<String, Object[]> calls = new HashMap<>();

        @SuppressWarnings("unchecked")
        public <T> T as(Class<T> type) {
            return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Keeps only the latest arguments per method name, so overloads share one entry.
            calls.put(method.getName(), args);
            // Returning null suits void listener methods. A proxied method with a primitive return
            // type would throw instead.
            return null;
        }

        /** Waits for the given method and returns its arguments. */
        public Object[] await(final String name) {
            ServerTestBase.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Stops early on onFailed, so a failure is reported without waiting out 15 s.
                    return calls.containsKey(name) || calls.containsKey("onFailed");
                }
            });
            if (!calls.containsKey(name)) {
                // Uses onFailed's third argument as the failure detail.
                fail(name + " not called, failed with " + calls.get("onFailed")[2]);
            }
            // Removed so a later await for the same name waits for a new call.
            return calls.remove(name);
        }
    }
}
