/*
 * Callback for opening a user's profile page, given that user's id.
 */
package com.selrerio.zijiayou.info.zone.home;

public interface ZoneHomeListener {
    void onShowZoneHome(String userId);
}
