/*
 * Serializable response bean built on BaseRespBean that holds blood-glucose records in dataList.
 * Each KnBloodGlu entry stores the action, device ID, glucose value, state, test time,
 * temperature, code number and ICCID as strings. Any numeric or time handling therefore happens in
 * the caller.
 */
package com.renlavia.nurse.renlavia.activity.model;

import com.renlavia.nurse.renlavia.activity.model.news.BaseRespBean;

import java.io.Serializable;
import java.util.ArrayList;

public class KnBloodGluBean extends BaseRespBean implements Serializable {

	private static final long serialVersionUID = 3792541730279448620L;

	/**
	 * Initialised to an empty list, so iterating over getDataList needs no null check unless
	 * setDataList(null) replaces it. The getter hands out this same list.
	 */
	private ArrayList<KnBloodGlu> dataList = new ArrayList<KnBloodGluBean.KnBloodGlu>();
	
	
	public ArrayList<KnBloodGlu> getDataList() {
		return dataList;
	}


	public void setDataList(ArrayList<KnBloodGlu> dataList) {
		this.dataList = dataList;
	}


	/**
	 * An inner class, not a static one, so each instance is tied to an enclosing KnBloodGluBean.
	 * All of its fields start as "".
	 */
	public class KnBloodGlu implements Serializable {
		private  String act="";
		private  String devid="";
		private  String bloodGlu="";
		private  String bgState="";
		private  String testTime="";
		private  String tempTur="";
		private  String codeNum="";
		private  String iccid="";
		public String getAct() {
			return act;
		}
		public void setAct(String act) {
			this.act = act;
		}
		public String getDevid() {
			return devid;
		}
		public void setDevid(String devid) {
			this.devid = devid;
		}
		public String getBloodGlu() {
			return bloodGlu;
		}
		public void setBloodGlu(String bloodGlu) {
			this.bloodGlu = bloodGlu;
		}
		public String getBgState() {
			return bgState;
		}
		public void setBgState(String bgState) {
			this.bgState = bgState;
		}
		public String getTestTime() {
			return testTime;
		}
		public void setTestTime(String testTime) {
			this.testTime = testTime;
		}
		public String getTempTur() {
			return tempTur;
		}
		public void setTempTur(String tempTur) {
			this.tempTur = tempTur;
		}
		public String getCodeNum() {
			return codeNum;
		}
		public void setCodeNum(String codeNum) {
			this.codeNum = codeNum;
		}
		public String getIccid() {
			return iccid;
		}
		public void setIccid(String iccid) {
			this.iccid = iccid;
		}

	}
}
