/*
 * Serializable response bean that carries a list of alarm records in data. Each AlarmInfos entry
 * holds the host, event, position, status, write and update times, change reason and employee name
 * as plain strings. Nothing is parsed or checked, and values pass through exactly as set.
 */
package com.renlavia.nurse.renlavia.activity.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AlarmInfosBean extends ZBaseBean implements Serializable {

	private static final long serialVersionUID = 3792541730279448620L;

	/**
	 * Starts as an empty list, so a fresh bean's getData returns an empty list, not null. getData
	 * returns this same list rather than a copy, and setData keeps the caller's reference.
	 */
	private ArrayList<AlarmInfos> data = new ArrayList<AlarmInfosBean.AlarmInfos>();
	
	public ArrayList<AlarmInfos> getData() {
		return data;
	}

	public void setData(ArrayList<AlarmInfos> data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so each entry holds a hidden reference to an enclosing
	 * AlarmInfosBean and must be created from one, as in bean.new AlarmInfos().
	 */
	public class AlarmInfos implements Serializable {
		/**
		 * Every field starts as an empty string, so unset getters return "" rather than null.
		 */
		private  String HostName="";
		private  String AlertEvent="";
		private  String WriteTime="";
		private  String Position="";
		private  String AlertStatus="";
		private  String UpdateTime="";
		private  String ChangeReason="";
		private  String EmployeeName="";
		public String getHostName() {
			return HostName;
		}
		public void setHostName(String hostName) {
			HostName = hostName;
		}
		public String getAlertEvent() {
			return AlertEvent;
		}
		public void setAlertEvent(String alertEvent) {
			AlertEvent = alertEvent;
		}
		public String getWriteTime() {
			return WriteTime;
		}
		public void setWriteTime(String writeTime) {
			WriteTime = writeTime;
		}
		public String getPosition() {
			return Position;
		}
		public void setPosition(String position) {
			Position = position;
		}
		public String getAlertStatus() {
			return AlertStatus;
		}
		public void setAlertStatus(String alertStatus) {
			AlertStatus = alertStatus;
		}
		public String getUpdateTime() {
			return UpdateTime;
		}
		public void setUpdateTime(String updateTime) {
			UpdateTime = updateTime;
		}
		public String getChangeReason() {
			return ChangeReason;
		}
		public void setChangeReason(String changeReason) {
			ChangeReason = changeReason;
		}
		public String getEmployeeName() {
			return EmployeeName;
		}
		public void setEmployeeName(String employeeName) {
			EmployeeName = employeeName;
		}
		
	}
}
