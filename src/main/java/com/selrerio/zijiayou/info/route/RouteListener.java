/*
 * Callbacks the host supplies to route screens: the current city used in queries, opening a
 * route's detail, and receiving a loaded city list with a position.
 */
package com.selrerio.zijiayou.info.route;

import com.selrerio.zijiayou.model.info.route.CityItem;
import com.selrerio.zijiayou.model.info.route.RouteItem;

import java.util.List;

public interface RouteListener {

    /**
     * 获取当前所在城市
     *
     * @return
     */
    CityItem getCurrentCity();

    /**
     * 去往攻略详情页
     *
     * @param routeItem
     */
    void onShowRouteDetail(RouteItem routeItem);

    void onGetCitySuccess(List<CityItem> data, int position);
}
