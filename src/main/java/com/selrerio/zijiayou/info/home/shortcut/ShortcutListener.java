/*
 * Callback the host implements to react when a shortcut of a given ShortcutType is tapped.
 */
package com.selrerio.zijiayou.info.home.shortcut;

public interface ShortcutListener {

    void onClickShortcut(ShortcutType type);

}
