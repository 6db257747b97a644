/*
 * Requests the card information entry (the about-us action with type 3) and passes its text,
 * price, discount and image URL to the listener. It then hands the image URL to the inherited
 * updateImageUrl, using CARD_INFO as the URL key and CARD_INFO_IMAGE as the storage key.
 */
package com.selrerio.zijiayou.model.info.card;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.NetType;
import com.selrerio.zijiayou.model.storage.StorageKey;
import com.selrerio.zijiayou.model.util.StorageImageModel;

public class CardInfoModel extends StorageImageModel  {

	public interface CardInfoListener extends StorageImageListener {
		void onSuccess(String content, String price, String discount, String url);
	}

	public CardInfoModel(CardInfoListener listener) {
		super(listener);
	}

	public void queryData() {
		Data data = new Data();
		data.put("action", "get_aboutus");
		data.put("type", "3");
		send("aboutus", data, "card_info", NetType.Get);
	}
	
	@Override
	protected void onSuccess(String token, Data data) {
		CardInfoListener listener = (CardInfoListener)mListener;
        String image = data.getString("image");
		listener.onSuccess(data.getString("content"), data.getString("price"), data.getString("discount"), image);

		// The listener already has the text and URL before updateImageUrl runs.
		updateImageUrl(image);
	}
	
	@Override
	protected StorageKey getUrlKey() {
		return StorageKey.CARD_INFO;
	}
	
	@Override
	protected StorageKey.KeyMaker getDataKey() {
		// No per-item key maker is supplied; this model uses only the fixed keys above.
		return null;
	}

	@Override
	public StorageKey getStorageKey() {
        return StorageKey.CARD_INFO_IMAGE;
	}
}
