/*
 * Sends a webpage or an image message to WeChat through the API object held in MyApplication.api.
 * Both public methods build a WXMediaMessage and hand it to send. send checks that WeChat is
 * installed, picks the chat or timeline scene and returns the SDK's send result.
 */
package com.elrarix.whatspb.utils;

import android.graphics.Bitmap;

import com.elrarix.whatspb.application.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 分享到微信：timeline 为 true 发朋友圈，false 发给好友。
 * 返回 false 表示没有安装微信或发送失败。
 */
public class ShareUtil {

    /**
     * 分享网页。
     */
    public static boolean shareToWX(String webpageUrl, String title, String description, boolean timeline) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(webpageUrl));
        message.title = title;
        message.description = description;
        return send("webpage", message, timeline);
    }

    /**
     * 分享图片，缩略图为缩小的原图。图片在返回前已复制，调用方随后可以回收它。
     */
    public static boolean shareToWX4Image(Bitmap bmp, String title, boolean timeline) {
        if (bmp == null) {
            return false;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bmp));
        message.title = title;
        int width = 150;
        // Keeps the aspect ratio at 150 px wide: a 1080 x 1920 image gives 1920 * 150 / 1080 = 266
        // px high, and both max calls keep the width divisor and the height at least 1.
        int height = Math.max(1, bmp.getHeight() * width / Math.max(1, bmp.getWidth()));
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, width, height, true);
        message.setThumbImage(thumb);
        // createScaledBitmap can return the source itself when the size already matches, so the
        // thumbnail is recycled only when it is a separate bitmap, and only after setThumbImage
        // has taken it.
        if (thumb != bmp) {
            thumb.recycle();
        }
        return send("img", message, timeline);
    }

    private static boolean send(String type, WXMediaMessage message, boolean timeline) {
        if (MyApplication.api == null || !MyApplication.api.isWXAppInstalled()) {
            return false;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type plus the current time in milliseconds, for example "img"
        // followed by the timestamp.
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return MyApplication.api.sendReq(req);
    }
}
