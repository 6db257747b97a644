/*
 * Callbacks the host implements for the card's activate, info and buy actions.
 */
package com.selrerio.zijiayou.info.home.shortcut;

public interface CardListener {
    void onCardActiveClick();
    void onCardInfoClick();
    void onCardBuyClick();
}
