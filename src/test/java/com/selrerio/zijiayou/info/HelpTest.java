/*
 * Checks the help tab's buttons, the paged rescue list with its call and navigate actions, and the
 * order in which a position is chosen. newProcess() clears LocationModel's two static location
 * fields by reflection so the next screen must look the location up again, as after a restart.
 * mapText() opens MapActivity and returns its text once filled, which is how each location source
 * is observed.
 */
package com.selrerio.zijiayou.info;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.selrerio.zijiayou.MainActivity;
import com.selrerio.zijiayou.Navigator;
import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.help.FirstHelpActivity;
import com.selrerio.zijiayou.help.MapActivity;
import com.selrerio.zijiayou.help.NaviActivity;
import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.location.LocationModel;
import com.selrerio.zijiayou.model.storage.StorageFactory;
import com.selrerio.zijiayou.model.storage.StorageKey;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** E1–E4: the help tab, rescue list, map and navigation; S5: where the location comes from. */
public class HelpTest extends RouteAreaBase {

    /** Forgets this run's fix and the loaded fallback, as a new process would. */
    private static void newProcess() throws Exception {
        // Nulling these static fields drops both this run's fix and any fallback already read,
        // leaving only storage and the device to consult.
        for (String name : new String[]{"sLocation", "sLastLocation"}) {
            Field f = LocationModel.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private String mapText() {
        final MapActivity map = start(MapActivity.class);
        // The map text is filled asynchronously, so it is awaited before reading.
        await(() -> text(root(map), R.id.text).length() > 0);
        return text(root(map), R.id.text);
    }

    @Test
    public void helpTabOpensRescueAndMap() {
        MainActivity main = start(MainActivity.class);
        ((android.support.design.widget.TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).select();
        // Selecting tab 3 switches pages on the main looper; idle lets the help page's buttons
        // exist before clicking.
        idle();
        click(main, R.id.firstHelp);
        started(FirstHelpActivity.class);
        click(main, R.id.map);
        started(MapActivity.class);
    }

    @Test
    public void rescueListPagesCallsAndNavigates() {
        Navigator.goToFirstHep(host());
        FirstHelpActivity a = next(FirstHelpActivity.class);
        final ListView list = (ListView) a.findViewById(R.id.list);
        // The list's count is two above the entries expected: 6 on the first page, 8 after
        // pull_more loads more.
        await(() -> list.getCount() - 2 == 6);
        click(list.findViewById(R.id.pull_more));
        await(() -> list.getCount() - 2 == 8);
        View row = list.getAdapter().getView(1, null, list);
        // The call action starts ACTION_CALL, which needs CALL_PHONE granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(row, R.id.call);
        Intent call = lastStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + text(row, R.id.phone), call.getDataString());
        click(row, R.id.navi);
        NaviActivity navi = next(NaviActivity.class);
        // The navigation text must join the cached position as start with the coordinates of
        // adapter item 1 as end.
        com.selrerio.zijiayou.model.location.Location here = LocationModel.getCacheLocation();
        Data dest = (Data) list.getAdapter().getItem(1);
        assertEquals("起点：" + here.mLatitude + ", " + here.mLongitude + "\n终点：" + dest.getString("latitude") + ", "
                + dest.getString("longitude"), text(root(navi), R.id.text));
    }

    @Test
    public void locationComesFromTheDeviceThenTheCacheThenTheDefault() throws Exception {
        newProcess();
        // With no stored location and no device fix, the default 39.92, 116.46 is shown with two
        // decimals.
        StorageFactory.saveBytesData(StorageKey.LOCATION, null);
        assertEquals("当前位置\n纬度：39.92\n经度：116.46", mapText());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        // Once allowed and given a fix, the device position is used and shown to six decimals,
        // e.g. 39.9087 as 39.908700.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        newProcess();
        assertEquals("当前位置\n纬度：39.908700\n经度：116.397500", mapText());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        // With the device fix removed and memory cleared again, the same position still shows, so
        // it must come from what was stored after the last read.
        newProcess();
        assertEquals("当前位置\n纬度：39.908700\n经度：116.397500", mapText());
    }
}
