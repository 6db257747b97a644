/*
 * Exercises the home tab: the ads slider and its image downloads, the shortcut grid, the four
 * hot-route lists and the card banner. Most tests start MainActivity, wait for server data to fill
 * the views, then click and check the Intent each click starts through started(). The ads tests
 * also read StorageFactory to see that ad ids and images were kept. One test drives AdsModel
 * directly, holding back its image downloads to replay them later.
 */
package com.selrerio.zijiayou.info;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selrerio.zijiayou.MainActivity;
import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.common.CommonWebViewActivity;
import com.selrerio.zijiayou.info.home.shortcut.ShortcutType;
import com.selrerio.zijiayou.mine.AboutActivity;
import com.selrerio.zijiayou.model.info.ads.AdsItem;
import com.selrerio.zijiayou.model.info.ads.AdsModel;
import com.selrerio.zijiayou.model.info.route.RouteItem;
import com.selrerio.zijiayou.model.storage.StorageFactory;
import com.selrerio.zijiayou.model.storage.StorageKey;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** H1–H4: the home tab. */
public class HomeTest extends RouteAreaBase {

    private static int count(View list) {
        // Counts the adapter's items, not laid-out rows, so it works before the list is measured.
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    /** The ad's image was downloaded and kept. */
    private static boolean image(String id) {
        return StorageFactory.loadBytesData(StorageKey.ADS_IMAGE.createKey(id)) != null;
    }

    @Test
    public void adsSliderLoadsTurnsAndOpensWebPageOrRoute() {
        MainActivity main = start(MainActivity.class);
        final ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // Both ads and both stored images must be present before the slider's clicks are tested.
        await(() -> pager.getAdapter().getCount() == 2 && image("1") && image("2"));
        assertNotNull(StorageFactory.loadBytesData(StorageKey.ADS_IDS));
        // The slider turns on its own from page 0 to page 1 as the looper runs.
        await(() -> pager.getCurrentItem() == 1);
        // instantiateItem returns the page view the adapter made, clicked as a tap on the slide;
        // page 0 opens a web page by url, page 1 opens route 1.
        click((View) pager.getAdapter().instantiateItem(pager, 0));
        assertEquals("http://app-api.example/page/spring.html", started(CommonWebViewActivity.class).getStringExtra("url"));
        click((View) pager.getAdapter().instantiateItem(pager, 1));
        assertEquals("1", ((RouteItem) started(RouteActivity.class).getParcelableExtra("item")).id);
        click(main, R.id.logo);
        started(AboutActivity.class);
        // After returning, the slider must be filled again, read from the fresh view.
        backAgain(main);
        final ViewPager again = (ViewPager) main.findViewById(R.id.viewPager);
        await(() -> again.getAdapter().getCount() == 2);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void adsReplacedWhileTheirImagesDownloadStillGetThem() {
        // Clearing both stored images forces downloads rather than reading them back.
        StorageFactory.saveBytesData(StorageKey.ADS_IMAGE.createKey("1"), null);
        StorageFactory.saveBytesData(StorageKey.ADS_IMAGE.createKey("2"), null);
        List<Runnable> downloads = new ArrayList<>();
        // AsyncTask work is collected instead of run, so downloads from the first query are still
        // pending when the second query replaces the ads.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        Calls calls = new Calls();
        AdsModel model = new AdsModel(calls.as(AdsModel.AdsListener.class));
        model.queryAds();
        calls.await("onSuccess");
        model.queryAds();
        // The second reply's items must still get bitmaps from the held-back downloads, including
        // those the first query started.
        List<AdsItem> ads = (List<AdsItem>) calls.await("onSuccess")[0];
        // Running the queued downloads and then idling lets their results post back on the main
        // thread.
        for (Runnable download : downloads) download.run();
        idle();
        assertEquals(2, ads.size());
        for (AdsItem ad : ads) assertNotNull(ad.bitmap);
    }

    @Test
    public void shortcutsOpenRouteListsOrRouteDesign() {
        MainActivity main = start(MainActivity.class);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.shorcutListView);
        // The grid holds six shortcuts; item 0 opens the GN route list and item 3 opens route
        // design.
        assertEquals(6, count(grid));
        click(row(grid, 0));
        assertEquals(ShortcutType.GN, started(RouteMainActivity.class).getSerializableExtra("type"));
        assertEquals("旅游定制", ((TextView) row(grid, 3)).getText().toString());
        click(row(grid, 3));
        started(RouteDesignActivity.class);
    }

    @Test
    public void hotRoutesFillFourSectionsFromTheLocation() {
        MainActivity main = start(MainActivity.class);
        final View hot = main.findViewById(R.id.hotList), zb = main.findViewById(R.id.zbList),
                jw = main.findViewById(R.id.jwList), gn = main.findViewById(R.id.guoneiList);
        // Each of the four lists fills from its own request, so all are awaited together.
        await(() -> count(hot) > 0 && count(zb) > 0 && count(jw) > 0 && count(gn) > 0);
        assertEquals(3, count(gn));
        View first = row((RecyclerView) hot, 0);
        click(first);
        // The route opened must be the one whose name the clicked row showed.
        assertEquals(text(first, R.id.name), ((RouteItem) started(RouteActivity.class).getParcelableExtra("item")).name);
        click(main, R.id.jw);
        assertEquals(ShortcutType.JW, started(RouteMainActivity.class).getSerializableExtra("type"));
    }

    @Test
    public void cardBannerShowsTheImageAndOpensTheCardScreens() {
        MainActivity main = start(MainActivity.class);
        final View card = ((android.view.ViewGroup) main.findViewById(R.id.card)).getChildAt(0);
        // The banner's first child gets a BitmapDrawable background once the card image loads.
        await(() -> card.getBackground() instanceof BitmapDrawable);
        click(main, R.id.buy);
        started(CardBuyActivity.class);
        click(main, R.id.active);
        started(CardActiveActivity.class);
        click(main, R.id.moreInfo);
        started(CardActivity.class);
    }
}
