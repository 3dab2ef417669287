/*
 * Wraps a list of service items for a community, each with company, price, charge unit, ratings
 * and contact details. An item can also carry the OrderBean it was picked for, plus an order name,
 * a head count and two address-person strings. That lets item and order travel together as one
 * serializable object. The list starts null and is filled only through setData.
 */
package com.renlavia.nurse.renlavia.activity.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SerivceItemByCommunityIDBean extends ZBaseBean {

	/**
	 * This field has no initialiser, so getData returns null until setData is called. Check it
	 * before iterating.
	 */
	private ArrayList<SerivceItem> data;
	private static final String TAG = "DistrictListByCityNameBean";

	public ArrayList<SerivceItem> getData() {
		return data;
	}

	public void setData(ArrayList<SerivceItem> data) {
		this.data = data;
	}

	/**
	 * This is a non-static inner class. Each SerivceItem is created through an enclosing
	 * SerivceItemByCommunityIDBean instance and holds a reference to it.
	 */
	public class SerivceItem implements Serializable {
		/**
		 * "ItemID": 1, "ItemName": "保洁服务", "ChargeUnit": "小时", "Price": 15,
		 * "MinHours": 4, "Satisfaction": "100%", "SalesVolume": "741单"
		 */
		//从订单排序传过来的orderBean
		public OrderBean orderBean;
		//保存从订单过来的地址&人
		private String AddressPerson2 = "";
		/**
		 * The strings default to "" as in OrderBean. The public orderBean field starts null and
		 * number starts at 0.
		 */
		private String AddressPerson = "";
		private String CID = "";
		private String CompanyName = "";
		private String ItemID = "";
		private String ItemName = "";
		private String ChargeUnit = "";
		private String Price = "";
		private String MinHours = "";
		private String Satisfaction = "";
		private String SalesVolume = "";
		private String Tel = "";
		private String Address = "";
		//订单顺序名字
		private String orderName = "";
		//起初订单所对应 的人数
		public int number;
		private String Img = "";
		
		/**
		 * This boxed Boolean has no initial value, so getNegotiable returns null until it is set.
		 * Unboxing it while still null throws NullPointerException, for example when passing it to
		 * OrderBean.setNegotiable.
		 */
		private Boolean	IsNegotiable;	
		
		
		

		public Boolean getNegotiable() {
			return IsNegotiable;
		}

		public void setNegotiable(Boolean isNegotiable) {
			IsNegotiable = isNegotiable;
		}

		public String getOrderName() {
			return orderName;
		}

		public void setOrderName(String orderName) {
			this.orderName = orderName;
		}

		public String getAddressPerson2() {
			return AddressPerson2;
		}

		public void setAddressPerson2(String addressPerson2) {
			this.AddressPerson2 = addressPerson2;
		}

		/**
		 * orderBean and number are also public fields. Direct access and these accessors read and
		 * write the same storage.
		 */
		public OrderBean getOrderBean() {
			return orderBean;
		}

		public void setOrderBean(OrderBean orderBean) {
			this.orderBean = orderBean;
		}

		public int getNumber() {
			return number;
		}

		public void setNumber(int number) {
			this.number = number;
		}

		public String getAddressPerson() {
			return AddressPerson;
		}

		public void setAddressPerson(String addressPerson) {
			this.AddressPerson = addressPerson;
		}

		public String getCID() {
			return CID;
		}

		public void setCID(String cID) {
			this.CID = cID;
		}

		public String getCompanyName() {
			return CompanyName;
		}

		public void setCompanyName(String companyName) {
			this.CompanyName = companyName;
		}

		public String getItemID() {
			return ItemID;
		}

		public void setItemID(String itemID) {
			this.ItemID = itemID;
		}

		public String getItemName() {
			return ItemName;
		}

		public void setItemName(String itemName) {
			this.ItemName = itemName;
		}

		public String getChargeUnit() {
			return ChargeUnit;
		}

		public void setChargeUnit(String chargeUnit) {
			this.ChargeUnit = chargeUnit;
		}

		public String getPrice() {
			return Price;
		}

		public void setPrice(String price) {
			this.Price = price;
		}

		public String getMinHours() {
			return MinHours;
		}

		public void setMinHours(String minHours) {
			this.MinHours = minHours;
		}

		public String getSatisfaction() {
			return Satisfaction;
		}

		public void setSatisfaction(String satisfaction) {
			this.Satisfaction = satisfaction;
		}

		public String getSalesVolume() {
			return SalesVolume;
		}

		public void setSalesVolume(String salesVolume) {
			this.SalesVolume = salesVolume;
		}

		public String getTel() {
			return Tel;
		}

		public void setTel(String tel) {
			this.Tel = tel;
		}

		public String getAddress() {
			return Address;
		}

		public void setAddress(String address) {
			this.Address = address;
		}

		public String getImg() {
			return Img;
		}

		public void setImg(String img) {
			this.Img = img;
		}

		/**
		 * Covers every field except IsNegotiable. orderBean is appended through OrderBean's
		 * inherited Object.toString, which gives only its class name and hash code, not its
		 * contents.
		 */
		@Override
		public String toString() {
			return "SerivceItem{" +
					"CID='" + CID + '\'' +
					", CompanyName='" + CompanyName + '\'' +
					", ItemID='" + ItemID + '\'' +
					", ItemName='" + ItemName + '\'' +
					", ChargeUnit='" + ChargeUnit + '\'' +
					", Price='" + Price + '\'' +
					", MinHours='" + MinHours + '\'' +
					", Satisfaction='" + Satisfaction + '\'' +
					", SalesVolume='" + SalesVolume + '\'' +
					", Tel='" + Tel + '\'' +
					", Address='" + Address + '\'' +
					", AddressPerson='" + AddressPerson + '\'' +
					", AddressPerson2='" + AddressPerson2 + '\'' +
					", orderName='" + orderName + '\'' +
					", number=" + number +
					", orderBean=" + orderBean +
					", Img='" + Img + '\'' +
					'}';
		}
	}
}
