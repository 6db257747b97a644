package com.selrerio.zijiayou.info.mine.message;

import com.selrerio.zijiayou.model.mine.message.MessageItem;

/**
 * Implemented by the host that opens a message when a list row is tapped.
 */
public interface MessageListener {

  void onClickMessage(MessageItem item);
}
