/*
 * Runs one of two update flows, chosen by intent extras. With a SoftCheckInfo it downloads a data
 * package zip into the app files directory, unpacks it there and opens the tab screen. With a
 * ServerCheckInfo it shows the server's title and message and a button whose action depends on the
 * check status. Both flows share one download callback, which tells them apart by which of the two
 * fields is non-null, so the fields must be set before a download starts. The ShowMessage button
 * fetches a fresh soft check in the background; if one comes back, the screen switches into the
 * data package flow.
 */
package com.jalnetor.zzs.act;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.frame.InitDataParser;
import com.jalnetor.zzs.frame.vo.SoftVersionVO;
import com.jalnetor.zzs.net.DownLoadProgressTask;
import com.jalnetor.zzs.net.SystemRequestData;
import com.jalnetor.zzs.vo.CheckStatusEnum;
import com.jalnetor.zzs.vo.ServerCheckInfo;
import com.jalnetor.zzs.vo.SoftCheckInfo;

import java.io.File;
import java.io.IOException;

import nf.framework.act.AbsBaseActivity;
import nf.framework.core.LoadSysSoft;
import nf.framework.core.exception.LogUtil;
import nf.framework.core.util.ZipUtil;
import nf.framework.core.util.io.FileUtils;

public class SystemActivity extends AbsBaseActivity implements View.OnClickListener {
	/**
	 * Extra keys read in onCreate; when both extras are present the SoftCheckInfo flow wins.
	 */
	public static final String Intent_SoftCheckInfo ="SoftCheckInfo";
	public static final String Intent_ServerCheckInfo="ServerCheckInfo";
	
