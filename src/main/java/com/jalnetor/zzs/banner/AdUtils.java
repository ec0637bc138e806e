package com.jalnetor.zzs.banner;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.act.LoadingActivity;
import com.jalnetor.zzs.frame.vo.AdVO;
import com.jalnetor.zzs.frame.vo.AdVO.AdIntentType;
import com.jalnetor.zzs.frame.vo.OtherAppIntentDataVO;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDataVO;

/**
 *  广告事件工具类，用于处理广告的点击事件
 */
public class AdUtils {

    public static void onQrCodeEvent(Context context, String qrCode) {
        // Null or empty codes are ignored. A code that does not start with "izx" is treated as a
        // web link.
        if (!TextUtils.isEmpty(qrCode)) {
            AdVO ad = new AdVO();
            ad.setHref(qrCode);
            if (qrCode.startsWith("izx")) {
                if (qrCode.startsWith(context.getPackageName())) {
                    ad.setType(AdIntentType.innerByQr);
                } else {
                    ad.setType(AdIntentType.app);
                }
            } else {
                ad.setType(AdIntentType.web);
            }
            onAdEvent(context, ad);
        }
    }

    /**
     * 广告点击事件
     * @param context
     * @param ad 点击的广告
     */
    public static void onAdEvent(Context context, AdVO ad) {
        // The calls below cast context to Activity, so an Activity must be passed.
        if (context == null || ad == null) {
            return;
        }
        switch (ad.getType()) {
            case web:
                // 内置跳转网页
                IntentUtils.intentToInnerBrowserAct((Activity) context, "banner", ad.getTitle(), ad.getHref(), false);
                // The transition is applied after the browser activity has been started.
                TransitionUtility.RightPushInTrans(context);
                break;
            case inner:
                // app内跳转
                intentToInnerAct((Activity) context, ad);
                break;
            case innerByQr:
                // app内二维码链接跳转
                intentToInnerActByQr((Activity) context, ad);
                break;
            case app:
                // 跳转APP，将链接数据交给加载页处理
                intentToAppParserData((Activity) context, ad);
                break;
        }
    }

    /**
     * 跳转APP
     */
    private static void intentToAppParserData(Context context, AdVO ad) {
        if (ad != null) {
            String data = ad.getHref();
            if (data != null) {
                openAPP(context, data);
            }
        }

    }

    /**
     * 类型为"inner"的广告的跳转处理。即应用内部的跳转
     * @param activity
     * @param ad
     */
    private static void intentToInnerAct(Activity activity, AdVO ad) {
        String[] typeAndValues = getInnerActTypeAndValue(ad.getHref());
        if (typeAndValues != null && typeAndValues.length == 2) {
            String type = typeAndValues[0];
            String value = typeAndValues[1];
            ResourceDataVO resourceData = new ResourceDataVO();
            // value must be a decimal integer, or Integer.valueOf throws.
            resourceData.setItemId(Integer.valueOf(value));

            // The order of checks matters. A type ending in "specialTopic" opens a list, a type
            // ending in "resource" opens a detail screen, and "active" must match exactly,
            // ignoring case. Any other type opens nothing.
            if (type.endsWith("specialTopic")) {
                resourceData.setItemType(ItemTypeEnum.topic.name());
                IntentUtils.intentToResourceListAct(activity, resourceData);
            } else if (type.endsWith(ItemTypeEnum.resource.name())) {
                resourceData.setItemType(ItemTypeEnum.resource.name());
                IntentUtils.intentToResourceDetailAct(activity, resourceData);
            } else if (type.equalsIgnoreCase(ItemTypeEnum.active.name())) {
                resourceData.setItemType(ItemTypeEnum.active.name());
                IntentUtils.intentToResourceDetailAct(activity, resourceData);
            }
        }
    }

