/*
 * Displays search results in a pull-to-refresh list backed by ResourceDataAdapter, swapping in an
 * empty-state layout when there are none. The results come from outside: while the view is built,
 * initView hands this fragment and its tab bar to the DataFragmentCallBack, and rows then arrive
 * through setList, which appends them. setmDataCallBack and setmTabBarVO therefore have to be
 * called before onCreateView for that hand-off to happen. Item clicks go to the same callback.
 */
package com.jalnetor.zzs.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.adapter.ResourceDataAdapter;
import com.jalnetor.zzs.vo.ResourceDataVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.DataFragmentCallBack;
import nf.framework.act.TabBarVO;
import nf.framework.expand.widgets.UpFreshListView;

public class SearchListFragment extends Fragment {

        private UpFreshListView mlistView;
        private ResourceDataAdapter mlistAdapter = null;
        /**
         * The adapter wraps this list instance; setList appends to it, so a caller wanting a fresh
         * result set must clear getList() first.
         */
        private List<ResourceDataVO> list = new ArrayList<ResourceDataVO>();

        private DataFragmentCallBack mDataCallBack;
        private LinearLayout nonLayout;
        /**
         * Total row count passed with the most recent setList call.
         */
        private int numRows;

        private int pageIndex = 0;

        private TabBarVO mTabBarVO;
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View viewLayout = inflater.inflate(R.layout.search_list_fragment_main, container, false);
                initView(viewLayout);
                return viewLayout;
        }

        private void initView(View viewLayout) {
                mlistView = (UpFreshListView) viewLayout.findViewById(R.id.search_list_fragment_main_listview);
                mlistAdapter = new ResourceDataAdapter(getActivity(), mlistView, list);
                mlistView.setAdapter(mlistAdapter);
                mlistAdapter.notifyDataSetChanged();
                nonLayout = (LinearLayout) viewLayout.findViewById(R.id.search_non_part_layout);
                // Stays hidden until setList decides between the list and the empty layout.
                nonLayout.setVisibility(View.GONE);
                // This fires only during view creation; a callback or tab bar set after
                // onCreateView misses this notification.
                if (mDataCallBack != null) {
                        mDataCallBack.fragmentCallBack(this, mTabBarVO);
                }
                mlistView.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (mDataCallBack != null) {
                                        mDataCallBack.fragmentListOnItemClick(SearchListFragment.this, parent, view,
                                                        position, id);

                                }
                        }
                });


        }


        public List<ResourceDataVO> getList() {
                return list;
        }

        /**
         * Appends rather than replaces: two calls of 10 rows each leave 20 rows. It uses mlistView
         * and mlistAdapter without null checks, so it needs onCreateView to have run. The raw List
         * is added unchecked, so its elements are assumed to be ResourceDataVO.
         */
        public void setList(List searchDataList, int numRows) {
                list.addAll(searchDataList);
                this.numRows = numRows;
                mlistView.onRefreshComplete();
                mlistAdapter.notifyDataSetChanged();

                // The check is on the accumulated list, not the new batch, so appending an empty
                // batch to existing results keeps the list visible.
                if(list.isEmpty()){
                    this.getNonLayout().setVisibility(View.VISIBLE);
                    this.getListView().setVisibility(View.GONE);
                }else{
                    this.getNonLayout().setVisibility(View.GONE);
                    this.getListView().setVisibility(View.VISIBLE);
                }
                
        }

        public void clearPageIndex() {
                pageIndex = 0;
        }

        public LinearLayout getNonLayout() {
                return nonLayout;
        }

        public UpFreshListView getListView() {
                return mlistView;
        }

        /**
         * Null-safe, so it can be called before the view has been created.
         */
        public void notifyDataSetChanged() {
                if(mlistAdapter!=null){
                        mlistAdapter.notifyDataSetChanged();
                }

        }

		public ResourceDataAdapter getMlistAdapter() {
			return mlistAdapter;
		}

		public void setMlistAdapter(ResourceDataAdapter mlistAdapter) {
			this.mlistAdapter = mlistAdapter;
		}


        public TabBarVO getmTabBarVO() {
            return mTabBarVO;
        }

        public void setmTabBarVO(TabBarVO mTabBarVO) {
            this.mTabBarVO = mTabBarVO;
        }

        public DataFragmentCallBack getmDataCallBack() {
            return mDataCallBack;
        }

        public void setmDataCallBack(DataFragmentCallBack mDataCallBack) {
            this.mDataCallBack = mDataCallBack;
        }

}
