/*
 * Callback that receives the ZoneReplyItem whose action button was tapped.
 */
package com.selrerio.zijiayou.info.zone;

import com.selrerio.zijiayou.model.info.zone.ZoneReplyItem;

public interface ZoneListener {

    void onZoneReply(ZoneReplyItem item);
}
