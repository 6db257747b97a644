/*
 * Pages through circle threads by building the query for the "thread" URL and handing it to the
 * shared paging model. queryData and queryMore build the same parameters, so a caller passes the
 * same type and user_id to each.
 */
package com.selrerio.zijiayou.model.info.zone;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.util.PageModel;

/**
 * 畅游圈列表
 */
public class ZoneListModel extends PageModel {

    public ZoneListModel(PageListener listener) {
        super(listener);
    }

    /**
     * 查询数据
     * @param type  帖子类型
     * @param user_id  用户Id，可为空
     */
    public boolean queryData(String type, String user_id) {
        return queryData(genData(type, user_id));
    }

    /**
     * 加载更多
     */
    public boolean queryMore(String type, String user_id) {
        return queryMore(genData(type, user_id));
    }

    private Data genData(String type, String user_id) {
        Data data = new Data();
        data.put("action", "get_thread");
        data.put("type", type);
        // When user_id is null the key is left out of the request.
        if (user_id != null) {
            data.put("user_id", user_id);
        }
        return data;
    }

    @Override
    protected String getUrl() {
        return "thread"; // 畅游圈帖子
    }
}
