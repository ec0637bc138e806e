package izx.iknow;

public enum EnumJumpType {
	/**
	 * The toString() names travel as the Intent_type extra, so renaming a constant changes what
	 * receivers read.
	 */
	details,//打开web
	doShare,//打开动态分享页面
	specialList,//打开专题
	scan,//打开扫码
	openSearch,//打开搜索结果
	dialog_success,
	fnMenu,
	weixinLogin,
	qqLogin,
	getAcc, 
	callQQ ,
	Main,//跳到首页
	Default;
}
