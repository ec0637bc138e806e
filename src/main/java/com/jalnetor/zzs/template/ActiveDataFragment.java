/*
 * Pages through activity records in a refreshable list, taking them either from a channel or from
 * one of the user's own resource categories depending on the object in the tab bar. setTabBar
 * picks the mode: a ChannelMenuVO sets channelKey and a MyResourceEnum sets myResourceEnum, and
 * loadData prefers the channel when both are set. Both request paths share one handler that
 * appends each page to activeList, which the adapter reads, and advances pageIndex while the
 * server reports more pages. Pull-to-refresh resets pageIndex to 0 so the next successful response
 * replaces the list, and scrolling to the end asks for the next page.
 */
package com.jalnetor.zzs.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.adapter.ResourceDataAdapter;
import com.jalnetor.zzs.frame.vo.ChannelMenuVO;
import com.jalnetor.zzs.net.ActiveRequestData;
import com.jalnetor.zzs.vo.ActiveDataVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.TabBarVO;
import nf.framework.core.exception.NFRuntimeException;
import nf.framework.core.http.AbsBaseRequestData;
import nf.framework.core.http.AbsUIResquestHandler;
import nf.framework.fragment.AbsListAdapter;
import nf.framework.fragment.AbsListFragment;

/**
 * 活动数据
 */
public class ActiveDataFragment extends AbsListFragment<ActiveDataVO> {


        private String channelKey;
        private ZZSContant.MyResourceEnum myResourceEnum;
        /**
         * The adapter reads this same instance, so it is only changed in place.
         */
        private List<ActiveDataVO> activeList = new ArrayList<ActiveDataVO>();
        private TabBarVO mtabBar;
        /**
         * Zero-based page to request next; 0 also tells the success handler to clear the list
         * before appending.
         */
        private int pageIndex = 0;

        @Override
        protected String getPageName() {
                return "activefragment";
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                return super.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The null check skips positions that carry no data item.
                ActiveDataVO activeData = (ActiveDataVO) parent.getItemAtPosition(position);

                if (activeData != null) {
                        IntentUtils.resourceDataIntentAct(this.getActivity(), activeData);
                }
        }

        @Override
        public void onRefresh() {
                // After pages 0 and 1 have loaded, pageIndex is 2; refresh sets it to 0, so the
                // next success clears the list and starts again from the first page.
                pageIndex = 0;
                loadData();
        }

        @Override
        public void OnScrollLoadMore(View v) {
                loadData();
        }


        @Override
        protected AbsListAdapter<?, ?> createAbsListAdapter() {
                ResourceDataAdapter absListAdapter = new ResourceDataAdapter(getActivity(), getFreshListView(), activeList);
                // Rows are shown in delete state only for the favourites category; channel lists
                // never are.
                absListAdapter.setDeleteState(myResourceEnum!=null&&myResourceEnum  == ZZSContant.MyResourceEnum.getMyFavActives);
                return absListAdapter;
        }


        @Override
        public void onResume() {
                super.onResume();
                if(getUserVisibleHint()){
                        // The first visible resume loads data; later resumes only redraw rows
                        // already held, without a new request.
                        if (activeList.isEmpty()) {
                                loadData();
                        } else {
                                getCurrentListAdapter().notifyDataSetChanged();
                        }
                }
        }

        public void loadData(){
                // When setTabBar was never called or its object was of neither type, both keys are
                // null and nothing loads.
                if(channelKey != null || myResourceEnum!=null){
                        if(channelKey!=null){
                                loadActiveData();
                        }else if(myResourceEnum!=null){
                                loadMyActiveData(myResourceEnum);
                        }
                }
        }


        AbsUIResquestHandler<List<ActiveDataVO>> absUIResquestHandler = new AbsUIResquestHandler<List<ActiveDataVO>>(){
                @Override
                public void onSuccessPostExecute(AbsBaseRequestData<?> baseRequestData, List<ActiveDataVO> list,
                                                 boolean hasNext) {
                        // Page 0 means a first load or a refresh, so earlier rows, including
                        // cached ones added by loadActiveData, are replaced.
                        if (pageIndex == 0) {
                                activeList.clear();
                        }
                        activeList.addAll(list);
                        // More pages: the index moves on and the auto footer is added for loading
                        // more; on the last page the footer is removed.
                        if (hasNext) {
                                pageIndex++;
                                getFreshListView().addAutoFooterView();
                        } else {
                                getFreshListView().removeAutoFooterView();
                        }
                }
                @Override
                public void onFailurePostExecute(AbsBaseRequestData<?> baseRequestData, String failureMsg) {
                        ZZSManager.showToast(getActivity(), failureMsg);
                }
                @Override
                public void onPreExcute(AbsBaseRequestData<?> baseRequestData) {
                        getFreshListView().onPreRefreshView();
                }
                @Override
                public void onCompleteExcute(AbsBaseRequestData<?> baseRequestData) {
                        // The adapter is notified here, not in onSuccessPostExecute, so new rows
                        // appear once the request completes.
                        getFreshListView().onRefreshComplete();
                        getCurrentListAdapter().notifyDataSetChanged();
                }
        };

        private void loadActiveData() {
                ActiveRequestData activeRequestData = new ActiveRequestData(getActivity(), channelKey);
                // Cached rows are added only to an empty list so something shows before the reply;
                // the reply for page 0 then clears and replaces them.
                if (activeList.isEmpty()) {
                        List<ActiveDataVO> cacheList = activeRequestData.getDataFromCache();
                        activeList.addAll(cacheList);
                }
                // The request is configured first and only then started with excute.
                activeRequestData.requestActiveData(absUIResquestHandler, pageIndex);
                activeRequestData.excute();
        }

        private void loadMyActiveData(ZZSContant.MyResourceEnum myResourceEnum) {
                // No channel key in this mode; the category itself selects the records in
                // requestMyActiveData.
                ActiveRequestData activeRequestData = new ActiveRequestData(getActivity());
                activeRequestData.requestMyActiveData(absUIResquestHandler, myResourceEnum, pageIndex);
                activeRequestData.excute();
        }

        public void setTabBar(TabBarVO tabBar) {
                mtabBar = tabBar;
                // A null tab bar leaves any earlier channelKey or myResourceEnum in place.
                if (tabBar != null) {
                        if (tabBar.getObject() == null) {
                                new NFRuntimeException(" tabBar is null ");
                        }
                        Object object = tabBar.getObject();
                        // An object of any other type leaves both keys unchanged.
                        if (object instanceof ChannelMenuVO) {
                                ChannelMenuVO channelMenu = (ChannelMenuVO) object;
                                channelKey = channelMenu.getChannelKey();
                        }else if(object instanceof ZZSContant.MyResourceEnum){
                                myResourceEnum  = (ZZSContant.MyResourceEnum) object;
                        }
                }
        }

        public List<ActiveDataVO> getActiveList() {
                return activeList;
        }
}
