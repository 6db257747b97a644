/*
 * Loads the city list for the current location once and keeps it in static fields, so every
 * instance answers later calls from that cache without a request. The list always begins with a
 * "全部" entry with id "0", followed by the server's cities, and the reported index points at the
 * nearest city.
 */
package com.selrerio.zijiayou.model.info.target;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;
import com.selrerio.zijiayou.model.info.route.CityItem;
import com.selrerio.zijiayou.model.location.Location;
import com.selrerio.zijiayou.model.location.LocationModel;

import java.util.ArrayList;
import java.util.List;

public class GetCityModel extends ModelBase {

    public GetCityModel(GetCityListener listener) {
        super(listener);
    }

    public boolean queryData() {
        // When the cache is filled, the listener is called before queryData returns, and the false
        // return tells the caller no request was sent.
        if (sCities != null) {
            GetCityListener listener = (GetCityListener) mListener;
            listener.onSuccess(sCities, sIndex);
            return false;
        } else {
            Location location = LocationModel.getCacheLocation();
            Data data = new Data();
            data.put("action", "get_city");
            data.put("longitude", location.mLongitude);
            data.put("latitude", location.mLatitude);
            send("get_city", data, "city", NetType.Get);
            return true;
        }
    }

    @Override
    protected void onSuccess(String token, Data data) {
        List<Data> dataList = getDataList(data);
        int index = 0;
        // Ties keep the first city found, because the comparison is strict; with no cities
        // returned the index stays 0, the "全部" entry. For distances 30, 12, 12 the chosen index is
        // 2.
        int min_distance = Integer.MAX_VALUE;
        List<CityItem> cites = new ArrayList<>();
        {
            CityItem item = new CityItem();
            item.name = "全部";
            item.id = "0";
            item.sort = 0;
            cites.add(item);
        }
        for (int i = 0; i < dataList.size(); ++i) {
            Data item = dataList.get(i);
            CityItem cityItem = new CityItem();
            cityItem.fromData(item);
            cites.add(cityItem);
            if (cityItem.distance < min_distance) {
                min_distance = cityItem.distance;
                // cites has "全部" in front, so server item i sits at i + 1.
                index = i + 1;
            }
        }
        // 城市列表在所有实例间缓存
        sCities = cites;
        sIndex = index;
        GetCityListener listener = (GetCityListener) mListener;
        listener.onSuccess(cites, index);
    }

    private static List<CityItem> sCities;
    private static int sIndex;

    public interface GetCityListener extends ModelBase.ModelListener {
        void onSuccess(List<CityItem> cityItems, int index);
    }
}
