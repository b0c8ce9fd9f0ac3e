/*
 * Builds parameter bundles for QQ and Qzone share requests and hands each one to a Tencent SDK
 * instance created for the wrapped Activity. Every share method fills a fresh Bundle and passes a
 * new BaseUiListener, which turns the SDK's cancel, complete and error callbacks into short toasts
 * on that same Activity. onActivityResult forwards the Activity's result to the SDK instance.
 */
package com.velneria.juxiyou.other.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velneria.android.framework.util.LPToastUtil;
import com.velneria.juxiyou.util.AppLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QQShared {

    /**
     * Fixed values used by the parameterless share methods; APP_NAME_SHARE is also sent by
     * shareTxtAndImg, and shareToQzone is the only method that sends no app name.
     */
    public static final String APP_NAME_SHARE = "Splash";

    public static final String AUDIO_URL_SHARE = "http://audio.example/sample.mp3";

    public static final String IMAGE_URL_SHARE = "http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif";

    public static final String SUMMARY_SHARE = "测试分享结果";

    public static final String TARGET_URL_SHARE = "http://www.shop.example/";

    public static final String TITLT_SHARE = "分享";

    /**
     * The Activity is used both as the launching context for every SDK share call and as the toast
     * context in BaseUiListener.
     */
    Activity mContext;

    private Tencent mTencent;

    /**
     * A new Tencent instance is created on each construction, so every QQShared holds its own SDK
     * handle bound to the Activity passed in.
     */
    public QQShared(Activity context) {
        mContext = context;
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
    }

    /**
     * Unlike the onClick methods, every text field here comes from the caller; null arguments go
     * into the Bundle as-is.
     */
    public void shareTxtAndImg(String title, String description, String weburl, String imgUrl) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", description);
        bundle.putString("targetUrl", weburl);
        bundle.putString("imageUrl", imgUrl);
        bundle.putString("appName", QQShared.APP_NAME_SHARE);
        mTencent.shareToQQ(mContext, bundle, new BaseUiListener());
    }

    public void onClickShare() {
        Bundle bundle = new Bundle();
        // This request carries only the image, app name, req_type 5 and cflag 1, with no title,
        // summary or target URL.
        bundle.putString("imageLocalUrl", QQShared.IMAGE_URL_SHARE);
        bundle.putString("appName", QQShared.APP_NAME_SHARE);
        bundle.putInt("req_type", 5);
        bundle.putInt("cflag", 1);
        mTencent.shareToQQ(mContext, bundle, new BaseUiListener());
    }

    public void onClickAudioShare() {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 2);
        bundle.putString("title", QQShared.TITLT_SHARE);
        bundle.putString("summary", QQShared.SUMMARY_SHARE);
        bundle.putString("targetUrl", QQShared.TARGET_URL_SHARE);
        bundle.putString("imageUrl", QQShared.IMAGE_URL_SHARE);
        // Same fields as the app share plus a target URL, the audio URL and cflag 1.
        bundle.putString("audio_url", QQShared.AUDIO_URL_SHARE);
        bundle.putString("appName", QQShared.APP_NAME_SHARE);
        bundle.putInt("cflag", 1);
        mTencent.shareToQQ(mContext, bundle, new BaseUiListener());
    }

    public void onClickAppShare() {
        Bundle bundle = new Bundle();
        // The app share sends title, summary, image and app name but no target URL.
        bundle.putInt("req_type",
                6);
        bundle.putString("title", QQShared.TITLT_SHARE);
        bundle.putString("summary", QQShared.SUMMARY_SHARE);
        bundle.putString("imageUrl", QQShared.IMAGE_URL_SHARE);
        bundle.putString("appName", QQShared.APP_NAME_SHARE);
        mTencent.shareToQQ(mContext, bundle, new BaseUiListener());
    }

    public void shareToQzone(String title, String summary, String targetUrl,
            ArrayList<String> imgList) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        // Qzone takes the image list under the imageUrl key as a string list, where the QQ methods
        // send a single string.
        params.putStringArrayList("imageUrl", imgList);
        mTencent.shareToQzone(mContext, params, new BaseUiListener());
    }

    /**
     * The SDK sees the result first; a null Intent skips only the logging, not the forwarding.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
        if (data != null) {
            AppLog.D(data.toString());
        }
    }

    /**
     * A non-static inner class, so it can reach mContext; each share call creates its own
     * instance.
     */
    class BaseUiListener implements IUiListener {

        @Override
        public void onCancel() {
            LPToastUtil.toastshort(mContext, "取消分享");
        }

        @Override
        public void onComplete(Object response) {
            LPToastUtil.toastshort(mContext, "分享成功");
        }

        @Override
        public void onError(UiError error) {
            LPToastUtil.toastshort(mContext, "分享失败");
        }

    }
}
