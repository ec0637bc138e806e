/*
 * Ties the parsed channel list to the UI. It resolves the current channel from the saved
 * selection, falling back to the first sub-channel and saving it as the new selection. It turns a
 * channel's menus into tab bar entries and finds a channel's parent. Channel lookups all rely on a
 * child key starting with its parent's key. Small UI helpers sit beside this: a toast, a cached
 * status bar height, an async picture save and a sex-to-icon mapping.
 */
package com.jalnetor.zzs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.widget.Toast;

import com.jalnetor.zzs.frame.InitDataParser;
import com.jalnetor.zzs.frame.vo.ChannelMenuVO;
import com.jalnetor.zzs.frame.vo.ChannelVO;
import com.jalnetor.zzs.vo.UserInfoVO;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.TabBarVO;
import nf.framework.core.exception.NFRuntimeException;

/**
 * 掌中思依赖管理类
 *
 */
public class ZZSManager{

	/**
	 * 获取当前选择频道,没有则返回第一个
	 * return 选择的频道
	 */
	public ChannelVO getChannelVOShow(Context context) {
		//在sharepre中获取默认的频道
		if(context == null){
			// Fails early with a framework exception instead of a NullPointerException from
			// getApplicationContext below.
			throw new NFRuntimeException("context is null");
		}
		
		AppUseStateSharePre appUseStateSharePre = AppUseStateSharePre.getInstance(context.getApplicationContext());
		String channel = appUseStateSharePre.getSaveChannel();
		
		return getChannelVOByChannelKey(context,channel);
	}
	
	/**
	 * 根据频道的菜单生成TabBar列表
	 * @param channelVO
	 * @return
	 */
	public List<TabBarVO> getCurrentTabBarList(ChannelVO channelVO){
		List<TabBarVO> tabbarList = new ArrayList<TabBarVO>();
		if(channelVO != null){
			List<ChannelMenuVO> menuList = channelVO.getMenus();
			if(menuList != null){
				for (int i = 0; i < menuList.size(); i++) {
					ChannelMenuVO channelMenuVO = menuList.get(i);
					// Changes the channel's own menu objects, stamping each with its channel key;
					// the tab index is the menu's position in the list.
					channelMenuVO.setChannelKey(channelVO.getChannelkey());
					tabbarList.add(new TabBarVO(i, channelMenuVO.getName(), channelMenuVO));
				}
			}
		}
		
		return tabbarList;
	}
	
	
	/**
	 * 根据频道的key获取对应的频道详细信息
	 * 
	 * @param channelkey
	 *            key null则返回default
	 * @return
	 */
	private ChannelVO getChannelVOByChannelKey(Context context,String channelkey) {
		// Parses the channel list again on every call; nothing is cached here.
		InitDataParser initDataParser = new InitDataParser(context);
		List<ChannelVO> channelVOs = initDataParser.getChannelList();
		if(channelVOs != null && !channelVOs.isEmpty()){
			
			ChannelVO vo;
			ChannelVO subChannel;
			if(channelkey != null ){
				
				for (int i = 0; i < channelVOs.size(); i++) {
					vo = channelVOs.get(i);
					// Parents are matched by key prefix and sub-channels by exact key. Example:
					// saved key "news01" passes the prefix test for parent "news" and then must
					// equal a sub-channel's key; the first parent whose subs hold an exact match
					// wins.
					if(channelkey.startsWith(vo.getChannelkey())){
						
						for (int j = 0; j < vo.getSubs().size(); j++) {
							subChannel = vo.getSubs().get(j);
							if(channelkey.equals(subChannel.getChannelkey())){
								return subChannel;
							}
						}
					}
				}
				
				// A saved key that matches nothing falls back to the default, which becomes the
				// saved selection.
				return getChannelVOByChannelKey(context, null);
			}else{
				// The default is the first sub-channel of the first top-level channel; if that
				// channel has no subs, the result is null and later channels are not tried.
				vo = channelVOs.get(0);
				if(vo != null && vo.getSubs() != null && !vo.getSubs().isEmpty()){
					
					subChannel = vo.getSubs().get(0);
					//更新当前编号;
					AppUseStateSharePre appUseStateSharePre = AppUseStateSharePre.getInstance(context.getApplicationContext());
					appUseStateSharePre.setSelectedChannel(subChannel.getChannelkey());
					return subChannel;
				}
			}
		}
		
		// Also reached when the parsed list is null or empty.
		return null;
	}
	
	
	/**
	 * 根据当前频道获取父频道
	 * @param context
	 * @param channelVO
	 * @return
	 */
	public ChannelVO getParentChannelVO(Context context,ChannelVO channelVO){
		
		if(channelVO == null)
			return null;
		
		InitDataParser initDataParser = new InitDataParser(context);
		List<ChannelVO> channelVOs = initDataParser.getChannelList();
		if(channelVOs != null && !channelVOs.isEmpty()){
			
			for (int i = 0; i < channelVOs.size(); i++) {
				ChannelVO vo = channelVOs.get(i);
				// The first top-level channel whose key prefixes the given key is returned, so a
				// top-level channel passed in resolves to itself.
				if(channelVO.getChannelkey().startsWith(vo.getChannelkey())){
					return vo;
				}
			}
		}
		
		
		return null;
	}
	
	public static void showToast(Context context,String toast){
		Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
	}
	
	private static int StatusBarHight = 0;
	
	//Window中的内容高度 = 屏幕高度 - 状态栏高度
	//而Activity的root view中，其顶端就是content view的顶端
	public static int getStatusBarHeight( Activity aty ){
		// 0 marks "not yet measured"; once a non-zero height is read it stays cached in this
		// static for the process, and a 0 read is retried on the next call.
		if (StatusBarHight == 0) {
			Rect frame = new Rect();
			aty.getWindow().getDecorView().getWindowVisibleDisplayFrame( frame );
			// The visible display frame starts just below the status bar, so its top edge equals
			// the bar's height.
			StatusBarHight = frame.top;
		}
		return StatusBarHight;
	}
	
	//使用AsyncTask异步保存图片到相册
	public void SavePicAlbumAsyncTask(Context cxt, String url){
		
		//保存图片
		new SavePicAlbumAsyncTask(cxt, url).execute();
		
	}
	
	public static int getSexResId(UserInfoVO.SexType sexType){
		
		// Any sex other than male or female keeps this generic logo.
		int studentlogo = R.drawable.user_logo;
		
		// sexType must not be null: a switch on a null enum throws NullPointerException, and
		// getSex returns null when no user is stored.
		switch (sexType) {
		case male:
			studentlogo = R.drawable.user_male;
			break;

		case female:
			studentlogo = R.drawable.user_female;
			break;

		default:
			break;
		}
		
		return studentlogo;
	}

}
