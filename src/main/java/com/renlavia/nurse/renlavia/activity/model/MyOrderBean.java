/*
 * Serializable response bean that holds a list of orders in data. Each MyOrder carries the company
 * and the item's ID, name and image, plus the state's ID and name and the count. It also holds
 * prices, total, charge unit and type, service time, and the contact's street, community, address,
 * phones and name. All values except the negotiable flag are strings, so prices and counts are
 * stored as text and nothing here computes totals.
 */
package com.renlavia.nurse.renlavia.activity.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyOrderBean extends ZBaseBean implements Serializable{
	private static final long serialVersionUID = 3792541730279448620L;
	/**
	 * Initialised to an empty list and returned by reference. setData swaps in the caller's list
	 * without copying it.
	 */
	private ArrayList<MyOrder> data = new ArrayList<MyOrderBean.MyOrder>();



	public ArrayList<MyOrder> getData() {
		return data;
	}

	public void setData(ArrayList<MyOrder> data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so every MyOrder holds a reference to the enclosing MyOrderBean
	 * and must be created through one.
	 */
	public class MyOrder implements Serializable{

		/**
		 * ID and CompanyName start null, while every other String field starts as "". On a new
		 * order, only getID and getCompanyName can return null.
		 */
		private String ID;
		private String CompanyName;
		private String Name="";
		private String ItemName="";
		private String StateName="";
		private String Count="";
		private String StreetName="";
		private String CommunityName="";
		private String Address1="";
		private String MobilePhone="";
		/**
		 * Total, OriginalPrice and ActualPrice are independent strings, and this class computes
		 * none of them from Count or from another price.
		 */
		private String Total="";
		private String OriginalPrice="";
		private String ChargeUnit="";
		private String ChargeType="";
		private String PersonTel="";
		private String ItemImg="";
		/**
		 * StateID and StateName are stored separately, so changing one does not update the other.
		 */
		private String StateID="";
		/**
		 * A primitive boolean, so it is false until setNegotiable(true) is called and can never be
		 * null.
		 */
		private boolean IsNegotiable;
		private String ItemID="";
		private String ServiceTime="";
		private String ActualPrice="";

		public String getServiceTime() {
			return ServiceTime;
		}

		public void setServiceTime(String serviceTime) {
			ServiceTime = serviceTime;
		}

		public String getActualPrice() {
			return ActualPrice;
		}

		public void setActualPrice(String actualPrice) {
			ActualPrice = actualPrice;
		}

		/**
		 * The accessors are named isNegotiable and setNegotiable, so JavaBeans-style introspection
		 * reports a boolean property called negotiable.
		 */
		public boolean isNegotiable() {
			return IsNegotiable;
		}

		public void setNegotiable(boolean negotiable) {
			IsNegotiable = negotiable;
		}

		public String getItemID() {
			return ItemID;
		}

		public void setItemID(String itemID) {
			ItemID = itemID;
		}

		public String getStateID() {
			return StateID;
		}

		public void setStateID(String stateID) {
			StateID = stateID;
		}

		public String getItemImg() {
			return ItemImg;
		}

		public void setItemImg(String itemImg) {
			ItemImg = itemImg;
		}

		public String getPersonTel() {
			return PersonTel;
		}

		public void setPersonTel(String personTel) {
			PersonTel = personTel;
		}

		public String getChargeType() {
			return ChargeType;
		}

		public void setChargeType(String chargeType) {
			ChargeType = chargeType;
		}

		public String getID() {
			return ID;
		}

		public void setID(String iD) {
			ID = iD;
		}

		public String getCompanyName() {
			return CompanyName;
		}

		public void setCompanyName(String companyName) {
			CompanyName = companyName;
		}

		public String getItemName() {
			return ItemName;
		}

		public void setItemName(String itemName) {
			ItemName = itemName;
		}

		public String getStateName() {
			return StateName;
		}

		public void setStateName(String stateName) {
			StateName = stateName;
		}

		public String getCount() {
			return Count;
		}

		public void setCount(String count) {
			Count = count;
		}

		public String getTotal() {
			return Total;
		}

		public void setTotal(String total) {
			Total = total;
		}

		public String getOriginalPrice() {
			return OriginalPrice;
		}

		public void setOriginalPrice(String originalPrice) {
			OriginalPrice = originalPrice;
		}

		public String getChargeUnit() {
			return ChargeUnit;
		}

		public void setChargeUnit(String chargeUnit) {
			ChargeUnit = chargeUnit;
		}

		

		public String getStreetName() {
			return StreetName;
		}

		public void setStreetName(String streetName) {
			StreetName = streetName;
		}

		public String getCommunityName() {
			return CommunityName;
		}

		public void setCommunityName(String communityName) {
			CommunityName = communityName;
		}

		public String getAddress1() {
			return Address1;
		}

		public void setAddress1(String address1) {
			Address1 = address1;
		}

		public String getMobilePhone() {
			return MobilePhone;
		}

		public void setMobilePhone(String mobilePhone) {
			MobilePhone = mobilePhone;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		
	}


}
