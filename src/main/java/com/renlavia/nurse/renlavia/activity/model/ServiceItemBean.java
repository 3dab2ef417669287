/*
 * Serializable wrapper around a list of nurse service items, each with an int ID, a type, a name
 * and a description.
 */
package com.renlavia.nurse.renlavia.activity.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceItemBean extends ZBaseBean implements Serializable
{	
	/**
	 * Pins the serialized-form version so that stored or passed copies stay readable after
	 * compatible changes to the class.
	 */
	private static final long serialVersionUID = 3792541730279448620L;
	/**
	 * Starts as an empty list, so getData is non-null unless setData is given null.
	 */
	private ArrayList<ServiceItem> data = new ArrayList<ServiceItem>();
	
	public ArrayList<ServiceItem> getData()
	{
		return data;
	}
	public void setData(ArrayList<ServiceItem> data)
	{
		this.data = data;
	}



	public class ServiceItem implements Serializable
	{
		private int ID;
		/**
		 * This is the only item string with no default, so getNurseItemType returns null until
		 * set. ID reads 0 until set.
		 */
		private  String NurseItemType;
		private  String NurseItemName = "";
		private  String NurseItemDesc = "";
		
		public String getNurseItemDesc() {
			return NurseItemDesc;
		}
		public void setNurseItemDesc(String nurseItemDesc) {
			NurseItemDesc = nurseItemDesc;
		}
		public int getID() {
			return ID;
		}
		public void setID(int iD) {
			ID = iD;
		}
		public String getNurseItemType() {
			return NurseItemType;
		}
		public void setNurseItemType(String nurseItemType) {
			NurseItemType = nurseItemType;
		}
		public String getNurseItemName() {
			return NurseItemName;
		}
		public void setNurseItemName(String nurseItemName) {
			NurseItemName = nurseItemName;
		}

	}

}
