/*
 * Builds and reacts to two bottom-sheet action menus, one for a resource or activity detail screen
 * and one for an image browser screen. Each public entry point fills a list of MenuItemVO tagged
 * with the id constants below and passes it to a private showDialog overload. That overload shows
 * a BottomDialog and switches on the chosen item's id to favourite, share, copy, open a page,
 * refresh or download. Every share path puts one ShareContentVO under ShareType.common and hands
 * the map to setShare. Helper methods read ids, channel keys and URLs by item type, and handle
 * only the resource and active types.
 */
package com.jalnetor.zzs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import cn.com.sina.share.ShareComponent;
import cn.com.sina.share.ShareContentVO;
import cn.com.sina.share.ShareType;

import com.jalnetor.zzs.act.ResourceDetailActivity;
import com.jalnetor.zzs.db4o.FavoriteDataDb4oHelper;
import com.jalnetor.zzs.net.FavoriteRequestData;
import com.jalnetor.zzs.view.BottomDialog;
import com.jalnetor.zzs.view.MenuItemVO;
import com.jalnetor.zzs.view.OnItemSelectedListener;
import com.jalnetor.zzs.vo.ActiveDetailInfo;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDetailInfo;
import com.jalnetor.zzs.vo.ResourceDetailVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.act.pic.ImageBrowserVO;
import nf.framework.core.util.android.AndroidVersionCheckUtils;
import nf.framework.core.util.io.ImageUtil;
import nf.framework.statistic.MobStatisticUtils;

/**
 * Holds no state beyond the last dialog, so one instance can serve repeated menu openings.
 */
public class MenuBtnDialogUtils {
    /**
     * Menu item ids; the listeners in both showDialog overloads switch on these values, so each id
     * must stay unique.
     */
    public static final int Menu_Fav=0;
    public static final int Menu_Share=1;
    public static final int Menu_Copy=2;
    public static final int Menu_Refresh=3;
    public static final int Menu_Report=4;
    public static final int Menu_Download=5;
    public static final int Menu_PatchDownload=6;
    public static final int Menu_OridicalUrl=7;
    public static final int Menu_TwoDimensionCode=8;
    /**
     * Holds the dialog most recently returned by BottomDialog.showAlert; every showDialog call
     * overwrites it.
     */
    private Dialog dialog;
   
