/*
 * Wraps a list of service type entries, each pairing an icon with an ID and a display position,
 * all held as strings.
 */
package com.renlavia.nurse.renlavia.activity.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceTypeBean extends ZBaseBean {

	/**
	 * Left null until setData is called, unlike ServiceItemBean's list, which starts empty.
	 */
	private ArrayList<ServiceType> data;
	private static final String TAG = "DistrictListByCityNameBean";

	public ArrayList<ServiceType> getData() {
		return data;
	}

	public void setData(ArrayList<ServiceType> data) {
		this.data = data;
	}

	/**
	 * This is a non-static inner class, so each entry needs an enclosing ServiceTypeBean instance.
	 */
	public class ServiceType implements Serializable {
		private String icon = "";  //显示的小图片
		private String OrderID = "";//跟图片对应的id
		private String ShowID = "";//显示的位置
		
		

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getOrderID() {
			return OrderID;
		}

		public void setOrderID(String orderID) {
			OrderID = orderID;
		}

		public String getShowID() {
			return ShowID;
		}

		public void setShowID(String showID) {
			ShowID = showID;
		}

	}
}
