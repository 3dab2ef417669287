/*
 * Builds the app's request addresses as static string constants from two roots: a server base
 * taken from a system property with a built-in default, and an address assembled from the server
 * IP and port held by KddApplication. Each value is computed once, when the class is first
 * initialized, and each constant reads ones declared above it, so declaration order matters. Most
 * endpoint strings end in '?' so callers append the query string directly, while the image roots
 * end in '/' so a file name follows.
 */
package com.renlavia.nurse.renlavia.common;

import com.renlavia.nurse.renlavia.KddApplication;

public class ConstansJsonUrl {
	/**
	 * Launching with the renlavia.javabase system property overrides this value, which must end
	 * with a slash because the paths below are appended without one, as in base +
	 * "Renlavia_xxt/reportsCatacory/".
	 */
	public static final String ZJAVABASE = System.getProperty("renlavia.javabase", "http://203.0.113.25:8080/");
	/**
	 * Root for the department, message-record and health-record endpoints; the update and feedback
	 * calls use a different path under the same base.
	 */
	public static final String ZJAVAURL = ZJAVABASE + "Renlavia_xxt/reportsCatacory/";
	/**
	 * 检查客户端版本
	 * 输入："versionCode"版本号（1,2,3，......）
	 */		
	public static final String update = ZJAVABASE + "Renlavia_update/reportsCatacory/getAppVersions.action?";
	/** 通过ip和端口获取公众号*/
	public static final String DeptInfo = ZJAVAURL+"DeptInfo.action?";
	
	/**
	 * 提交评价内容
	 */	
	public static final String InsertFeedback = ZJAVABASE+"Renlavia_update/reportsCatacory/InsertFeedback.action?";
	
	/**
	 * 获取接收消息记录
	 */
	public static final String NewsRecord = ZJAVAURL + "NewsRecord.action?";
	/**
	 * 血压
	 * 输入 personInfoId
	 */
	public static final String getBloodPressureFromSql =  ZJAVAURL + "getBloodPressureFromSql.action?";
	/**
	 * 血糖
	 * 输入 personInfoId
	 */
	public static final String getBloodDataFromSql =  ZJAVAURL + "getBloodDataFromSql.action?";

	/**
	 * Read from KddApplication once, at class initialization. Changing the server IP or port
	 * afterwards rebuilds neither this nor any address derived from it, so both must be set before
	 * this class is first used.
	 */
	public static final String jujiaUrl = "http://" + KddApplication.serverIp+":" + KddApplication.serverPort;
	/**
	 * The home-service and health-info web services share this host but sit at separate service
	 * paths, and each method name is appended after a slash.
	 */
	public static final String jujiaBase = jujiaUrl + "/WSDL_HBC_HomeServiceManage/WS/Mobile/WS_AppService.asmx";
	public static final String jiankangBase  =  jujiaUrl + "/WSDL_HBC_SmartCareManage/WS/HealthInfo/WS_APPHealthInfo.asmx"; 

	// 带参请求  此接口传城市参数   {"":""}    :  用户选择的城市名称
	public static final String GetDistrictListByCityName = jujiaBase + "/GetDistrictListByCityName?"; 
	// 无参请求  此接口无参数   
	public static final String GetDistrictList = jujiaBase + "/GetDistrictList?"; 
	// 带参请求  此接口传街道ID参数   {"":""}    :  街道ID
	public static final String GetStreetList = jujiaBase + "/GetStreetList?"; 
	// 带参请求  此接口传小区ID参数   {"":""}    :  小区ID
	public static final String GetCommunityList = jujiaBase + "/GetCommunityList?"; 
	// 带参请求  此接口传小区ID参数   {"":""}    :  小区ID
	public static final String GetSerivceItemByCommunityID = jujiaBase + "/GetSerivceItemByCommunityID?"; 
	// 带参请求  此接口传小区ID参数   {"":""}    :  小区ID
	public static final String GetServiceType = jujiaBase + "/GetServiceType?"; 
	// 带参请求  此接口传  
	// {
	//  "AreaID":"",
	//  "ServiceItemID":"",
	//  "AppUserInfoID":"",
	//  "Tel":"",
	//  "Addr":"",
	//  "Contact":"",
	//  "ContactTime":"",
	//  "StaffRemark":"",
	//  "CostCompanyID":""
	//  }
	public static final String SaveServiceOrder = jujiaBase + "/SaveServiceOrder?";
	// 带参请求  此接口传  
	// {"UserName":"","Psd":""}    :  输入参数
	public static final String Login = jujiaBase + "/Login?";
	// 带参请求  此接口传  
	// {"Openid":""}
	public static final String GetServiceOrderByAPP = jujiaBase + "/GetServiceOrderByAPP?";
	public static final String GetServiceRegister = jujiaBase + "/Register?";
	public static final String GetServiceCompanyByID = jujiaBase + "/GetServiceCompanyByID?";
	public static final String GetAttention = jujiaBase + "/GetAttention?";
	public static final String SaveAttention = jujiaBase + "/SaveAttention?";
	public static final String DeleteAttention = jujiaBase + "/DeleteAttention?";
	public static final String SaveUserInfo  = jujiaBase + "/SaveUserInfo?";
	public static final String Cancel = jujiaBase + "/Cancel?";
	public static final String Evaluation = jujiaBase + "/Evaluation?";

	
	//获得血压 
	//参数：PersonID、StartDate、EndDate、Epioed
	public static final String GetBloodPressureByPersonID = jiankangBase + "/GetBloodPressureByPersonID?";
	//获取血糖值
	public static final String GetBloodGlucoseByPersonID = jiankangBase + "/GetBloodGlucoseByPersonID?";
	//定位信息地址
	public static final String GetPositionListByPersonID = jiankangBase + "/GetPositionListByPersonID?";

	//  服务项目图片
	public static final String imgUrl = jujiaUrl + "/WSDL_HBC_HomeServiceManage/UploadFiles/ServiceItem/";
	public static final String imgUrlHead = jujiaUrl + "/WSDL_HBC_HomeServiceManage/UploadFiles/APPUserInfo/";
	public static final String imgShopUrl = jujiaUrl + "/WSDL_HBC_HomeServiceManage/UploadFiles/Company/";

}
