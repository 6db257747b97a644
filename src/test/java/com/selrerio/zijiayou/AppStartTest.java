/*
 * Robolectric tests that drive the app from its launcher entry into MainActivity, against the
 * backend server that ServerTestBase starts. launch checks the application class and crash
 * handler, starts StartActivity from the launcher Intent, lets it finish, and builds MainActivity
 * from the Intent it started. tab selects a bottom tab and returns the fragment in the container.
 * The tests cover device registration with a screenshot of the home screen, the fragment and
 * toolbar of each tab, and restoring a saved login at start and clearing it at logout.
 */
package com.selrerio.zijiayou;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.selrerio.zijiayou.global.util.CrashHandler;
import com.selrerio.zijiayou.info.help.HelpMainFragment;
import com.selrerio.zijiayou.info.home.HomeFragment;
import com.selrerio.zijiayou.info.mine.MineMainFragment;
import com.selrerio.zijiayou.info.route.target.TargetFragment;
import com.selrerio.zijiayou.info.zone.ZoneMainFragment;
import com.selrerio.zijiayou.mine.MessageMainActivity;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.account.UniqueID;
import com.selrerio.zijiayou.model.storage.StorageFactory;
import com.selrerio.zijiayou.model.storage.StorageKey;
import com.selrerio.zijiayou.zone.ZoneNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (README "Start"): launcher to home tab, printed and saved to target/start.png; S1, S2, S4, S8. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest extends ServerTestBase {

    private MainActivity main;

    private void launch() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TravellingApplication);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        // Advances the main looper by 1.5 s of simulated time so the start screen's posted work
        // runs; the next assertion requires that it has finished.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(start.isFinishing());
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    private Fragment tab(int position) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(position).select();
        // Idling runs the fragment transaction that the tab selection posted, so the container
        // holds the new fragment.
        shadowOf(main.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void start() throws Exception {
        launch();
        final String device = new UniqueID().getUniqId(main);
        // The reply to device registration arrives from a worker thread, so the test polls until
        // the server's devices table holds this device's id.
        await(() -> BackendServer.table("devices").toString().contains(device));
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(home instanceof HomeFragment);
        assertEquals(View.GONE, main.findViewById(R.id.toolbar).getVisibility());
        // Lets two seconds of posted work run before the window is drawn.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + main.getClass().getSimpleName() + ", tab "
                + ((TabLayout) main.findViewById(R.id.tabs)).getSelectedTabPosition() + " "
                + home.getClass().getSimpleName() + "; saved target/start.png");
    }

    @Test
    public void eachTabShowsItsFragmentAndToolbar() {
        launch();
        View toolbar = main.findViewById(R.id.toolbar), button = main.findViewById(R.id.toolbar_button);
        Class<?>[] fragments = {HomeFragment.class, TargetFragment.class, ZoneMainFragment.class,
                HelpMainFragment.class, MineMainFragment.class};
        // Checks the tabs from 4 down to 0: the toolbar is hidden only on tab 0, and the toolbar
        // button is visible only on tabs 2 and 4.
        for (int i = 4; i >= 0; i--) {
            assertTrue(fragments[i].isInstance(tab(i)));
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, toolbar.getVisibility());
            assertEquals(i == 2 || i == 4, button.getVisibility() == View.VISIBLE);
        }
        // The same toolbar button starts a different screen on each tab: ZoneNewActivity on tab 2
        // and MessageMainActivity on tab 4.
        tab(2);
        button.performClick();
        assertEquals(ZoneNewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab(4);
        button.performClick();
        assertEquals(MessageMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedLoginIsRestoredAtStartAndClearedAtLogout() {
        LoginEntity entity = new LoginEntity();
        entity.id = "1";
        entity.name = "saved";
        LoginManager.updateEntity(entity);
        // Captures the stored account bytes, logs out (which clears them), then writes them back,
        // so storage holds a login while memory does not.
        byte[] saved = StorageFactory.loadBytesData(StorageKey.ACCOUNT);
        LoginManager.logout();
        StorageFactory.saveBytesData(StorageKey.ACCOUNT, saved);
        // Running Application.onCreate again must restore the login from storage.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("saved", LoginManager.getLoginEntity().name);

        launch();
        tab(4);
        main.findViewById(R.id.logout).performClick();
        assertFalse(LoginManager.isLogin());
        // Logging out from the mine tab must also remove the stored account.
        assertNull(StorageFactory.loadBytesData(StorageKey.ACCOUNT));
    }
}
