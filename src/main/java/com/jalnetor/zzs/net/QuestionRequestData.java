/*
 * Fetches questionnaire lists, either the newest ones for a channel or the user's own, and
 * converts the retObj of each reply into QuestionnaireVO objects. Url_Type is fixed at
 * construction and read by both bulidUrl and getCacheFileName, so one instance serves one kind of
 * list. Caching is enabled for every instance, and getDataFromCache rebuilds the list from a
 * stored reply envelope.
 */
package com.jalnetor.zzs.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.vo.BaseResultVO;
import com.jalnetor.zzs.vo.QuestionnaireVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.core.http.AbsUIResquestHandler;

/**
 * 问卷调查请求
 *
 *
 */
public class QuestionRequestData extends BaseRequestData<List<QuestionnaireVO>> {

	/**
	 * Channel for the newest-questionnaire request and its cache name; it may be null.
	 */
	private String mchannelkey = null;
	/**
	 * Endpoint name chosen by the caller. It decides both the host prefix and the cache file name.
	 */
	private String Url_Type = null;

	public QuestionRequestData(Context mcontext, String channelkey, String url_Type) {
		super(mcontext, true);
		this.mchannelkey = channelkey;
		this.Url_Type = url_Type;
	}

	/**
	 * 
	 * @Description: 获得最新问卷调查内容接口
	 * @param resquestHandler
	 */
	public void requestNewQuestionnaireData(
			AbsUIResquestHandler<List<QuestionnaireVO>> resquestHandler, int pageIndex) {
		// Without a channel, nothing is sent and the handler gets no callback.
		if (this.mchannelkey != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(Param_Channelkey, this.mchannelkey);
			map.put(Param_PageIndex, pageIndex + "");
			super.requestDataFromNet(map, resquestHandler);
		}
	}

	public void requestMyQuestionListData(
			AbsUIResquestHandler<List<QuestionnaireVO>> resquestHandler,
			int pageIndex) {

		Map<String, String> map = new HashMap<String, String>();
		map.put(Param_PageIndex, pageIndex + "");
		// Passing true makes the base class add the session token, or open the login screen when
		// no session is stored.
		super.requestDataFromNet(map, resquestHandler, true);
	}

	@Override
	protected List<QuestionnaireVO> resolveJsonToObject(String jsonData) {
		List<QuestionnaireVO> infoList = null;
		// Empty text yields an empty list instead of null.
		if (TextUtils.isEmpty(jsonData)) {
			infoList = new ArrayList<QuestionnaireVO>();
		} else {
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			Type type = new TypeToken<List<QuestionnaireVO>>() {
			}.getType();
			infoList = gson.fromJson(jsonData, type);
		}
		return infoList;
	}

	@Override
	protected String getCacheFileName() {
		String fileName = "questionCache_";
		// The questionnaire list is named by channel, e.g. "questionCache_abc". The user's list is
		// named by user id, e.g. 7 gives "questionCache_7". A null channel gives an empty name,
		// and any other Url_Type gives null.
		if (this.Url_Type == ZZSContant.PublicResourceEnum.getQuestionnaireList.name()) {
			if (mchannelkey == null) {
				return "";
			}
			fileName = fileName + mchannelkey;
		} else if (Url_Type == ZZSContant.MyResourceEnum.getMyQuestionList.name()) {
			fileName = fileName + UserInfoSharepre.getInstance(mcontext).getUserId();
		} else {
			return null;
		}
		return fileName;
	}

	@Override
	public List<QuestionnaireVO> getDataFromCache() {
		String jsonData = this.getCacheStr();
		if (!TextUtils.isEmpty(jsonData)) {
			BaseResultVO baseResultVo = this.parserBaseResultVO(jsonData);
			// An envelope without retObj falls through to the empty list below.
			if (baseResultVo != null && baseResultVo.getRetObj() != null) {
				return this.resolveJsonToObject(baseResultVo.getRetObj()
						.toString());
			}
		}
		// Missing or unusable cache text gives an empty list.
		return new ArrayList<QuestionnaireVO>();
	}

	@Override
	protected void onAsyncRequestCompleted(BaseResultVO baseResultVo) {
		// The handler is called without a null check, so a handler must have been passed to the
		// request method. The result flag is not consulted here.
		List<QuestionnaireVO> list = this.resolveJsonToObject(baseResultVo
				.getRetObj().toString());
		absUIResquestHandler.onSuccessPostExecute(this, list,
				baseResultVo.isHasNext());
	}

	@Override
	protected String bulidUrl() {
		// The user's own list goes to UserIP and the public questionnaire list to
		// PublicResourceIP; any other Url_Type gives null.
		if (Url_Type == ZZSContant.MyResourceEnum.getMyQuestionList.name()) {
			return ZZSContant.UserIP + Url_Type;
		} else if (Url_Type == ZZSContant.PublicResourceEnum.getQuestionnaireList.name()) {
			return ZZSContant.PublicResourceIP + Url_Type;
		} else {
			return null;
		}

	}

}
