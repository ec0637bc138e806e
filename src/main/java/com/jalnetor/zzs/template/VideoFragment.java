/*
 * Shows a detail item's video attachments in a staggered grid and opens the video player for a
 * tapped one. The grid adapter reads videoList directly, so setData only has to append to that
 * list and notify. isEmpty reports whether any videos have been received.
 */
package com.jalnetor.zzs.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.adapter.AttachItemAdapter;
import com.jalnetor.zzs.vo.AttachItemVO;
import com.jalnetor.zzs.vo.ResourceDetailVO;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends AbsTempFragment implements FragmentObserverImp {

    StaggeredGridView gridView;
    AttachItemAdapter mAdapter;


    private  List<AttachItemVO> videoList=new ArrayList<AttachItemVO>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.common_waterfall_main, container, false);
        // The adapter is built on videoList itself, so items added later show after
        // notifyDataSetChanged.
        mAdapter = new AttachItemAdapter(getActivity(),videoList);

        gridView = (StaggeredGridView) mainView.findViewById(R.id.staggeredGridView1);
        gridView.setSelector(getResources().getDrawable(R.color.transparent));
        gridView.setFastScrollEnabled(false);
        gridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        gridView.setOnItemClickListener(new StaggeredGridView.OnItemClickListener() {

            @Override
            public void onItemClick(StaggeredGridView parent, View view, int position, long id) {
                // The position indexes videoList, the same list the adapter shows, and the
                // attachment's URL and name are passed to the player.
                AttachItemVO attachItemVO = videoList.get(position);
                IntentUtils.intentToVideoPlayerAct(getActivity(), attachItemVO.getAttachmenUrl(), attachItemVO.getAttachmentName());
            }
        });

        return mainView;
    }

    @Override
    public boolean isEmpty() {
        return videoList.isEmpty();
    }

    @Override
    public View getScrollView() {
        return gridView;
    }


    @Override
    public void setData(ResourceDetailVO resourceDetailVO) {
        // Appends rather than replaces, so a second call adds the videos again, and a null list
        // leaves everything unchanged. It uses mAdapter, so onCreateView must have run first.
        List<AttachItemVO> tempList = resourceDetailVO.getVideoList();
        if(tempList!=null){
            videoList.addAll(tempList);
            mAdapter.setSource(resourceDetailVO.getSource());
            mAdapter.notifyDataSetChanged();
        }
    }


}
