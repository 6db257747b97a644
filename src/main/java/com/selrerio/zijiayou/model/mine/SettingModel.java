/*
 * Sends profile edits for the logged-in user and, on success, mirrors them into the stored login
 * entity and notifies a SettingListener. Each request method records what it changed in instance
 * fields before calling send, and onSuccess picks a branch by the token passed to send, then reads
 * those fields back; starting a second request before the first answers overwrites them.
 */
package com.selrerio.zijiayou.model.mine;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.storage.StorageFactory;
import com.selrerio.zijiayou.model.storage.StorageKey;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SettingModel extends ModelBase {

	public SettingModel(SettingListener listener) {
		super(listener);
	}

	/**
	 * The value goes under targetType.getParam(), so a Car edit sends "car" and a NickName edit
	 * sends "nickname".
	 */
	public void modify(SettingType targetType, String value, LoginEntity loginEntity) {
		Data data = new Data();
		data.put("user_id", loginEntity.id);
		data.put(targetType.getParam(), value);
		mType = targetType;
		mValue = value;
		send("update", data, "modify", NetType.Get);
	}

	private String mPath;
	private Context mContext;
	/**
	 * Uploads the image at path as "bg_img"; the reply's bg_img string goes to onBgSuccess without
	 * touching the login entity.
	 */
	public void modifyBgImage(String path, LoginEntity loginEntity, Context context){
		mContext = context;
		mPath = path;
		Data data = new Data();
		data.put("user_id", loginEntity.id);
		List<String> paths = new ArrayList<>();
		paths.add(path);
		send("update", data, "bg_img", paths, "bgimage", context);
	}

	public void modifyHead(String path, LoginEntity loginEntity, Context context) {
		mContext = context;
		mPath = path;
		// Head makes updateLoginData copy the reply's "icon" into loginEntity.head.
		mType = SettingType.Head;
		Data data = new Data();
		data.put("user_id", loginEntity.id);
		List<String> paths = new ArrayList<>();
		paths.add(path);
		send("update", data, "icon", paths, "head", context);
	}

	@Override
	protected void onSuccess(String token, Data data) {
		if (token.equals("modify")) {
			SettingListener listener = (SettingListener) mListener;
			updateLoginData(data);
			listener.onSuccess();
		} else if(token.equals("head")){
			SettingListener listener = (SettingListener) mListener;
			updateLoginData(data);
			updateHead();
			listener.onSuccess();
		} else if(token.equals("bgimage")){
			SettingListener listener = (SettingListener) mListener;
			listener.onBgSuccess(data.getString("bg_img"));
		}
	}

	/**
	 * Copies mValue into the field chosen by mType, except Head, which takes the reply's icon;
	 * updateEntity runs even if nothing changed.
	 */
	private void updateLoginData(Data data) {
		LoginEntity loginEntity = LoginManager.getLoginEntity();
		switch (mType) {
		case NickName:
			loginEntity.nickName = mValue;
			break;
		case Head:
			loginEntity.head = data.getString("icon");
			break;
		case Gender:
			// A value like "1" sets gender 1; non-numeric text leaves gender as it was.
			try {
				loginEntity.gender = Integer.parseInt(mValue);
			} catch (NumberFormatException e) {}
			break;
		case Car:
			loginEntity.car = mValue;
			break;
		case Drive:
			loginEntity.drive = mValue;
			break;
		case District:
			loginEntity.location = mValue;
			break;
		case Signature:
			loginEntity.signature = mValue;
			break;
		default:
			break;
		}
		LoginManager.updateEntity(loginEntity);
	}

	/**
	 * Stores the new head URL, then reads mPath through openFileInput, decodes it into headImage
	 * and saves the raw bytes; a read failure is swallowed after the URL is already saved.
	 */
	private void updateHead(){
		LoginEntity loginEntity = LoginManager.getLoginEntity();
		if(loginEntity != null){
			StorageFactory.saveData(StorageKey.HEAD_IMAGE_PATH, loginEntity.head);
			FileInputStream fis = null;
			try {
				fis = mContext.openFileInput(mPath);
				byte[] chunk = new byte[1024];
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				int count = 0;
				// A 2500-byte file may arrive as 1024, 1024 and 452 bytes; -1 ends the loop.
				while ((count = fis.read(chunk)) != -1) {
					buffer.write(chunk, 0, count);
				}
				byte[] bytes = buffer.toByteArray();
				loginEntity.headImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				StorageFactory.saveBytesData(StorageKey.HEAD_IMAGE, bytes);
				buffer.close();
			} catch (Exception e) {
			} finally {
				try {
					if (fis != null) {
						fis.close();
						fis = null;
					}
				} catch (IOException ioe) {
				}
			}
		}
	}

	private SettingType mType;
	private String mValue;

	public interface SettingListener extends ModelListener {
		public void onSuccess();
		public void onBgSuccess(String bgurl);
	}

}