    /**
     * Builds the detail-screen menu in a fixed order: favourite, share, copy, original, QR code,
     * refresh, report.
     */
    public void showDetailActMenuDialog(final Context context,
            ResourceDetailVO resourceDetailInfoVO) {
        // Returns before any work, because the helpers below dereference resourceDetailInfoVO
        // without checking it.
        if (resourceDetailInfoVO == null || context == null){
            return;
        }
        List<MenuItemVO> list=new ArrayList<MenuItemVO>();
        // Checks the local favourite store so the favourite item can show a filled or outlined
        // icon; the listener later reads that icon back as the current state.
        FavoriteDataDb4oHelper db4oHelper = FavoriteDataDb4oHelper.getInstance(context);
        boolean isFav_D = db4oHelper.isHasFav(
                getChannelkey(resourceDetailInfoVO), getResId(resourceDetailInfoVO),
                resourceDetailInfoVO.getItemType());
        // Active items use a different label for the favourite entry; every other type, including
        // a null type, keeps the default.
        String title="收藏";
        if(resourceDetailInfoVO!=null){
            if(resourceDetailInfoVO.getItemType()==ItemTypeEnum.active){
                title="关注";
            }
        }
        // Which icon is chosen here is the only record of favourite state the click handler gets,
        // so the two drawables must stay distinct.
        list.add(new MenuItemVO(MenuBtnDialogUtils.Menu_Fav, isFav_D?R.drawable.bottom_fav_logo
                : R.drawable.bottom_fav_logo_n,
                title));
        list.add(new MenuItemVO(MenuBtnDialogUtils.Menu_Share, R.drawable.bottom_share_logo
                , "分享"));
        list.add(new MenuItemVO(MenuBtnDialogUtils.Menu_Copy, R.drawable.bottom_copy_logo
                , "拷贝"));
        list.add(new MenuItemVO(MenuBtnDialogUtils.Menu_OridicalUrl, R.drawable.bottom_article_logo
                , "原文"));
        list.add(new MenuItemVO(MenuBtnDialogUtils.Menu_TwoDimensionCode, R.drawable.bottom_qrcode_logo
                , "二维码"));
        list.add(new MenuItemVO(MenuBtnDialogUtils.Menu_Refresh, R.drawable.bottom_refresh_logo
                , "刷新"));
        list.add(new MenuItemVO(MenuBtnDialogUtils.Menu_Report, R.drawable.bottom_report_logo
                , "举报"));
        showDialog(context, list,resourceDetailInfoVO);
    }
    /**
     * Handles clicks on the detail menu, with the context and detail object captured by the
     * anonymous listener.
     */
    private void showDialog(final Context context, List<MenuItemVO> list,final  ResourceDetailVO resourceDetailInfoVO) {
        dialog = BottomDialog.showAlert(context, list,
                new OnItemSelectedListener() {

                    @Override
                    public void onShareItemSelected(MenuItemVO itemVO) {
                        // The favourite entry is left out here because its branch logs its own
                        // event, adding a cancel prefix when it removes a favourite.
                        if (itemVO.getId()!= Menu_Fav) {
                            MobStatisticUtils.onEvent(context,"UMActivityDetailMore",
                                    itemVO.getTitle());
                        }
                        switch (itemVO.getId()) {
                        case Menu_Share:
                            setResourceInfoShare(context,resourceDetailInfoVO);
                            break;
                        case Menu_Fav:
                            // the filled icon means the item is currently a favourite
                            boolean isFav = itemVO.getResId()==R.drawable.bottom_fav_logo;
                            FavoriteRequestData favoriteRequestData = new FavoriteRequestData(
                                    context);
                            // Passes the inverse of the current state, so tapping a favourite
                            // removes it and tapping a non-favourite adds it; the response goes to
                            // the shared handler from FavDataUtils.
                            favoriteRequestData.favResourceRequestData(
                                    getChannelkey(resourceDetailInfoVO), resourceDetailInfoVO.getItemType(),
                                    getResId(resourceDetailInfoVO), !isFav,
                                    FavDataUtils.getInstance().getRequestHandler(context));
                            favoriteRequestData.excute();
                            MobStatisticUtils.onEvent(context,"UMActivityDetailMore",
                                    isFav?"取消"+itemVO.getTitle():itemVO.getTitle());
                            break;
                        case Menu_Refresh:
                            // Refresh only works when the menu was opened from
                            // ResourceDetailActivity; from any other context the tap does nothing.
                            if(context instanceof ResourceDetailActivity){
                                ResourceDetailActivity resourceDetailAct=(ResourceDetailActivity)context;
                                resourceDetailAct.loadData();
                            }
                            break;
                        case Menu_Report:
                            // The feedback page address is built by putting the current app symbol
                            // into a fixed format string.
                            String appSymbol=ZZSContant.getCurrentAppSymbol(context);
                            String url=String.format("http://files.appmaker.example/mobile/%s/feedback.html", appSymbol);
                            // This branch, like the original-page and QR branches, casts the
                            // context to Activity, so the detail menu must be shown from an
                            // Activity.
                            IntentUtils.intentToInnerBrowserByTitleAct((Activity)context,
                                    "detail","纠错", url, true);
                            break;
                        case Menu_Copy:
                            // Copy uses the item's own URL, not its reference URL, and shows a
                            // failure toast when no URL could be found, for example when the type
                            // is neither resource nor active.
                            String copyUrl=getResourceUrl(resourceDetailInfoVO,false);
                            if(copyUrl!=null){
                                copy(copyUrl,context);
                            }else {
                                ZZSManager.showToast(context, "链接地址获取失败");
                            }
                            break;
                        case Menu_OridicalUrl:
                            // Passing true asks for the reference URL for resources; for
                            // activities the web URL is used either way.
                            String originalurl=getResourceUrl(resourceDetailInfoVO,true);
                            if(originalurl!=null){
                                IntentUtils.intentToInnerBrowserAct(
                                        (Activity)context, "detail","原文", originalurl, false);
                            }else {
                                ZZSManager.showToast(context, "链接地址获取失败");
                            }
                            break;
                        case Menu_TwoDimensionCode:
                            // For item types other than resource or active, the QR screen still
                            // opens, with id 0 and null content.
                            int id=0;
                            String content=null;
                            ItemTypeEnum itemTypeEnum=resourceDetailInfoVO.getItemType();
                            if(itemTypeEnum!=null){
                                switch (itemTypeEnum) {
                                case resource:
                                    id=resourceDetailInfoVO.getResourceInfo().getId();
                                    content=resourceDetailInfoVO.getResourceInfo().getResourceTitle();
                                    break;
                                case active:
                                    id=resourceDetailInfoVO.getActiveInfo().getId();
                                    content=resourceDetailInfoVO.getActiveInfo().getActiveName();
                                    break;
                                default:
                                    break;
                                }
                                IntentUtils.intentToTwoDimenCodeShareAct(
                                        (Activity)context, content,id,itemTypeEnum);
                            }
                            break;
                        default:
                            break;
                        }
                    }
                });
    }
    /**
     * Handles clicks on the image browser menu; every tap is logged first, with the item title as
     * the event value.
     */
    private void showDialog(final Context context, List<MenuItemVO> list,final  ImageBrowserVO imageBrowser) {
        dialog = BottomDialog.showAlert(context, list,
                new OnItemSelectedListener() {

                    @Override
                    public void onShareItemSelected(MenuItemVO itemVO) {
                        MobStatisticUtils.onEvent(context,"UMScanPicture",itemVO.getTitle());
                        switch (itemVO.getId()) {
                        case Menu_Share:
                            sharePic(context,imageBrowser);
                            break;
                        case Menu_Download:
                            // Saving starts only when the image has a local path; otherwise the
                            // tap is silently ignored.
                            if(imageBrowser.getPicPath()!=null){
                                downLoadPic(context, imageBrowser.getPicPath());
                            }
                            break;
                        case Menu_PatchDownload:
                            // Batch download is handled by opening the email-sending screen.
                            IntentUtils.intentToSendByEmailAct((Activity)context);
                            break;
                        case Menu_Report:
                            String appSymbol=ZZSContant.getCurrentAppSymbol(context);
                            String url=String.format("http://files.appmaker.example/mobile/%s/feedback.html", appSymbol);
                            IntentUtils.intentToInnerBrowserByTitleAct((Activity)context,
                                    "detail","纠错", url, true);
                            break;
                        case Menu_Copy:
                            // Copies the remote picture URL, not the local path, and does nothing
                            // when either is missing.
                            if(imageBrowser!=null&&imageBrowser.getPicUrl()!=null){
                                copy(imageBrowser.getPicUrl(), context);
                            }
                            break;
                        default:
                            break;
                        }
                    }
                });
    }
    /**
     * Builds the picture menu in the order download, share, copy link, report.
     */
    public void showPicActMenuDialog(Context context,ImageBrowserVO imageBrowser){
        List<MenuItemVO> list=new ArrayList<MenuItemVO>();
        list.add(new MenuItemVO(MenuBtnDialogUtils.Menu_Download,
                R.drawable.bottom_download_logo, "下载"));
        list.add(new MenuItemVO( MenuBtnDialogUtils.Menu_Share, R.drawable.bottom_share_logo
                , "分享"));
        list.add(new MenuItemVO( MenuBtnDialogUtils.Menu_Copy,
                R.drawable.bottom_copy_logo, "复制链接"));
        list.add(new MenuItemVO(MenuBtnDialogUtils.Menu_Report,
                R.drawable.bottom_report_logo, "举报"));
        
        showDialog(context, list,imageBrowser);
    }
    
