/*
 * Reads the app's bundled start-up data: JSON files under an InitData folder in the private files
 * directory, which importInitDataFromAssets fills by unpacking the initdata.zip asset. Public
 * getters build a path, read it through readDataFromFile and parse it with Gson into channel,
 * advert or version objects. A missing file reads as null, and read errors are caught, so the list
 * getters return an empty list and getLocalSoftVersionVO returns null. Only the version lookup
 * starts the asset import itself; isExistInitData reports whether the folder is present.
 */
package com.jalnetor.zzs.frame;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalnetor.zzs.frame.vo.AdVO;
import com.jalnetor.zzs.frame.vo.ChannelVO;
import com.jalnetor.zzs.frame.vo.SoftVersionVO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import nf.framework.core.exception.LogUtil;
import nf.framework.core.util.ZipUtil;
import nf.framework.core.util.io.FileUtils;

/**
 * 初始化数据
 */

public class InitDataParser  {
	
	/**
	 * Every path is built from this context's getFilesDir(); it also supplies the asset manager
	 * and the logging context.
	 */
	private Context mcontext = null;
	
	public InitDataParser(Context context){
		mcontext=context;
	}

	public  List<ChannelVO>  getChannelList(){
		String data = getChannelDataFromFile();
		// A missing, unreadable or empty file gives a new empty list instead of null.
		if(!TextUtils.isEmpty(data)){
			return getChannelList(data);
		} else {
			return new ArrayList<ChannelVO>();
		}
		
	}
	
	private String getChannelDataFromFile(){
		String channeldata = null;
		StringBuilder sb = new StringBuilder();
		String filepath = sb.append(mcontext.getFilesDir().toString()).append(File.separator).append("InitData/data/channels.json").toString();
		try{
			// Any read error is printed and turned into null, which getChannelList treats the same
			// as a missing file.
			channeldata = readDataFromFile(filepath);
		} catch(Exception ex){
			ex.printStackTrace();
			channeldata = null;
		}
		return channeldata;
	}
	
	public List<AdVO> getOpenAdList(){
		String openAdData = getOpenAdDataFromFile();
		if(!TextUtils.isEmpty(openAdData)){
			return getOpenAdList(openAdData);
		} else {
			return new ArrayList<AdVO>();
		}
	}
	
	public List<AdVO> getBannerListByChannelId(int channelid){
		String headerBannerList = getHeaderBannerDataByChannelId(channelid);
		if(!TextUtils.isEmpty(headerBannerList)){
			// Banner files are parsed with the same List<AdVO> parser as the open-ad file.
			return getOpenAdList(headerBannerList);
		} else {
			return new ArrayList<AdVO>();
		}
	}
	
	
	private String getHeaderBannerDataByChannelId(int channelid){
		String channeldata = null;
		StringBuilder sb = new StringBuilder();
		String filepath = sb.append(mcontext.getFilesDir().toString()).append(File.separator).append("InitData/banner/head/%s.json").toString();
		// The %s placeholder takes the channel id, so channel 12 reads
		// InitData/banner/head/12.json.
		filepath = String.format(filepath, channelid);
		try{
			channeldata = readDataFromFile(filepath);
		} catch(Exception ex){
			ex.printStackTrace();
			channeldata = null;
		}
		return channeldata;
	}
	
	private String getOpenAdDataFromFile(){
		String channeldata = null;
		StringBuilder sb = new StringBuilder();
		String filepath = sb.append(mcontext.getFilesDir().toString()).append(File.separator).append("InitData/data/OpenAd.json").toString();
		try{
			channeldata = readDataFromFile(filepath);
		} catch(Exception ex){
			ex.printStackTrace();
			channeldata = null;
		}
		return channeldata;
	}
	
	private List<AdVO> getOpenAdList(String data){
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		// The anonymous TypeToken subclass keeps the generic List<AdVO> type at runtime, so Gson
		// builds AdVO elements.
		Type type = new TypeToken<List<AdVO>>(){}.getType();
		List<AdVO> list = gson.fromJson(data, type);
		return list;
	}
	
	
	private List<ChannelVO> getChannelList(String data){
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		Type type = new TypeToken<List<ChannelVO>>(){}.getType();
		List<ChannelVO> list = gson.fromJson(data, type);
		return list;
	}
	
