/*
 * Holds the current login in a static field and persists it under ACCOUNT as Kryo bytes.
 * updateEntity and logout save immediately. load must be called to restore the entity from
 * storage; otherwise getLoginEntity returns null until updateEntity runs.
 */
package com.selrerio.zijiayou.model.account;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.selrerio.zijiayou.model.storage.StorageFactory;
import com.selrerio.zijiayou.model.storage.StorageKey;

public class LoginManager 
{
	public static boolean isLogin()
	{
		return getLoginEntity() != null;
	}
	public static LoginEntity getLoginEntity()
	{
		return mLoginEntity;
	}
	public static void logout()
	{
		if(isLogin())
		{
			updateEntity(null);
		}
	}
	public static void updateEntity(LoginEntity entity)
	{
		mLoginEntity = entity;
		save();
	}

	public static void save()
	{
		if(mLoginEntity == null)
		{
			StorageFactory.saveBytesData(StorageKey.ACCOUNT, null);
		}
		else
		{
			Kryo kryo = new Kryo();
			kryo.register(LoginEntity.class, new LoginEntitySerializer());
			// A 4096-byte initial buffer with no maximum, so larger entities still serialize.
			Output output = new Output(4096, -1);
			kryo.writeObject(output, mLoginEntity);
			StorageFactory.saveBytesData(StorageKey.ACCOUNT, output.toBytes());
		}
	}
	public static void load()
	{
		// With no saved bytes the current entity is left as is.
		byte[] accountBytes = StorageFactory.loadBytesData(StorageKey.ACCOUNT);
		if(accountBytes != null)
		{
			Kryo kryo = new Kryo();
			kryo.register(LoginEntity.class, new LoginEntitySerializer());
			Input input = new Input(accountBytes);
			mLoginEntity = kryo.readObject(input, LoginEntity.class);
		}
	}
	protected static LoginEntity mLoginEntity;
}
