/*
 * Robolectric tests drive the zone screens end to end against BackendServer. Helpers log in fresh
 * users and create posts and replies through the same models the screens use. Screens are opened
 * by letting Navigator start an intent from a bare launcher activity, then building the target
 * activity from that captured intent. Checks read the rendered views and, through
 * BackendServer.table, the stored rows. Because lists load asynchronously, each check first waits
 * with await on a condition before indexing children.
 */
package com.selrerio.zijiayou.zone;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selrerio.zijiayou.MainActivity;
import com.selrerio.zijiayou.Navigator;
import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.ServerTestBase;
import com.selrerio.zijiayou.account.LoginActivity;
import com.selrerio.zijiayou.common.ImageShowActivity;
import com.selrerio.zijiayou.global.widget.PullListView;
import com.selrerio.zijiayou.info.zone.ZoneReplyFragment;
import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.info.zone.ZoneDetailModel;
import com.selrerio.zijiayou.model.info.zone.ZoneItem;
import com.selrerio.zijiayou.model.info.zone.ZoneNewModel;
import com.selrerio.zijiayou.model.mine.AttentionModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Z1–Z12: the zone screens against the backend stand-in. */
public class ZoneTest extends ServerTestBase {

    /** Logs in a new user; returns its id. */
    private static String user() {
        // nextInt(89999999) yields 0..89999998, so the suffix is 10000000..99999998 and always
        // eight digits; for example, a draw of 0 gives 13610000000.
        login("136" + (10000000 + new Random().nextInt(89999999)));
        return LoginManager.getLoginEntity().id;
    }

    private static String name() {
        return LoginManager.getLoginEntity().nickName;
    }

    /** Posts as the logged-in user through the model the new-post screen uses; returns the post id. */
    private static String post(String text, String... paths) throws Exception {
        Calls c = new Calls();
        // An empty varargs call posts with an empty path list, which gives a text-only post.
        new ZoneNewModel(c.as(ZoneNewModel.ZoneNewListener.class)).newZone(LoginManager.getLoginEntity(), text, Arrays.asList(paths));
        // Waits for the listener's success callback, so the row exists before it is looked up.
        c.await("onSuccess");
        // The post is found by its text, and row returns the newest match, so a repeated text
        // yields the latest post.
        return row("posts", "content", text).getString("id");
    }

    private static void reply(String postId, String text) {
        Calls c = new Calls();
        new ZoneDetailModel(c.as(ZoneDetailModel.ZoneDetailListener.class)).reply(LoginManager.getLoginEntity(), postId, text, null, null);
        // Blocks until the reply is stored, so screens opened afterwards already include it.
        c.await("onReplySuccess");
    }

    private static JSONObject row(String table, String key, String value) throws Exception {
        JSONArray a = BackendServer.table(table);
        // Scans from the end so the newest matching row wins; null means no row matches, which the
        // delete tests rely on.
        for (int i = a.length() - 1; i >= 0; i--) {
            if (a.getJSONObject(i).optString(key).equals(value)) return a.getJSONObject(i);
        }
        return null;
    }

