/*
 * Holds a listener through ModelBase but sends no request of its own and ignores every reply.
 */
package com.selrerio.zijiayou.model.info.card;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ModelBase;

public class CardAdModel extends ModelBase {

	public CardAdModel(ModelListener listener) {
		super(listener);
	}


	@Override
	protected void onSuccess(String token, Data data) {}
}
