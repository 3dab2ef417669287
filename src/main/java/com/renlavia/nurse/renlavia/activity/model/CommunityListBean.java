/*
 * Response bean whose data list holds Community entries, each made of an ID string and a community
 * name string.
 */
package com.renlavia.nurse.renlavia.activity.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CommunityListBean extends ZBaseBean {
	private static final String TAG = "DistrictListByCityNameBean";
	/**
	 * Has no initializer, unlike the other list beans, so getData returns null until setData is
	 * called.
	 */
	private ArrayList<Community> data;

	public ArrayList<Community> getData() {
		return this.data;
	}

	public void setData(ArrayList<Community> data) {
		this.data = data;
	}

	public class Community implements Serializable {
		/**
		 * Both fields start as "", so a new Community reports empty text rather than null.
		 */
		private String ID="";
		private String CommunityName="";
		public String getID() {
			return ID;
		}
		public void setID(String iD) {
			ID = iD;
		}
		public String getCommunityName() {
			return CommunityName;
		}
		public void setCommunityName(String communityName) {
			CommunityName = communityName;
		}
		
	}
}
