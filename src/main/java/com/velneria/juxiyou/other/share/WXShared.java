/*
 * Sends a web-page link to WeChat through the supplied IWXAPI and shows a toast when that cannot
 * happen.
 */
package com.velneria.juxiyou.other.share;

import android.app.Activity;

import com.velneria.android.framework.util.LPToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 微信分享
 */
public class WXShared {

    Activity mContext;

    private IWXAPI mApi;

    public WXShared(Activity context, IWXAPI api) {
        mContext = context;
        mApi = api;
    }

    /**
     * 分享网页链接
     * @param scene 0（微信好友）或 1（朋友圈）
     * @param thumbData 缩略图（JPEG 数据，可为 null）
     */
    public void wechatShareLink10(int scene, byte[] thumbData, String title, String description, String webUrl) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(webUrl));
        msg.title = title;
        msg.description = description;
        msg.thumbData = thumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        // sendReq runs only when the app is installed. The same toast appears when the app is
        // missing or sendReq returns false.
        if (!mApi.isWXAppInstalled() || !mApi.sendReq(req)) {
            LPToastUtil.toastshort(mContext, "您还没有安装微信");
        }
    }
}
