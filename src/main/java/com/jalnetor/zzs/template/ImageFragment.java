/*
 * Shows a resource's image attachments in a staggered waterfall grid and opens an image browser on
 * tap. setData appends the detail's attachments to imgList, which WaterfallAdapter reads, and
 * passes the detail's source to the adapter; since it uses mAdapter, onCreateView must have run
 * first. On a tap the whole list is converted to ImageBrowserVO entries and the browser opens at
 * the tapped position. isEmpty and getScrollView report on the images and the grid for the
 * AbsTempFragment and FragmentObserverImp contract.
 */
package com.jalnetor.zzs.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.adapter.WaterfallAdapter;
import com.jalnetor.zzs.vo.AttachItemVO;
import com.jalnetor.zzs.vo.ResourceDetailVO;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.pic.ImageBrowserVO;

public class ImageFragment extends AbsTempFragment implements FragmentObserverImp {

        StaggeredGridView gridView;
        ResourceDetailVO mResourceDetail;
        WaterfallAdapter mAdapter;

        /**
         * Shared with the adapter and never cleared here, so calling setData twice shows both sets
         * of images.
         */
        private List<AttachItemVO> imgList = new ArrayList<AttachItemVO>();

        public ImageFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View mainView = inflater.inflate(R.layout.common_waterfall_main, container, false);
                gridView = (StaggeredGridView) mainView.findViewById(R.id.staggeredGridView1);
                gridView.setFastScrollEnabled(false);
                // A transparent selector removes the highlight on tapped cells.
                gridView.setSelector(getResources().getDrawable(R.color.transparent));
                mAdapter = new WaterfallAdapter(getActivity(), imgList);
                gridView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                gridView.setOnItemClickListener(new StaggeredGridView.OnItemClickListener() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void onItemClick(StaggeredGridView parent, View childAt, int position, long id) {

                                // The browser list keeps imgList's order, so position i opens
                                // attachment i.
                                IntentUtils.intentToImageBrowseAct(getActivity(),
                                                changeToImageBrowserList(imgList), position);

                        }
                });

                return mainView;
        }

        @Override
        public boolean isEmpty() {
                return imgList.isEmpty();
        }


        @Override
        public void setData(ResourceDetailVO resourceDetailVO) {
                mResourceDetail = resourceDetailVO;
                List<AttachItemVO> tempList = resourceDetailVO.getImageList();
                // A null image list leaves the grid and the adapter's source unchanged, though
                // mResourceDetail is still replaced.
                if (tempList != null) {
                        imgList.addAll(tempList);
                        mAdapter.setSource(resourceDetailVO.getSource());
                        mAdapter.notifyDataSetChanged();
                }
        }

        private List<ImageBrowserVO> changeToImageBrowserList(List<AttachItemVO> imgList) {
                List<ImageBrowserVO> imgBrowserList = new ArrayList<ImageBrowserVO>();
                // A null input gives an empty list rather than null.
                if (imgList != null) {
                        for (AttachItemVO attachItem : imgList) {
                                ImageBrowserVO imgBrowser = new ImageBrowserVO();
                                imgBrowser.setItemName(attachItem.getAttachmentName());
                                imgBrowser.setDescription(attachItem.getAttachmentSummary());
                                // Every entry carries the same detail object, the one from the
                                // latest setData call.
                                imgBrowser.setObject(mResourceDetail);
                                imgBrowser.setTagList(attachItem.getAttachImageTagList());
                                imgBrowser.setPicUrl(attachItem.getAttachmenUrl());
                                // The preview URL is stored as is through setSmailPicUrlLocalPath.
                                imgBrowser.setSmailPicUrlLocalPath(attachItem.getPreviewImageUrl());
                                imgBrowserList.add(imgBrowser);
                        }
                        return imgBrowserList;
                }
                return imgBrowserList;
        }

        @Override
        public View getScrollView() {
                return gridView;
        }
}
