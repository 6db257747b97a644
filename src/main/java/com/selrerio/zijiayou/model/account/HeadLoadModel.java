/*
 * Supplies the logged-in user's avatar from the first available source. It tries the Bitmap held
 * on the LoginEntity, then image bytes cached in storage, then a download of the entity's head
 * value through ImageDownloadTask with this object as listener. With no logged-in user nothing is
 * delivered.
 */
package com.selrerio.zijiayou.model.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selrerio.zijiayou.model.storage.StorageFactory;
import com.selrerio.zijiayou.model.storage.StorageKey;
import com.selrerio.zijiayou.model.util.ImageDownloadTask;

public class HeadLoadModel implements ImageDownloadTask.DownloadListener
{
	public HeadLoadModel(HeadLoadListener listener)
	{
		mListener = listener;
	}

	public void load()
	{
		LoginEntity entity = LoginManager.getLoginEntity();
		if(entity != null)
		{
			if(entity.headImage != null)
			{
				mListener.onHeadLoad(entity.headImage);
			}
			else
			{
				String path = StorageFactory.loadData(StorageKey.HEAD_IMAGE_PATH);
				// Cached bytes are used only if the stored path equals the current head, so a
				// changed head triggers a fresh download.
				if(path != null && path.length() > 0 && path.equals(entity.head))
				{
					byte[] data = StorageFactory.loadBytesData(StorageKey.HEAD_IMAGE);
					if(data != null)
					{
						entity.headImage = BitmapFactory.decodeByteArray(data, 0, data.length);
						mListener.onHeadLoad(entity.headImage);
						return;
					}
				}
				new ImageDownloadTask(this).execute(entity.head);
			}
		}
	}

	@Override
	public StorageKey.KeyMaker getKey() {
		return null;
	}

	@Override
	public StorageKey getStorageKey() {
		return StorageKey.HEAD_IMAGE;
	}

	@Override
	public void onDownloadFinish(Bitmap bitmap)
	{
		LoginEntity entity = LoginManager.getLoginEntity();
		if(entity != null)
		{
			// Records which head value the cached image belongs to, matching the check in load.
			StorageFactory.saveData(StorageKey.HEAD_IMAGE_PATH, entity.head);
			entity.headImage = bitmap;
			mListener.onHeadLoad(bitmap);
		}
	}

	private HeadLoadListener mListener;
	public interface HeadLoadListener
	{
		public void onHeadLoad(Bitmap bitmap);
	}
}