	private ProgressBar progressBar;
	private TextView titleView;
	private TextView contentView;
	private Button button;
	/**
	 * The download callback checks softCheckInfo first, so that field decides the branch whenever
	 * it is non-null.
	 */
	private ServerCheckInfo serverCheckInfo;
	private SoftCheckInfo   softCheckInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_update_main);
		
		this.progressBar=(ProgressBar)findViewById(R.id.sys_update_main_progressbar);
		this.titleView=(TextView)findViewById(R.id.sys_update_main_titleview);
		this.contentView=(TextView)findViewById(R.id.sys_update_main_contentview);
		this.button=(Button)findViewById(R.id.sys_update_main_btn);
		this.button.setOnClickListener(this);
		
		this.softCheckInfo  = (SoftCheckInfo)getIntent().getSerializableExtra(Intent_SoftCheckInfo);
		this.serverCheckInfo=(ServerCheckInfo)getIntent().getSerializableExtra(Intent_ServerCheckInfo);
		if(this.softCheckInfo!=null){
			setSoftCheckInfoShowState(this.softCheckInfo);
		}else if(this.serverCheckInfo!=null){
			setServerCheckInfoShowState(this.serverCheckInfo);
		}
		
	}

	/**
	 * 设置自动更新界面信息
	 * @param softCheckInfo
	 */
	private void setSoftCheckInfoShowState(SoftCheckInfo softCheckInfo){
		// Hides the message and button and shows progress; with no package URL the screen just
		// closes.
		if(softCheckInfo!=null){
			
			titleView.setText("应用更新中...");
			this.progressBar.setVisibility(View.VISIBLE);
			this.button.setVisibility(View.GONE);
			this.contentView.setVisibility(View.GONE);
			
			String downloadUrl=softCheckInfo.getUpdatePackUrl();
			if(TextUtils.isEmpty(downloadUrl)){
				this.onBackPressed();
				return;
			}
			
			// The zip is saved as initdata.zip in getFilesDir(); the callback unpacks it into that
			// same directory, which is the zip's parent.
			String tempZipPath=this.getFilesDir().toString()+File.separator+"initdata.zip";
			new DownLoadProgressTask(this, downloadUrl, tempZipPath,callBack).execute();
		}
	}
	
	
	/**
	 * 设置软件提示信息
	 * @param serverCheckInfo
	 */
	private void setServerCheckInfoShowState(ServerCheckInfo serverCheckInfo){
		if(serverCheckInfo!=null){
			CheckStatusEnum checkStatusEnum = serverCheckInfo.getCheckStatus();
			if(checkStatusEnum!=null){
				this.titleView.setText(serverCheckInfo.getTitile());
				this.contentView.setText(serverCheckInfo.getMsg());
				this.contentView.setVisibility(View.VISIBLE);
				this.button.setVisibility(View.VISIBLE);
				// The status is kept as the button's tag so onClick can pick the action from the
				// button alone.
				this.button.setTag(checkStatusEnum);
				
				if(checkStatusEnum.equals(CheckStatusEnum.Update)){
					this.button.setText("更新");
				}else if(checkStatusEnum.equals(CheckStatusEnum.Quit)){
					this.button.setText("退出");
				}else if(checkStatusEnum.equals(CheckStatusEnum.ShowMessage)){
					this.button.setText("了解了");
				}
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		if(v.equals(button)){
			// A null tag means no status was shown, so the click does nothing.
			if(this.button.getTag()!=null){
				CheckStatusEnum checkStatusEnum=(CheckStatusEnum)this.button.getTag();
				if(checkStatusEnum.equals(CheckStatusEnum.Update)){
					
					// The APK path ends in .apk, which is the check the callback makes before
					// installing.
					String apkPath=this.getFilesDir().toString() +File.separator + this.getPackageName()+".apk";
					String downloadUrl=serverCheckInfo.getSoftUrl();
					if(TextUtils.isEmpty(downloadUrl)){
						ZZSManager.showToast(getApplicationContext(), "下载地址为空");
					}else{
						new DownLoadProgressTask(this, downloadUrl, apkPath, callBack).execute();
					}
				}else if(checkStatusEnum.equals(CheckStatusEnum.Quit)){
					this.onBackPressed();
				}else if(checkStatusEnum.equals(CheckStatusEnum.ShowMessage)){
					new CheckSoftCheckInfoAsynck().execute();
				}	
			}
		}
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		TransitionUtility.RightPushInTrans(this);
	}

	
	
	/**
	 * Shared by every DownLoadProgressTask started here; it reads the current field values only
	 * when progress or completion arrives.
	 */
	DownLoadProgressTask.DownLoadTaskExcuteFinishedCallBack callBack=new DownLoadProgressTask.DownLoadTaskExcuteFinishedCallBack() {
		
		@Override
		public void onDownLoadingProgressUpdate(Integer... values) {
			if(values!=null){
				// Makes the bar visible on the first progress report if it is hidden, as in the
				// message flow where setServerCheckInfoShowState never shows it.
				if(SystemActivity.this.progressBar.getVisibility()!=View.VISIBLE){
					SystemActivity.this.progressBar.setVisibility(View.VISIBLE);
				}
				
				// Only the first reported value is used as the progress.
				SystemActivity.this.progressBar.setProgress(values[0]);
			}
		}
		
		@Override
		public void onDownLoadTaskExcuteFinished(String tempZipPath) {
			if(SystemActivity.this.softCheckInfo!=null){
				try {
					// A null path means the download failed; throwing sends it to the same
					// handling as an unzip failure.
					if (tempZipPath == null) {
						throw new IOException("download failed");
					}
					// COVER mode unpacks over existing files in the files directory; the zip is
					// then deleted.
					ZipUtil.unZipFiles(tempZipPath, new File(tempZipPath).getParentFile().toString(),ZipUtil.ZIPMODE.COVER);
					FileUtils.getInstance().deleteFile(tempZipPath);
					LogUtil.d(SystemActivity.this, "download initData");
					IntentUtils.intentToTabActivity(SystemActivity.this);
					SystemActivity.this.onBackPressed();
				} catch (IOException e) {
					LogUtil.e(SystemActivity.this, String.valueOf(e));
					// 更新包未能应用：提示后带着现有数据进入首页
					ZZSManager.showToast(getApplicationContext(), "更新失败");
					IntentUtils.intentToTabActivity(SystemActivity.this);
					SystemActivity.this.onBackPressed();
				}
			}else if(SystemActivity.this.serverCheckInfo!=null){
				// A path that is neither null nor ends in .apk leaves the screen open with no
				// further action.
				if(tempZipPath == null){
					ZZSManager.showToast(getApplicationContext(), "下载失败");
				}else if(tempZipPath.endsWith(".apk")){
					LoadSysSoft loadSysSoft=new LoadSysSoft();
					loadSysSoft.defalutInstall(SystemActivity.this, tempZipPath);
					SystemActivity.this.onBackPressed();
				}
			}
		}
	};

	

	/**
	 * Runs off the UI thread with the progress indicator shown. It sends the local version info
	 * from InitDataParser and gets back a SoftCheckInfo, or null.
	 */
	private class CheckSoftCheckInfoAsynck extends AsyncTask<String,Integer, SoftCheckInfo>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressBar();
		}
		
		@Override
		protected SoftCheckInfo doInBackground(String... params) {
			SystemRequestData systemRequestData=new SystemRequestData(SystemActivity.this);
			SoftVersionVO softVersionVO=new InitDataParser(SystemActivity.this).getLocalSoftVersionVO();
			SoftCheckInfo softCheckInfo=systemRequestData.requestSoftDataVO(softVersionVO);
			return softCheckInfo;
		}
		
		@Override
		protected void onPostExecute(SoftCheckInfo softCheckInfo) {
			dismissProgressBar();
			if(softCheckInfo!=null){
				// serverCheckInfo is cleared and softCheckInfo set before the download starts, so
				// the shared callback takes the data package branch.
				SystemActivity.this.serverCheckInfo=null;
				SystemActivity.this.softCheckInfo=softCheckInfo;
				setSoftCheckInfoShowState(softCheckInfo);
			}else{
				// No data package to fetch, so this goes straight to the tab screen and closes.
				IntentUtils.intentToTabActivity(SystemActivity.this);
				TransitionUtility.RightPushInTrans(SystemActivity.this);	
				SystemActivity.this.onBackPressed();
			}
		}
	}
}