	public boolean isExistInitData(){
		// Without a files directory there is nowhere the data could be, so it counts as absent.
		if(mcontext.getFilesDir()==null){
			return false;
		}else{
			StringBuilder sb = new StringBuilder();
			String initpath = sb.append(mcontext.getFilesDir().toString()).append(File.separator).append("InitData").toString();
			return FileUtils.getInstance().isAbsolutePackageExist(initpath);
		}
		
	}
	
	public SoftVersionVO getLocalSoftVersionVO() {
		StringBuilder sb = new StringBuilder();
		String systemVerPath = sb.append(mcontext.getFilesDir().toString()).append(File.separator).append("InitData/data/update.Info").toString();
		try{
			String updateInfo = readDataFromFile(systemVerPath);
			// A missing version file triggers one import from assets and one retry; if the file is
			// still absent, the method returns null.
			if(updateInfo == null){
			    importInitDataFromAssets();
			    updateInfo = readDataFromFile(systemVerPath);
			}
			if (updateInfo != null) {
				return getUpdateInfoVO(updateInfo);
			}
		} catch(Exception ex){
			LogUtil.e(mcontext, ex.getStackTrace().toString());
		}
		return null;
	}
	
	private SoftVersionVO getUpdateInfoVO(String data){
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		Type type = new TypeToken<SoftVersionVO>(){}.getType();
		SoftVersionVO softVersionVO = gson.fromJson(data, type);
		return softVersionVO;
	}

	
	private String readDataFromFile(String filepath) throws Exception{
		
		String jsonstr = null;
		// A path that does not exist gives null rather than an exception; getLocalSoftVersionVO
		// uses that null to decide to import.
		if(FileUtils.getInstance().isAbsolutePackageExist(filepath)){
			LogUtil.i(mcontext, filepath+"  is exist");
			File pathfile = new File(filepath);
			jsonstr= FileUtils.getInstance().read(pathfile);
		}
		
		return jsonstr;
	}
	

	public void importInitDataFromAssets(){
		
		InputStream inputStream = null;
		
		try {			
			inputStream = mcontext.getResources().getAssets().open("initdata.zip");
			if(inputStream != null){
				// unZipFiles is given a path, so the asset stream is first copied to a file in the
				// files directory; that copy is deleted after extraction.
				String filename = new StringBuilder(mcontext.getFilesDir().toString()).append(File.separator).append("initdata.zip").toString();
				saveInputStreamToFile(inputStream, filename);
				// Extracts into the files directory, the root that every reader path starts from.
				ZipUtil.unZipFiles(filename, mcontext.getFilesDir().toString(),ZipUtil.ZIPMODE.UPDATE);
				FileUtils.getInstance().deleteFile(filename);
				LogUtil.d(mcontext, "importInitDataFromAssets");
			}
			
		} catch (Exception e) {
			LogUtil.e(mcontext, e.getStackTrace().toString());
		} finally {
			// The asset stream is closed here on both success and failure.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					LogUtil.e(mcontext, e.getStackTrace().toString());
				}

			}
		}
	}
	
	private void saveInputStreamToFile(InputStream inputStream ,String fileSavePath) throws Exception{
		byte[] buffer = new byte[1024 * 4];
		int n = 0;
		int sum = 0;
		FileOutputStream tostream = new FileOutputStream(fileSavePath);
		
		// Copies in 4 KB chunks until read returns -1 at the end of the stream, writing only the n
		// bytes actually read.
		while (-1 != (n = inputStream.read(buffer))) {
			sum += n;
			tostream.write(buffer, 0, n);
		}
	
		tostream.flush();
		tostream.close();
	}
	
	public String[] getFileListFromAsset(String path){
		String[] urlStrings = null;
		try {
			// Returns null when listing throws, and otherwise whatever AssetManager.list gives.
			urlStrings = mcontext.getAssets().list(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return urlStrings;
	}
	
	public String getDataFromAsset(String path){
		return FileUtils.getInstance().getAssetFileContent(mcontext, path);
	}
}
