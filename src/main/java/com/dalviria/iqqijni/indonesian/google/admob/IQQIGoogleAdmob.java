/*
 * Connects the ad hook to IQQIAdmobController and registers a listener that chooses the ad unit ID
 * from the set of configured keyboards.
 */
package com.dalviria.iqqijni.indonesian.google.admob;

import admob.iqt.iqqijni.IQQIAdmobController;

import com.dalviria.iqqijni.indonesian.globalconfig.GlobalConfig;

import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.ArrayList;

public class IQQIGoogleAdmob extends IMEFramework_GoogleAdMob {

	@Override
	public int getViewResource() {
		// The key listener is registered again on every call, before the view resource is fetched.
		IQQIAdmobController.setADModKeyListener(mADModKeyListener);
		return IQQIAdmobController.getViewResource();
	}
	
    @Override
    public void onDestroy() {
        IQQIAdmobController.onDestroy();
    }
	

	/** 
	 * 获取admob key 的监听
	 * */
	private IQQIAdmobController.ADModKeyListener mADModKeyListener = new IQQIAdmobController.ADModKeyListener() {
		
		// Collects the keyboard ids from GlobalConfig.imeList, leaving out EXT_MIC and Phone. A
		// pair-specific unit ID is chosen only when exactly two ids remain and one of them is En.
		// For example, [ZhuYin, EXT_MIC, En] filters to [ZhuYin, En] and takes the first
		// alternative, while three or more remaining keyboards keep the default.
		@Override
		public String getADModKey() {
			//默认
			String adUnitId = "ca-app-pub-0000000000000000/0000000000";
			//存放循环切换键盘的集合
			ArrayList<String> circularSwitchList = new ArrayList<String>();
			
			//全部当前键盘数
			for (int i = 0; i < GlobalConfig.imeList.length; i++) {
			
				String imeName = GlobalConfig.imeList[i].getIMEID();
				
				//过滤语音 和电话键盘
				if (!imeName.equals("EXT_MIC") && !imeName.equals("Phone")) {
					circularSwitchList.add(imeName);
				}
				
			}
			
			//imeList集合的长度 等于2 的时候，在分别判断是 注音-英文、阿拉伯-英文、日文-英文
			if (circularSwitchList.size() == 2) {
				
				if (circularSwitchList.contains("ZhuYin") && 
						circularSwitchList.contains("En")) {
					adUnitId = "ca-app-pub-0000000000000000/0000000001";
				}else if (circularSwitchList.contains("Arabic") && 
						circularSwitchList.contains("En")) {
					adUnitId = "ca-app-pub-0000000000000000/0000000002";
				}else if (circularSwitchList.contains("Japan") && 
						circularSwitchList.contains("En")) {
					adUnitId = "ca-app-pub-0000000000000000/0000000000";
				}
				
			}
			
			
			iqlog.i("AdmobController", "ADModKey: " + adUnitId);
			return adUnitId;
		}
	};
	
}
