/*
 * Registers a device identifier through a signed GET to set_device with action save_device and
 * type 1. Success is ignored; failures reach the listener.
 */
package com.selrerio.zijiayou.model.account;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;

public class DeviceModel extends ModelBase
{

	public DeviceModel(ModelListener listener) 
	{
		super(listener);
	}

	public void registerDevice(String deviceId)
	{
		Data data = new Data();
		data.put("action", "save_device");
		data.put("type", "1");
		data.put("number", deviceId);
		send("set_device", data, "device", NetType.Get);
	}

	@Override
	protected void onSuccess(String token, Data data) 
	{
		
	}
}