    private static void intentToInnerActByQr(Activity activity, AdVO ad) {
        String data = ad.getHref();
        // Expects exactly three ';'-separated segments, each reduced to its value by getValue. The
        // id value must be a decimal integer, or Integer.valueOf throws here, since there is no
        // catch.
        String[] typeAndValues = getAppTypeAndValue(data, activity.getPackageName());
        if (typeAndValues != null && typeAndValues.length == 3) {
            String type = getValue(typeAndValues[0]);
            String channelKey = getValue(typeAndValues[1]);
            String id = getValue(typeAndValues[2]);
            if (type == null || channelKey == null || id == null) {
                return;
            }

            ResourceDataVO resourceData = new ResourceDataVO();
            resourceData.setItemId(Integer.valueOf(id));
            resourceData.setChannelKey(channelKey);
            if (type.endsWith("specialTopic")) {
                resourceData.setItemType(ItemTypeEnum.topic.name());
                IntentUtils.intentToResourceListAct(activity, resourceData);
            } else if (type.endsWith(ItemTypeEnum.resource.name())) {
                resourceData.setItemType(ItemTypeEnum.resource.name());
                IntentUtils.intentToResourceDetailAct(activity, resourceData);
            } else if (type.equalsIgnoreCase(ItemTypeEnum.active.name())) {
                resourceData.setItemType(ItemTypeEnum.active.name());
                IntentUtils.intentToResourceDetailAct(activity, resourceData);
            }
        }
    }

    private static String[] getInnerActTypeAndValue(String href) {
        if (href == null) {
            return null;
        }
        String[] typeAndValue = null;
        String innerUrlScheme = "izx://";
        if (href.startsWith(innerUrlScheme)) {
            href = href.substring(innerUrlScheme.length());
            typeAndValue = href.split(",");
        }

        return typeAndValue;
    }

    public static OtherAppIntentDataVO getOtherIntentData(Context context, String qrCode) {
        OtherAppIntentDataVO data = null;
        // Returns null for a null input or a code from another package prefix.
        if (context == null || qrCode == null || !qrCode.startsWith(context.getPackageName())) {
            return data;
        }
        String[] segments = AdUtils.getAppTypeAndValue(qrCode, context.getPackageName());
        if (segments != null && segments.length == 3) {
            String type = AdUtils.getValue(segments[0]);
            String channelKey = getValue(segments[1]);
            String id = getValue(segments[2]);
            if (type == null || channelKey == null || id == null) {
                return data;
            }
            data = new OtherAppIntentDataVO();
            data.setChannelKey(channelKey);
            try {
                data.setId(Integer.valueOf(id));
            } catch (NumberFormatException e) {
                // A non-numeric id returns null rather than a partly filled object.
                return null;
            }
            data.setModule(ItemTypeEnum.toTypeOf(type));
        }

        return data;
    }

    private static String getValue(String type) {
        String value = null;
        if (type == null) {
            return null;
        }
        // Accepts only "key,value". For "a,b,c" the result is null. For "a," it is also null,
        // because split drops the trailing empty string, leaving one part.
        String[] tempStr = type.split(",");
        if (tempStr.length == 2) {
            value = tempStr[1];
        }
        return value;
    }

    private static String[] getAppTypeAndValue(String href, String packageName) {
        String[] tempStrs = null;
        // href must be non-null, which both callers ensure. Returns null when the "<package>://"
        // prefix is absent.
        if (href.startsWith(packageName + "://")) {
            href = href.substring((packageName + "://").length());
            tempStrs = href.split(";");
        }

        return tempStrs;
    }

    private static void openAPP(Context mcontext, String value) {
        if (mcontext == null) {
            return;
        }
        try {
            // Always targets LoadingActivity in this app's own package, handing it the raw link as
            // the "data" extra.
            ComponentName loadingComponent = new ComponentName(mcontext.getPackageName(), LoadingActivity.class.getName());
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putString("data", value);
            intent.putExtras(b);
            intent.setComponent(loadingComponent);
            mcontext.startActivity(intent);
        } catch (Exception e) {
            // Any failure to start the activity shows a short toast instead of propagating.
            Toast.makeText(mcontext, "请确定安装了此应用", Toast.LENGTH_SHORT).show();
        }
    }

    public static void onOtherAppDataIntent(Activity activity, OtherAppIntentDataVO data) {
        if (data != null) {
            ResourceDataVO resourceData = new ResourceDataVO();
            resourceData.setItemId(data.getId());
            resourceData.setChannelKey(data.getChannelKey());
            resourceData.setItemType(data.getModule().name());
            // Topics open the list screen, while active items and resources open the detail
            // screen. Other modules start nothing.
            switch (data.getModule()) {
                case topic:
                    IntentUtils.intentToResourceListAct(activity, resourceData);
                    break;
                case active:
                case resource:
                    IntentUtils.intentToResourceDetailAct(activity, resourceData);
                    break;
            }
        }
    }
}
