/*
 * Callback the host implements to show a list of images starting at one position.
 */
package com.selrerio.zijiayou.info.zone;

import java.util.ArrayList;

public interface ImageShowListener {
    void onShowImage(ArrayList<String> url, int position);
}
