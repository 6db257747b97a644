/*
 * Posts a new circle thread, first uploading any images one at a time and then sending the post
 * with their server paths. newZone stores the post data and image list in fields, and each upload
 * reply goes through onSucceed, which records the path, then onSuccess, which starts the next
 * upload or, after the last, the post. Because this state lives in fields, one instance can carry
 * only one post with images at a time. The listener hears only when the post itself succeeds.
 */
package com.selrerio.zijiayou.model.info.zone;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ErrorType;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.location.Location;
import com.selrerio.zijiayou.model.location.LocationModel;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起畅游圈动态数据模型
 */
public class ZoneNewModel extends ModelBase {

    public ZoneNewModel(ZoneNewListener listener) {
        super(listener);
    }

    /**
     * 请求发起帖子的请求
     * @param loginEntity 登陆账号信息
     * @param content 帖子内容
     * @param imagePaths 帖子的图片数据
     */
    public void newZone(LoginEntity loginEntity, String content, List<String> imagePaths) {
        Data data = new Data();
        data.put("action", "post");
        data.put("user_id", loginEntity.id);
        data.put("username", loginEntity.nickName);
        data.put("content", content);
        Location location = LocationModel.getCacheLocation();
        data.put("longitude", location.mLongitude);
        data.put("latitude", location.mLatitude);
        // With no images the post goes out at once, with "image" as an empty string rather than an
        // array.
        if (imagePaths == null || imagePaths.size() == 0) {
            data.put("image", "");
            send("post", data, "new_zone", NetType.Get);
        } else {
            mSendData = data;
            mSendImages = imagePaths;
            mSendIndex = 0;
            mImagesArray = new JSONArray();
            sendImageList();
        }
    }

    private void sendImageList() {
        // 处理数据，判断是否还有数据需要发送
        if (mSendIndex >= mSendImages.size()) {
            mSendData.put("image", mImagesArray);
            send("post", mSendData, "new_zone", NetType.Get);
        } else {

            // 取出图片数据，封装发送
            List<String> imageArray = new ArrayList<>();
            imageArray.add(mSendImages.get(mSendIndex++));
            Data data = new Data();
            data.put("action", "file");
            // Each upload is tagged "upload", which onSucceed handles before the base class sees
            // the reply.
            send("upload_image", data, "image", imageArray, "upload", null);
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Upload replies are read here as raw JSON for their "image" field; every other token goes
        // to the base handling.
        String token = getToken(what);
        if (token.equals("upload")) {
            try {
                JSONObject object = new JSONObject(response.get());
                String imagePath = object.getString("image"); // 获取服务器上的图片路径
                mImagesArray.put(imagePath);
            } catch (JSONException e) {
                // A reply without an image path fails the post instead of leaving the image out.
                onFailed(token, ErrorType.SERVER_ERROR, "-1", "server data error");
                return;
            }
            onSuccess(token, null);
        } else {
            super.onSucceed(what, response);
        }
    }

    @Override
    protected void onSuccess(String token, Data data) {
        if (token.equals("upload")) {
            // 上传下一张图片，全部上传后发送帖子
            sendImageList();
        } else if (token.equals("new_zone")) {
            ZoneNewListener listener = (ZoneNewListener) mListener;
            listener.onSuccess();
        }
    }

    private Data mSendData;   // 当前要发送的数据
    private List<String> mSendImages; // 要发送的图片数据
    private int mSendIndex; // 当前要发送的图片数据的index
    private JSONArray mImagesArray; // 已上传图片的服务器路径


    public interface ZoneNewListener extends ModelBase.ModelListener {
        void onSuccess();
    }
}
