/*
 * Callbacks a host activity implements so that fragments can ask for navigation, login and zone
 * details; HomeFragment casts its context to this type and calls onShowHome once its view is
 * created.
 */
package com.selrerio.zijiayou.info.home;

import com.selrerio.zijiayou.model.info.zone.ZoneItem;

public interface MainListener {

    void onShowHome();


    void onShowHomePage(String owner);

    void onShowZone();

    void onShowMine();

    void onShowDaohang();

    void onShowFirstHelp();

    void onShowTarget();

    void onShowAboutUs();

    void onShowHelp();

    void onShowReport();

    void onUserEdit();

    void onShowOrderList();

    void onLogin();

    void onShowPoint(String point);

    void onShowZoneDetail(ZoneItem item);

    void requestZoneLogin();
}
