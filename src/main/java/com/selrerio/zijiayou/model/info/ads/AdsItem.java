/*
 * Holds one advertisement's server fields plus its decoded image; equality and hashing rest on the
 * numeric id alone.
 */
package com.selrerio.zijiayou.model.info.ads;

import android.graphics.Bitmap;

public class AdsItem {
    public int id;
    public String title;
    public String path;
    public String link;
    public String type;
    public Bitmap bitmap;

    public boolean equals(Object object) {
        return (object instanceof AdsItem) && id == ((AdsItem)object).id;
    }

    public int hashCode() {
        return id;
    }
}
