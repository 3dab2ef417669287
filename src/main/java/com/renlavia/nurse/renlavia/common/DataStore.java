/*
 * Holds app-wide state in mutable static fields and keeps the login name and password in the
 * "data_pay" shared preferences file. The two server checks compare the IP and port that
 * KddApplication currently reports with fixed pairs. The user setters and getters use the same
 * file and keys, so the matching getter returns whatever a setter stored.
 */
package com.renlavia.nurse.renlavia.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.renlavia.nurse.renlavia.KddApplication;
import com.renlavia.nurse.renlavia.activity.model.user.UserInfoBean;

//全局变量
public class DataStore {
	public static int titleSize = 22;//字体大小
	public static int titleColor = Color.WHITE;//字体颜色
	/**
	 * Both start at 0 and stay there until other code assigns a position.
	 */
	public static double lat = 0;
	public static double lon = 0;
	public static long sel_typeid = 0;
	public static long sel_itemid = 0;
	public static String recovery_other = "";
	/**
	 * True only when both the IP and the port equal the stored pair, so a matching IP with a
	 * different port gives false.
	 */
	public static boolean isXuanwu(Activity _activity){
		boolean ret = false;
		String ip = KddApplication.getInstance().getServerIp(_activity);
		String port = KddApplication.getInstance().getServerPort(_activity);
		if(ip.equals(KddApplication.xw_serverIp) && port.equals(KddApplication.xw_serverPort)){
			ret = true;
		}
		return ret;
	}
	public static boolean isQingjiangpu(Activity _activity){
		boolean ret = false;
		String ip = KddApplication.getInstance().getServerIp(_activity);
		String port = KddApplication.getInstance().getServerPort(_activity);
		if(ip.equals(KddApplication.qjp_serverIp) && port.equals(KddApplication.qjp_serverPort)){
			ret = true;
		}
		return ret;
	}
	public static UserInfoBean userInfoBean = null;
	//用户
	public static void setUserName(Context mContext,String _userName){
		// commit writes the file before returning, and the boolean it returns is ignored here.
		SharedPreferences pref =mContext.getSharedPreferences("data_pay", Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();  
		editor.putString("userName", _userName);
		editor.commit();
	}
	public static String getUserName(Context mContext){
		String ret = "";
		SharedPreferences pref = mContext.getSharedPreferences("data_pay", Context.MODE_APPEND);
		// Returns an empty string when no name has been saved.
		ret = pref.getString("userName", "");
		return ret;
	}
	public static void setUserPass(Context mContext,String _userPass){
		SharedPreferences pref =mContext.getSharedPreferences("data_pay", Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();  
		editor.putString("userPass", _userPass);
		editor.commit();
	}
	public static String getUserPass(Context mContext){
		String ret = "";
		SharedPreferences pref = mContext.getSharedPreferences("data_pay", Context.MODE_APPEND);
		ret = pref.getString("userPass", "");
		return ret;
	}
}
