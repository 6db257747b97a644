/*
 * Opens ShareSDK's OnekeyShare panel for third-party sharing. init sets up the SDK once at startup
 * with the app key. Each share call then builds a new OnekeyShare, fills in its content and shows
 * it with the given context.
 */
package com.selrerio.zijiayou;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 分享管理类，完成第三方分享
 */
public class ShareManager {
    public static void init(Context context) {
        ShareSDK.initSDK(context, "YOUR_SHARESDK_APP_KEY");
        OnekeyShare oks = new OnekeyShare();
        // This OnekeyShare is not kept, so its setting does not carry over; each share method
        // calls disableSSOWhenAuthorize again on its own instance.
        oks.disableSSOWhenAuthorize();
    }

    public static void share(Context context, String title, String titleUrl, String text, String imageUrl) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(titleUrl);
        oks.setText(text);
        // Without an image URL no image is set, and the share carries only text and links.
        if (imageUrl != null) {
            oks.setImageUrl(imageUrl);
        }
        // titleUrl is reused as the link and the site URL, and the comment is always empty.
        oks.setUrl(titleUrl);
        oks.setComment("");
        oks.setSiteUrl(titleUrl);
        oks.show(context);
    }

    public static void share(Context context) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("标题");
        oks.setTitleUrl("http://sharesdk.cn");
        oks.setText("我是分享文本");
        oks.setUrl("http://sharesdk.cn");
        oks.setComment("我是测试评论文本");
        oks.setSiteUrl("http://sharesdk.cn");
        // The no-argument share sends fixed text and links and adds the app's small logo as a
        // custom entry in the panel; its click listener has an empty body.
        Bitmap enableLogo = BitmapFactory.decodeResource(context.getResources(), com.selrerio.zijiayou.share.R.drawable.image_logo_small);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
        oks.setCustomerLogo(enableLogo, "365自驾", listener);
        oks.show(context);
    }
}
