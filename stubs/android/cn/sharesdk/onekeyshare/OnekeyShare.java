// Stand-in for ShareSDK's OnekeyShare: show() hands the share to the platform's ACTION_SEND chooser.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

public class OnekeyShare {
    private String mTitle;
    private String mText;
    private String mImageUrl;
    private String mUrl;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * The title link is discarded here, while ShareSDK's OnekeyShare keeps it for the share.
     */
    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        mText = text;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setComment(String comment) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        send.putExtra(Intent.EXTRA_TITLE, mTitle);
        send.putExtra(Intent.EXTRA_TEXT, mText == null ? mUrl : mUrl == null ? mText : mText + "\n" + mUrl);
        send.putExtra("imageUrl", mImageUrl);
        Intent chooser = Intent.createChooser(send, "分享");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
