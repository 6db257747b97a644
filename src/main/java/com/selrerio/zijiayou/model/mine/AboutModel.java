/*
 * Fetches three about texts from the "aboutus" endpoint, differing only in the type parameter (1,
 * 2, 4), and routes each reply to the matching listener callback by its token. Image storage comes
 * from StorageImageModel: only the about-us reply carries an image URL, which is passed to
 * updateImageUrl. The storage keys returned by the overrides tell the base class where to keep the
 * URL and the image data.
 */
package com.selrerio.zijiayou.model.mine;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.NetType;
import com.selrerio.zijiayou.model.storage.StorageKey;
import com.selrerio.zijiayou.model.util.StorageImageModel;

public class AboutModel extends StorageImageModel {
	
	public static interface AboutListener extends StorageImageListener {
		void onAboutUs(String title, String content);
		void onAboutClub(String title, String content);
		void onAboutXieYi(String title, String content);
	}

	private static final String ABOUT_US = "about_us";
	private static final String ABOUT_CLUB = "about_club";
	private static final String ABOUT_XIEYI = "about_xieyi";
	
	public AboutModel(AboutListener listener) {
		super(listener);
	}
	
	/**
	 * 查询关于我们
	 */
	public void queryUs() {
		Data data = new Data();
		data.put("action", "get_aboutus");
		data.put("type", "1");
		send("aboutus", data, ABOUT_US, NetType.Get);
	}
	
	/**
	 * 查询关于俱乐部
	 */
	public void queryClub() {
		Data data = new Data();
		data.put("action", "get_aboutus");
		data.put("type", "2");
		send("aboutus", data, ABOUT_CLUB, NetType.Get);
	}
	
	public void queryXieyi() {
		Data data = new Data();
		data.put("action", "get_aboutus");
		data.put("type", "4");
		send("aboutus", data, ABOUT_XIEYI, NetType.Get);
	}

	@Override
	protected StorageKey getUrlKey() {
		return StorageKey.ABOUT_IMAGE;
	}

	@Override
	protected StorageKey.KeyMaker getDataKey() {
		// No per-item data key is supplied; the base class receives null here.
		return null;
	}

	@Override
	public StorageKey getStorageKey() {
		return StorageKey.ABOUT_IMAGE_DATA;
	}

	@Override
	protected void onSuccess(String token, Data data) {
		// title and content are read before the token check, so all three callbacks get both.
		String title = data.getString("title");
		String content = data.getString("content");
		AboutListener listener = (AboutListener)mListener;
		if (token.equals(ABOUT_US)) {
			String image = data.getString("image");
			updateImageUrl(image);
			listener.onAboutUs(title, content);
		} else if (token.equals(ABOUT_CLUB)) {
			listener.onAboutClub(title, content);
		} else if (token.equals(ABOUT_XIEYI)) {
			listener.onAboutXieYi(title, content);
		}
	}
}