    /**
     * Fills title, link and description from whichever detail object matches the item type;
     * nothing is shared when the type is null.
     */
    private void setResourceInfoShare(final Context context,ResourceDetailVO resourceDetailInfoVO ) {
        String title=null;
        String url=null;
        String content=null;
        ItemTypeEnum itemTypeEnum=resourceDetailInfoVO.getItemType();
        if(itemTypeEnum!=null){
            switch (itemTypeEnum) {
            case resource:
                title=resourceDetailInfoVO.getResourceInfo().getResourceTitle();
                url=resourceDetailInfoVO.getResourceInfo().getShortUrl();
                content=resourceDetailInfoVO.getResourceInfo().getResourceDescription();
                break;
            case active:
                title=resourceDetailInfoVO.getActiveInfo().getActiveName();
                url=resourceDetailInfoVO.getActiveInfo().getActiveWebUrl();
                content=resourceDetailInfoVO.getActiveInfo().getActiveDescription();
                break;
            default:
                break;
            }
        Map<ShareType, ShareContentVO> mapData = new HashMap<ShareType, ShareContentVO>();
        ShareContentVO shareContentVO = new ShareContentVO();
        // The title is a fixed share prefix followed by the item title.
        shareContentVO.setTitle("【分享】"+title);
        shareContentVO.setLink(url);
        shareContentVO.setAppLogoUrl(PicUrlPath );
        // The app info line is the app name from resources followed by a fixed download address.
        shareContentVO.setAppInfo(context.getString(R.string.app_name)+"客户端下载地址："
                +"http://www.appmaker.example");
        shareContentVO.setLogoResId(R.drawable.ic_launcher);
        shareContentVO.setThumbBmp(ImageUtil.drawableToBitmap(context.getResources()
                .getDrawable(R.drawable.icon_share_logo)));
        // The description is cut to a short plain-text preview by getBriefString.
        shareContentVO.setContent(getBriefString(content));
        mapData.put(ShareType.common, shareContentVO);
        setShare(context, mapData);
        }
    }
    /**
     * Shares a QR code: the link field carries the image path and the given content is used for
     * both the title and the shortened description.
     */
    public void shareTowDimenCodeImage(final Context context,String content,String picPath){
        Map<ShareType, ShareContentVO> mapData = new HashMap<ShareType, ShareContentVO>();
        ShareContentVO shareContentVO = new ShareContentVO();
        shareContentVO.setTitle("【分享】"+content);
        shareContentVO.setLink(picPath);
        shareContentVO.setAppLogoUrl(PicUrlPath );
        shareContentVO.setLogoResId(R.drawable.ic_launcher);
        shareContentVO.setThumbBmp(ImageUtil.drawableToBitmap(context.getResources()
                .getDrawable(R.drawable.icon_share_logo)));
        shareContentVO.setContent(getBriefString(content));
        mapData.put(ShareType.common, shareContentVO);
        setShare(context, mapData);
    }
    /**
     * Shares a browsed image, using its remote URL as the logo and a thumbnail loaded from the
     * local small-image path.
     */
    public void sharePic(final Context context,ImageBrowserVO imageBrowser) {
        Map<ShareType, ShareContentVO> mapData = new HashMap<ShareType, ShareContentVO>();
        ShareContentVO shareContentVO = new ShareContentVO();
        shareContentVO.setTitle("【分享】"+context.getString(R.string.app_name)+"图片分享");
        shareContentVO.setAppLogoUrl(imageBrowser.getPicUrl() );
        shareContentVO.setLogoResId(R.drawable.ic_launcher);
        // If the thumbnail cannot be loaded, the error is swallowed and sharing goes on without
        // one.
        try {
            shareContentVO.setThumbBmp(ImageUtil.getBitmapFromUrl(imageBrowser.getSmailPicUrlLocalPath()));
        } catch (Exception e) {
        }
        // Link and description are set only when the image is attached to a ResourceDetailVO; any
        // other attached object shares title and images only.
        Object obj=imageBrowser.getObject();
        if(obj!=null&&obj instanceof ResourceDetailVO){
            ResourceDetailVO resourceDetailInfoVO=(ResourceDetailVO)obj;
            ItemTypeEnum itemTypeEnum=resourceDetailInfoVO.getItemType();
            // An attached detail object with a null type ends the method before setShare, so no
            // share dialog appears.
            if(itemTypeEnum==null){
                return ;
            }
            String content=null;
            switch (itemTypeEnum) {
            case resource:
                content=resourceDetailInfoVO.getResourceInfo().getResourceDescription();
                break;
            case active:
                content=resourceDetailInfoVO.getActiveInfo().getActiveDescription();
                break;
            default:
                break;
            }
            shareContentVO.setLink(imageBrowser.getPicUrl());
            shareContentVO.setContent(getBriefString(content));
        }
        mapData.put(ShareType.common, shareContentVO);
        setShare(context, mapData);
    }
    /**
     * Creates a new ShareComponent on each call and shows its dialog with the given per-channel
     * content; the second argument is always null here.
     */
    public void setShare(Context appContext, Map<ShareType, ShareContentVO> mapData) {
        ShareComponent shareComponent = new ShareComponent(appContext);
        shareComponent.setShareDialogShow(mapData, null);
    }
    /**
     * Returns null when the detail object or its type is null, or when the type is neither
     * resource nor active.
     */
    private String getResourceUrl(ResourceDetailVO resourceDetailInfoVO,boolean isOridinalUrl){
        String url=null;
        if(resourceDetailInfoVO!=null){
            ItemTypeEnum itemTypeEnum=resourceDetailInfoVO.getItemType();
            if(itemTypeEnum!=null){
                switch (itemTypeEnum) {
                case resource:
                    ResourceDetailInfo resourceinfo=resourceDetailInfoVO
                    .getResourceInfo();
                    // For resources the flag picks the reference URL (true) or the item URL
                    // (false).
                    if(isOridinalUrl){
                        url=resourceinfo.getReferenceUrl();
                    }else{
                        url=resourceinfo.getUrl();
                    }
                    break;
                case active:
                    ActiveDetailInfo  activeinfo=resourceDetailInfoVO
                    .getActiveInfo();
                    url=activeinfo.getActiveWebUrl();
                    break;
                default:
                    break;
                }
            }
        }
        
        return url;
    }
    /**
     * Returns 0 for a null or unhandled type; the caller must pass a non-null detail object.
     */
    private int getResId(ResourceDetailVO resourceDetailInfoVO){
        int id = 0;
        ItemTypeEnum itemTypeEnum=resourceDetailInfoVO.getItemType();
        if(itemTypeEnum==null){
            return 0;
        }
        switch (itemTypeEnum) {
        case resource:
            id = resourceDetailInfoVO.getResourceInfo().getId();
            break;
        case active:
            id = resourceDetailInfoVO.getActiveInfo().getId();
            break;
        default:
            break;
        }
        return id;
    }
    /**
     * Same type dispatch as getResId, returning null instead of 0 when no key applies.
     */
    private String getChannelkey(ResourceDetailVO resourceDetailInfoVO){
        String channelkey = null;
        ItemTypeEnum itemTypeEnum=resourceDetailInfoVO.getItemType();
        if(itemTypeEnum==null){
            return null;
        }
        switch (itemTypeEnum) {
        case resource:
            channelkey = resourceDetailInfoVO.getResourceInfo()
                    .getChannelKey();
            break;
        case active:
            channelkey = resourceDetailInfoVO.getActiveInfo()
                    .getChannelKey();
            break;
        default:
            break;
        }
        return channelkey;
    }
    @SuppressWarnings("deprecation")
    @SuppressLint({ "ServiceCast", "NewApi" })
    public void copy(String content, Context context) {
        // From Honeycomb on, the platform clipboard service is cast to the newer ClipboardManager;
        // older systems get the text-only variant from the same service name.
        if(AndroidVersionCheckUtils.hasHoneycomb()){
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content.trim());
        }else{
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content.trim());
        }
        
        ZZSManager.showToast(context, "已复制到剪切板");
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({ "NewApi", "ServiceCast" })
    private String paste(Context context) {
        String s;
        if(AndroidVersionCheckUtils.hasHoneycomb()){
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            s = cmb.getText().toString().trim();
        }else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            s = cmb.getText().toString().trim();
        }
        return s;
    }
    /**
     * Turns HTML into plain text and keeps at most 30 characters, adding an ellipsis when cut;
     * null or empty input is returned unchanged.
     */
    public static String getBriefString(String content) {
        if (!TextUtils.isEmpty(content)) {
            Spanned spanned = Html.fromHtml(content);
            int len = spanned.length();
            // The length is measured on the rendered text, not the raw HTML: for example, a
            // 45-character rendered description becomes its first 30 characters plus "...", and
            // one of 20 characters is returned whole.
            if (len > 30) {
                content = spanned.subSequence(0, 30).toString() + "...";
            } else {
                content = spanned.toString();
            }
        }
        return content;
    }
    /**
     * Remote logo image used as the app logo for detail and QR code shares.
     */
    private static final String PicUrlPath="http://images.appmaker.example/share_logo.jpg";
    /***
     * 下载图片
     */
    private void downLoadPic(Context context,String imgPath) {
        // Saving runs through an async task on ZZSManager, so this method returns before the
        // picture is stored.
        ZZSManager zzsManager = new ZZSManager();
        zzsManager.SavePicAlbumAsyncTask(context, imgPath);
    }
}
