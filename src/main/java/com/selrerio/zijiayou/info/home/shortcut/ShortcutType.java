/*
 * A fixed set of shortcuts, each holding a display name, a drawable icon, an index and a string
 * id, which the getters return unchanged. Indexes and ids do not follow declaration order, and
 * ZD's index of -1 is the only negative one, so find entries by field value rather than by
 * ordinal.
 */
package com.selrerio.zijiayou.info.home.shortcut;

import com.selrerio.zijiayou.info.R;

public enum ShortcutType {
    GN("国内自驾", R.drawable.icon_gnzj, 1, "1"),
    ZB("周边自驾", R.drawable.icon_zbzj, 0, "2"),
    JW("境外旅游", R.drawable.icon_jwzj, 2, "3"),
    ZD("旅游定制", R.drawable.icon_zjdz, -1, "4"),
    SY("驾摄天下", R.drawable.icon_syhd, 3, "12"),
    CY("畅游专享", R.drawable.icon_cyzx, 4, "6");

    private String mName;
    private int mImageRes;
    private int mIndex;
    private String mId;

    ShortcutType(String name, int image, int index, String id) {
        mName = name;
        mImageRes = image;
        mIndex = index;
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getImage() {
        return mImageRes;
    }

    public int getIndex() {
        return mIndex;
    }

}