    private static String png(String name) throws Exception {
        // Files go in the app cache directory, and reusing a name overwrites the earlier file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A small solid 16×16 bitmap is enough to give the upload path a real PNG file; PNG is
        // lossless, so the quality of 100 has no effect.
        Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF2196F3);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    private static Activity launcher() {
        // A plain activity only serves as the origin whose started intents the shadow records.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // This consumes the recorded intent; if nothing was started it is null and the next line
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from the captured intent keeps its extras, such as the user id checked in z11.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static ZoneDetailActivity detail(String postId) {
        Activity from = launcher();
        // Only the id is set, so the detail screen must load everything else itself.
        ZoneItem item = new ZoneItem();
        item.id = postId;
        Navigator.goToZoneDetail(from, item);
        return next(from, ZoneDetailActivity.class);
    }

    private static ZoneHomeActivity home(String userId) {
        Activity from = launcher();
        Navigator.goToZoneHome(from, userId);
        return next(from, ZoneHomeActivity.class);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static ListAdapter rows(ListView list) {
        // The list carries header views, so unwrapping gives data rows only. That is also why
        // getChildAt(1), not 0, is the first data row elsewhere.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Waits for n reply rows and returns the list. */
    private static RecyclerView replies(Activity detail, int n) {
        RecyclerView list = detail.findViewById(R.id.replyList);
        // Waiting on both the adapter count and the laid-out children makes getChildAt indexes
        // valid afterwards.
        await(() -> list.getAdapter().getItemCount() == n && list.getChildCount() == n);
        return list;
    }

    private static MainActivity zoneTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        return main;
    }

    /** Shows the zone tab's page and returns its view. */
    private static View zonePage(MainActivity main, int page) {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(page);
        // A one-slot array lets the lambda hand back the view it finds.
        View[] view = new View[1];
        await(() -> {
            for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments()) {
                // Fragments tag their page with a one-based "type" argument, so page 0 matches "1"
                // and page 2 matches "3".
                if (f.getArguments().getString("type").equals(String.valueOf(page + 1))) view[0] = f.getView();
            }
            return view[0] != null;
        });
        return view[0];
    }

    private static PullListView zoneList(MainActivity main, int page) {
        return zonePage(main, page).findViewById(R.id.pullLoadView);
    }

    @Test
    public void z1PostListsShowNewestFirstAndPage() throws Exception {
        user();
        // Seven posts exceed the first page of six, which forces a second page.
        for (int i = 0; i < 7; i++) post("列表" + i);
        MainActivity main = zoneTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar_button).getVisibility());
        PullListView list = zoneList(main, 0);
        await(() -> rows(list).getCount() == 6);
        // The newest post heads the list.
        assertEquals("列表6", text(list.getChildAt(1), R.id.content));
        list.findViewById(R.id.pull_more).performClick();
        await(() -> rows(list).getCount() > 6);
        // Index 6 is the first row of the second page and must be 列表0, the oldest of the seven, so
        // newest-first order continues across pages.
        assertEquals("列表0", ((Data) rows(list).getItem(6)).getString("content"));
        PullListView mine = zoneList(main, 2);
        await(() -> rows(mine).getCount() == 6);
        // Returning to page 0 must keep the extra rows, so switching pages must not reset the
        // loaded list.
        PullListView latest = zoneList(main, 0);
        await(() -> rows(latest).getCount() > 6);
        post("刷新");
        // Logging out before refreshing checks that the latest list refreshes without a login.
        LoginManager.logout();
        // Sends a down, move and up sequence at x=10 that drags from y 0 to 400, a pull-down
        // gesture on the list.
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            latest.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], 10, move[1], 0));
        }
        // After the refresh the post made just before it leads, and the header child has collapsed
        // back to zero height.
        await(() -> ((Data) rows(latest).getItem(0)).getString("content").equals("刷新") && latest.getChildAt(0).getHeight() == 0);
    }

    @Test
    public void z2RowOpensThePostWithItsReplies() throws Exception {
        user();
        String author = name(), id = post("详情帖");
        reply(id, "第一条");
        // Switching users makes the second reply the viewer's own, unlike the first.
        user();
        reply(id, "第二条");
        MainActivity main = zoneTab();
        PullListView list = zoneList(main, 0);
        await(() -> rows(list).getCount() > 0);
        list.getChildAt(1).performClick();
        ZoneDetailActivity detail = next(main, ZoneDetailActivity.class);
        assertEquals("详情帖", text(detail, R.id.content));
        assertEquals(author, text(detail, R.id.name));
        RecyclerView replies = replies(detail, 2);
        // The first reply is labelled 沙发 and, being another user's, offers 回复; the viewer's own
        // second reply offers 删除.
        assertEquals("沙发", text(replies.getChildAt(0), R.id.floor));
        assertEquals("第一条", text(replies.getChildAt(0), R.id.content));
        assertEquals("回复", text(replies.getChildAt(0), R.id.retText));
        assertEquals("2楼", text(replies.getChildAt(1), R.id.floor));
        assertEquals("删除", text(replies.getChildAt(1), R.id.retText));
        detail.findViewById(R.id.share).performClick();
        // Sharing ends in the system chooser rather than a direct start.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());
    }

    @Test
    public void z3ReplyToThePostAndToAReply() throws Exception {
        user();
        // The first user's name and id are captured before user() switches accounts.
        String other = name(), otherId = LoginManager.getLoginEntity().id, id = post("求回复");
        reply(id, "楼主自己");
        user();
        ZoneDetailActivity detail = detail(id);
        replies(detail, 1);
        // Opening the reply box shows it with the plain comment hint.
        detail.findViewById(R.id.reply).performClick();
        EditText input = detail.findViewById(R.id.replyInput);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.replyBack).getVisibility());
        assertEquals("评论", input.getHint().toString());
        input.setText("好帖");
        detail.findViewById(R.id.send).performClick();
        RecyclerView replies = replies(detail, 2);
        assertEquals("好帖", text(replies.getChildAt(1), R.id.content));
        replies.getChildAt(0).findViewById(R.id.ret).performClick();
        // Tapping a reply's action targets its author, which changes the hint to name that user.
        assertEquals("回复" + other + ":", input.getHint().toString());
        input.setText("同意");
        // Sends through the keyboard action, a second path besides the send button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        replies = replies(detail, 3);
        assertEquals(name() + " 回复 " + other, text(replies.getChildAt(2), R.id.name));
        // The stored reply records the id of the user being answered.
        assertEquals(otherId, row("replies", "content", "同意").getString("reply_id"));
    }

    @Test
    public void z4DeleteMyReply() throws Exception {
        user();
        String id = post("删回复");
        user();
        reply(id, "要删的");
        ZoneDetailActivity detail = detail(id);
        RecyclerView replies = replies(detail, 1);
        assertEquals("删除", text(replies.getChildAt(0), R.id.retText));
        // On the viewer's own reply the same control deletes instead of replying.
        replies.getChildAt(0).findViewById(R.id.ret).performClick();
        replies(detail, 0);
        // The row disappears from the server too, not only from the list.
        await(() -> row("replies", "content", "要删的") == null);
    }

    @Test
    public void z5DeleteMyPost() throws Exception {
        user();
        String id = post("删帖子");
        ZoneDetailActivity detail = detail(id);
        TextView button = detail.findViewById(R.id.toolbar_button);
        // The toolbar shows delete only once the post has loaded and belongs to the viewer.
        await(() -> "删除".equals(button.getText().toString()));
        button.performClick();
        // The screen closes after a successful delete.
        await(detail::isFinishing);
        assertNull(row("posts", "id", id));
    }

    @Test
    public void z6NewPostWithPhotos() throws Exception {
        user();
        // Permissions are granted first so the photo button goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity from = launcher();
        Navigator.goToNewZone(from);
        ZoneNewActivity screen = next(from, ZoneNewActivity.class);
        ((EditText) screen.findViewById(R.id.input)).setText("带图新帖");
        screen.findViewById(R.id.photo).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The picker is asked for at most three images.
        assertEquals(3, picker.intent.getIntExtra("max", 0));
        Intent result = new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Arrays.asList(png("n1.png"), png("n2.png"))));
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, result);
        RecyclerView images = screen.findViewById(R.id.imageList);
        // Two picked images give three items, one more than the images.
        assertEquals(3, images.getAdapter().getItemCount());
        screen.findViewById(R.id.toolbar_button).performClick();
        await(screen::isFinishing);
        JSONArray urls = row("posts", "content", "带图新帖").getJSONArray("image");
        assertEquals(2, urls.length());
        // The stored post holds two uploaded URLs, not the local file paths.
        assertTrue(urls.getString(0).startsWith("http://"));
    }

    @Test
    public void z7ImageViewerPagesWithCountInTitle() throws Exception {
        user();
        String id = post("两张图", png("v1.png"), png("v2.png"));
        ZoneDetailActivity detail = detail(id);
        RecyclerView grid = detail.findViewById(R.id.rclView);
        // Waits until both thumbnails of the post are laid out.
        await(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        ImageShowActivity viewer = next(detail, ImageShowActivity.class);
        // Opening the second thumbnail starts the viewer on it, and the title shows position over
        // total.
        assertEquals("2/2", text(viewer, R.id.toolbar_title));
        ((ViewPager) viewer.findViewById(R.id.viewPager)).setCurrentItem(0);
        assertEquals("1/2", text(viewer, R.id.toolbar_title));
    }

    @Test
    public void z8HomePageShowsTopicsAndReplies() throws Exception {
        String me = user();
        String id = post("我的主题");
        reply(id, "我的回复");
        ZoneHomeActivity home = home(me);
        await(() -> text(home, R.id.name).equals(name()));
        // A brand-new user has no fans.
        assertEquals("0", text(home, R.id.fans));
        ViewPager pager = home.findViewById(R.id.viewPager);
        ListView topics = pager.getChildAt(0).findViewById(R.id.list);
        assertEquals("我的主题", text(topics.getChildAt(0), R.id.content));
        pager.setCurrentItem(1);
        // The second page's view only exists after it is selected, hence the wait for two
        // children.
        await(() -> pager.getChildCount() == 2);
        ListView replies = pager.getChildAt(1).findViewById(R.id.list);
        await(() -> replies.getChildCount() == 1);
        // Reply rows name the topic they answer.
        assertEquals("回复主题：我的主题", text(replies.getChildAt(0), R.id.title));
    }

    @Test
    public void z9FollowAndUnfollow() throws Exception {
        String other = user();
        // The second login makes me the viewer of other's home.
        String me = user();
        ZoneHomeActivity home = home(other);
        TextView button = home.findViewById(R.id.guanzhuBtn);
        await(() -> button.getVisibility() == View.VISIBLE);
        assertEquals("关注用户", button.getText().toString());
        button.performClick();
        await(() -> button.getText().toString().equals("取消关注"));
        // Following stores a row keyed by the follower with the followed user's id.
        assertEquals(other, row("follows", "user_id", me).getString("attention_id"));
        button.performClick();
        await(() -> button.getText().toString().equals("关注用户"));
        // Unfollowing removes that row entirely.
        assertNull(row("follows", "user_id", me));
        // After backAgain the screen must show the follow button again.
        backAgain(home);
        TextView again = home.findViewById(R.id.guanzhuBtn);
        await(() -> again.getVisibility() == View.VISIBLE);
    }

    @Test
    public void z10ChangeHomeBackground() throws Exception {
        String me = user();
        // The old background is kept so that any change to it can be detected.
        String before = row("users", "id", me).getString("bg_img");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ZoneHomeActivity home = home(me);
        await(() -> text(home, R.id.name).equals(name()));
        home.findViewById(R.id.backImage).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        Intent result = new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Arrays.asList(png("bg.png"))));
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, result);
        // Picking a single image must replace the stored background.
        await(() -> !row("users", "id", me).getString("bg_img").equals(before));
    }

    @Test
    public void z11FansAndFollowingListsFromTheHomeCounts() throws Exception {
        String star = user(), starName = name();
        String fan = user(), fanName = name();
        Calls c = new Calls();
        // The fan follows the star through the model, without any screen.
        new AttentionModel(c.as(AttentionModel.AttentionListener.class)).attention(LoginManager.getLoginEntity(), star);
        c.await("onAttentionSuccess");
        ZoneHomeActivity home = home(star);
        await(() -> text(home, R.id.fans).equals("1"));
        home.findViewById(R.id.fans).performClick();
        ZoneFansActivity fans = next(home, ZoneFansActivity.class);
        assertEquals("粉丝列表", text(fans, R.id.toolbar_title));
        PullListView list = fans.findViewById(R.id.pullLoadView);
        await(() -> rows(list).getCount() == 1);
        assertEquals(fanName, text(list.getChildAt(1), R.id.name));
        // Position 1 skips the header row, so this taps the fan.
        list.performItemClick(list.getChildAt(1), 1, 0);
        ZoneHomeActivity fanHome = next(fans, ZoneHomeActivity.class);
        // The tapped fan's home receives the fan's id as the user_id extra.
        assertEquals(fan, fanHome.getIntent().getStringExtra("user_id"));
        await(() -> text(fanHome, R.id.guanzhu).equals("1"));
        // The following count opens the same list screen, now titled as a following list.
        fanHome.findViewById(R.id.guanzhu).performClick();
        ZoneFansActivity following = next(fanHome, ZoneFansActivity.class);
        assertEquals("关注列表", text(following, R.id.toolbar_title));
        PullListView list2 = following.findViewById(R.id.pullLoadView);
        await(() -> rows(list2).getCount() == 1);
        assertEquals(starName, text(list2.getChildAt(1), R.id.name));
    }

    @Test
    public void z12ReplyScreenKeepsOneFragmentAndCloses() {
        user();
        Activity from = launcher();
        Navigator.goToZoneReply(from);
        ActivityController<ZoneReplyActivity> controller = Robolectric.buildActivity(ZoneReplyActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        ZoneReplyActivity screen = controller.get();
        Object fragment = screen.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(fragment instanceof ZoneReplyFragment);
        // Pausing and resuming must reuse the existing fragment rather than add another one.
        controller.pause().resume();
        assertSame(fragment, screen.getSupportFragmentManager().findFragmentById(R.id.container));
        screen.findViewById(R.id.toolbar_button).performClick();
        // The toolbar button closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loggedOutMyPostsAndReplyAskForLoginAndAnEmptyReplyIsRefused() throws Exception {
        user();
        String id = post("登录规则");
        LoginManager.logout();
        MainActivity main = zoneTab();
        View login = zonePage(main, 2).findViewById(R.id.login);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The login screen is started for a result with request code 101.
        assertEquals(101, asked.requestCode);

        ZoneDetailActivity detail = detail(id);
        detail.findViewById(R.id.reply).performClick();
        // While logged out, the reply button also asks for a login instead of opening the input.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());
        user();
        detail.findViewById(R.id.reply).performClick();
        // Sending with nothing typed is refused with a toast.
        detail.findViewById(R.id.send).performClick();
        assertEquals("不能发送空信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutVisitorSeesAnotherHomeWithoutFollowButton() throws Exception {
        String other = user();
        LoginManager.logout();
        ZoneHomeActivity home = home(other);
        await(() -> text(home, R.id.fans).equals("0"));
        // A visitor who is not logged in gets no follow button, yet the home still loads its
        // counts and stays open.
        assertEquals(View.GONE, home.findViewById(R.id.guanzhuBtn).getVisibility());
        assertFalse(home.isFinishing());
    }
}
