/*
 * Holds the app's server roots, web page addresses and bundled init-data paths. The API root is
 * built once, while the class initializes, from a symbol taken from the application's package
 * name. The other API roots add fixed segments to that root. The enums group operation names by
 * API area. Templates containing %s must be filled by callers with String.format before use.
 */
package com.jalnetor.zzs;

import android.content.Context;

public class ZZSContant {

	// 文件服务根路径:图片、文件等
	private static final String FileIP = "http://files.zzs-service.example/mobile/";

	// 获取当前应用的简称
	public static String getCurrentAppSymbol(Context context) {
		// Default symbol, kept when the context is null or the package does not start with the
		// prefix.
		String symbol = "iknow";
		// Runs during static initialization to build IP, so if the application instance is not yet
		// available when this class is first loaded, the default symbol stays in IP for the whole
		// process.
		if (context != null) {
			String pkStr = context.getPackageName();
			if (pkStr.startsWith("izx.")) {
				// Example: package "izx.news" gives symbol "news", since the prefix is four
				// characters long.
				symbol = pkStr.substring("izx.".length());
			}
		}
		return symbol;
	}

	// 该常量父路径
	public static final String IP = String.format("http://%s.api.zzs-service.example/", getCurrentAppSymbol(ZZSApplication.getInstance()));
	// 网络请求信息根路径
	/**
	 * 系统
	 */
	public static final String SystemIP = "http://sys.api.zzs-service.example/System/";
	/**
	 * 频道
	 */
	public static final String ChannelIP = IP + "Channel/%s/";
	/**
	 * 公共资源
	 */
	public static final String PublicResourceIP = IP + "PublicResource/";
	/**
	 * 我的记录
	 */
	public static final String UserIP = IP + "User/";
	/**
	 * 用户自身信息
	 */
	public static final String UserInfoIP = IP + "UserInfo/";
	/**
	 * 用户认证
	 */
	public static final String PassPortIP = IP + "Passport/";

	// 用户信息
	/**
	 * 帐户用户相关信息
	 * 
	 */
	public static enum UserInfoEnum {
		/**
		 * Operations on the user's own account and contacts.
		 */
		addContactInfo, deleteContactInfo, getContactInfoList, updateContactInfo, updateUserInfo
	}

	/**
	 * 公共资源
	 * 
	 */
	public static enum PublicResourceEnum {
		getActiveList, getActiveInfo, getQuestionnaireInfo, getQuestionnaireList, getItemQrImageUrl;
	}

	/**
	 * 我的记录信息
	 * 
	 */
	public static enum MyResourceEnum {
		/**
		 * Operations on the user's saved, attended and scored records, including fav and unfav
		 * toggles.
		 */
		getMyActives, fav, getMyFavActives, getMyAttendQuestionList, getMyFavResourceList, getMyQuestionList, getMyReadActive, getMyReadResource, getMyScore, getMyScoreLogList,
		getScoreUseLog, unfav
	}

	/**
	 * 系统相关
	 * 
	 */
	public static enum SystemEnum {
		/**
		 * Java accepts the trailing comma after the last constant.
		 */
		softUpdate, serverCheck,
	}

	/**
	 * Channel-level operations, in addition to the paths built from the ChannelIP template.
	 */
	public static enum ChannelEnum {
		/** 状态页面数据请求接口 */
		getFirstData,
		/** 话题专题相关列表数据请求接口 */
		getSpecialTopicList,
		/** 获取频道下话题专题模块资源列表 */
		getTopicResourceList,
		/** 请求获取栏目（可被赞、踩） */
		getResourceInfo,
		/** 大家来吐嘈 */
		getRidiculeList,
		/** 搜索接口 */
		search,
		/** searchActive */
		searchActive,
		/** searchResource */
		searchResource;
	}

	public static enum PassPortEnum {
		getUserInformation;
	}
	
	// 我的第三方外部链接地址
	/**
	 * 登录页
	 */
	public static final String Url_Login = "http://login.zzs-service.example/mobile/login.html";
	/**
	 * 注册页
	 */
	public static final String Url_Register = "http://login.zzs-service.example/mobile/reg_phone.html";
	/**
	 * 关于世界页
	 */
	public static final String Url_Wrold = FileIP + "izxWorld.html";
	/**
	 * 获取密码页
	 */
	public static final String Url_getPwd = "http://login.zzs-service.example/mobile/getpassword.html";
	
	// 更多外部链接地址(关键字段用"%s"代替)
	/**
	 * 用户服务页
	 */
	public static final String Url_Service = "http://login.zzs-service.example/mobile/userservice.html";
	/**
	 * 意见反馈页:%s
	 */
	public static final String Url_Feedback = FileIP + "%s/feedback.html";
	/**
	 * 更多-推荐应用页
	 */
	public static final String Url_RecommendedApp = FileIP + "%s/recommendedApp.html";
	/**
	 * 更多-隐私政策页
	 */
	public static final String Url_Privac = FileIP + "%s/privac.html";
	// 系统各类数据文件名称和根路径
	public static final String InitData_Pac = "InitData"; // 首次解压获取图文数据的文件夹
	/**
	 * Archive unpacked on first launch into the InitData folder; the paths below are relative and
	 * sit inside that folder.
	 */
	public static final String InitData_Zip = "initdata.zip"; // 首次启动客户端压缩包
	public static final String InitData_Data = "InitData/data/"; // 首次解压获取图文数据存储根路径
	/**
	 * Built on InitData_Data, so moving the data folder moves all three derived file paths.
	 */
	public static final String InitData_Data_update = InitData_Data + "update.Info";// 更新信息
	public static final String InitData_Data_channel = InitData_Data + "channels.json";// 频道列表
	public static final String InitData_Data_openAd = InitData_Data + "OpenAd.json";
	/**
	 * Template: %s is replaced with a file name stem before reading.
	 */
	public static final String InitData_Banner_Head = "InitData/banner/head/%s.json";
	/**
	 * Ends in a slash, so a file name can be appended directly.
	 */
	public static final String InitData_Banner_Foot = "InitData/banner/foot/";
	public static final String InitData_Images_Channels = "InitData/images/channels/";// 当前频道图片根路径

}
