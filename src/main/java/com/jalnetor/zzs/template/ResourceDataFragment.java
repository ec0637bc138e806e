/*
 * Shows one channel's resources as a paged, pull-to-refresh list with a banner gallery header. The
 * channel must be given through setChannelMenu first, since loadData and loadBannerData do nothing
 * without it. onResume starts loading when the page is visible. loadData shows cached rows when
 * the list is empty, then requests page pageIndex from the network. The request handler fills
 * resourceList, which the list adapter reads directly, and refresh or scrolling to the footer
 * drive the paging.
 */
package com.jalnetor.zzs.template;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.adapter.ResourceDataAdapter;
import com.jalnetor.zzs.banner.AdUtils;
import com.jalnetor.zzs.banner.BannerAdapter;
import com.jalnetor.zzs.frame.InitDataParser;
import com.jalnetor.zzs.frame.vo.AdVO;
import com.jalnetor.zzs.frame.vo.ChannelMenuVO;
import com.jalnetor.zzs.net.ResourceRequestData;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.core.exception.LogUtil;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.core.util.android.ClickUtil;
import nf.framework.expand.widgets.BannerGalleryView;
import nf.framework.fragment.AbsListAdapter;
import nf.framework.fragment.AbsListFragment;
import nf.framework.statistic.MobStatisticUtils;

public class ResourceDataFragment extends AbsListFragment<ResourceDataVO> {
    private ChannelMenuVO mChannelMenu;
    private List<ResourceDataVO> resourceList = new ArrayList<ResourceDataVO>();
    private List<AdVO> bannerDataList = new ArrayList<AdVO>();
    private BannerAdapter banneradapter = null;
    private BannerGalleryView bannerGallery = null;
    /**
     * Next page to request: starts at 0, is reset to 0 by onRefresh and only advances when a page
     * reports more data.
     */
    private int pageIndex = 0;

    AbsUIResquestHandler<List<ResourceDataVO>> absUIResquestHandler = new AbsUIResquestHandler<List<ResourceDataVO>>() {

        @Override
        public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, List<ResourceDataVO> object, boolean hasNext) {
            // Page 0 replaces everything, including cached rows added by loadData, while later
            // pages are appended.
            if (pageIndex == 0) {
                resourceList.clear();
            }
            resourceList.addAll(object);
            // Example: page 0 arrives with hasNext true, so pageIndex becomes 1 and the footer is
            // kept, and the next OnScrollLoadMore requests page 1; on the last page the footer is
            // removed.
            if (hasNext) {
                ResourceDataFragment.this.pageIndex++;
                getFreshListView().addAutoFooterView();
            } else {
                getFreshListView().removeAutoFooterView();
            }
        }

        @Override
        public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
            getFreshListView().onPreRefreshView();
        }

        @Override
        public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
            ZZSManager.showToast(getActivity(), failureMsg);
        }

        @Override
        public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
            // The success path changes resourceList without notifying, so the list is redrawn here
            // and the refresh indicator cleared.
            getFreshListView().onRefreshComplete();
            getCurrentListAdapter().notifyDataSetChanged();
        }
    };


    @Override
    protected View getListHeaderView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.banner_layout, null);
        bannerGallery = (BannerGalleryView) headerView.findViewById(R.id.banner_gallery_layout_gallery);
        bannerGallery.getPagercontrol().setBarColor(Color.LTGRAY);
        bannerGallery.getPagercontrol().setHighlightColor(Color.WHITE);
        // Hidden until loadBannerData finds at least one banner for the channel.
        bannerGallery.setVisibility(View.GONE);
        // The adapter shares bannerDataList, so appending to that list and notifying is how
        // banners appear.
        banneradapter = new BannerAdapter(getActivity(), bannerDataList);
        bannerGallery.setAdapter(banneradapter);
        bannerGallery.notifyPagerControler();
        bannerGallery.OnBannerItemClickListener(new BannerGalleryView.OnBannerItemClickListener() {
            @Override
            public void onBannerItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes bannerDataList directly, the same list the banner adapter
                // shows.
                AdVO ad = bannerDataList.get(position);
                MobStatisticUtils.onEvent(getActivity(), "UMBannerClick", ad.getTitle());
                AdUtils.onAdEvent(getActivity(), ad);
            }
        });
        return headerView;
    }

    public void setChannelMenu(ChannelMenuVO channelMenu) {
        this.mChannelMenu = channelMenu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that ClickUtil reports as a fast double click are dropped, and positions that yield
        // no ResourceDataVO are skipped.
        if (!ClickUtil.isFastDoubleClick()) {
            ResourceDataVO resourceData = (ResourceDataVO) parent.getItemAtPosition(position);
            if (resourceData != null) {
                IntentUtils.resourceDataIntentAct(getActivity(), resourceData);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 0 makes the success handler clear the old rows instead of appending.
        pageIndex = 0;
        loadData();
    }

    @Override
    public void OnScrollLoadMore(View v) {
        loadData();
    }

    @Override
    protected AbsListAdapter<?, ?> createAbsListAdapter() {
        // Built on resourceList itself, so the handler's changes to that list are what the list
        // shows.
        return new ResourceDataAdapter(getActivity(), getFreshListView(), resourceList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only for the visible page and only once per list: banners when none are held, rows
        // when none are held, otherwise the existing rows are just redrawn.
        if (getUserVisibleHint()) {
            if (bannerDataList.isEmpty()) {
                loadBannerData();
            }
            if (resourceList.isEmpty()) {
                loadData();
            } else {
                getCurrentListAdapter().notifyDataSetChanged();
            }
        }
    }

    private void loadBannerData() {
        // Uses bannerGallery and banneradapter from getListHeaderView, so the header must already
        // be built; banners are appended, not replaced.
        if (mChannelMenu != null) {
            InitDataParser initDataParser = new InitDataParser(getActivity());
            List<AdVO> bannerList = initDataParser.getBannerListByChannelId(mChannelMenu.getId());
            if (!bannerList.isEmpty()) {
                bannerGallery.setVisibility(View.VISIBLE);
                bannerDataList.addAll(bannerList);
                banneradapter.notifyDataSetChanged();
                bannerGallery.notifyPagerControler();
            }
        }
    }

    public void loadData() {
        if (mChannelMenu != null) {
            ResourceRequestData requestData = new ResourceRequestData(getActivity(), mChannelMenu.getItemTypeEnum());
            // On the first load cached rows are shown at once, and the page 0 response later
            // replaces them.
            if (resourceList.isEmpty()) {
                List<ResourceDataVO> cacheData = requestData.getDataFromCache();
                resourceList.addAll(cacheData);
            }
            requestData.requestResourceDataFromNet(absUIResquestHandler, pageIndex);
            requestData.excute();
        }
    }

    public List<ResourceDataVO> getResourceList() {
        return resourceList;
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mChannelMenu != null) {
            LogUtil.d("fragment", mChannelMenu.getName() + "=====" + isVisibleToUser);
        }
    }

    @Override
    protected String getPageName() {
        // Example: channel key "news" and name "Top" give "news:Top"; null when no channel is set.
        return mChannelMenu != null ? mChannelMenu.getChannelKey() + ":" + mChannelMenu.getName() : null;
    }

}
