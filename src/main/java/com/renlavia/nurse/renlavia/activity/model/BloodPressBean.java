/*
 * Serializable response bean built on BaseRespBean that carries Bloodpressure readings in
 * dataList. Each reading keeps type, version, device, UID, time, data, end and sum as raw strings,
 * and no field is parsed or converted here.
 */
package com.renlavia.nurse.renlavia.activity.model;

import com.renlavia.nurse.renlavia.activity.model.news.BaseRespBean;

import java.io.Serializable;
import java.util.ArrayList;

public class BloodPressBean extends BaseRespBean implements Serializable {

	private static final long serialVersionUID = 3792541730279448620L;

	/**
	 * Starts empty and is returned by reference, so callers that add to the result of getDataList
	 * change this bean. After setDataList(null), the getter returns null.
	 */
	private ArrayList<Bloodpressure> dataList = new ArrayList<BloodPressBean.Bloodpressure>();
	
	
	public ArrayList<Bloodpressure> getDataList() {
		return dataList;
	}


	public void setDataList(ArrayList<Bloodpressure> dataList) {
		this.dataList = dataList;
	}

	public class Bloodpressure implements Serializable {
		/**
		 * All eight fields default to "", so an unset getter yields an empty string.
		 */
		private  String Type="";
		private  String Ver="";
		private  String Device="";
		private  String UID="";
		private  String Time="";
		private  String Data="";
		private  String End="";
		private  String Sum="";
		public String getType() {
			return Type;
		}
		public void setType(String type) {
			Type = type;
		}
		public String getVer() {
			return Ver;
		}
		public void setVer(String ver) {
			Ver = ver;
		}
		public String getDevice() {
			return Device;
		}
		public void setDevice(String device) {
			Device = device;
		}
		public String getUID() {
			return UID;
		}
		public void setUID(String uID) {
			UID = uID;
		}
		public String getTime() {
			return Time;
		}
		public void setTime(String time) {
			Time = time;
		}
		public String getData() {
			return Data;
		}
		public void setData(String data) {
			Data = data;
		}
		public String getEnd() {
			return End;
		}
		public void setEnd(String end) {
			End = end;
		}
		public String getSum() {
			return Sum;
		}
		public void setSum(String sum) {
			Sum = sum;
		}
		
	}
}
