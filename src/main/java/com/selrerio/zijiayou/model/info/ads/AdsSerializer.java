/*
 * Writes an AdsItem for Kryo as its id followed by title, path, link and type, and reads it back
 * the same way; the bitmap is never stored, so every item read starts without one.
 */
package com.selrerio.zijiayou.model.info.ads;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public class AdsSerializer extends Serializer<AdsItem> {

	@Override
	public void write(Kryo kryo, Output output, AdsItem ad) {
		output.writeInt(ad.id);
		output.writeString(ad.title);
		output.writeString(ad.path);
		output.writeString(ad.link);
		output.writeString(ad.type);
	}

	@Override
	public AdsItem read(Kryo kryo, Input input, Class<AdsItem> type) {
		AdsItem ad = new AdsItem();

		// Fields must be read in exactly the order write() puts them.
		ad.id = input.readInt();
		ad.title = input.readString();
		ad.path = input.readString();
		ad.link = input.readString();
		ad.type = input.readString();

		return ad;
	}
}
