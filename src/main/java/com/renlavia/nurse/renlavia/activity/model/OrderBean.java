/*
 * Holds one service order as a mutable, serializable object that is passed around whole. Each
 * field has a plain getter and setter with no checks, so whatever one caller writes, the next
 * caller reads unchanged. String fields start as empty strings rather than null, and the
 * negotiable flag starts false.
 */
package com.renlavia.nurse.renlavia.activity.model;

import java.io.Serializable;

public class OrderBean implements Serializable{

	/**
	 * This is a primitive, so it reads false until setNegotiable is called. The boxed Boolean in
	 * SerivceItem starts null instead.
	 */
	private boolean IsNegotiable;

	/**
	 * Every String field here starts at "", so its getter returns non-null unless a setter was
	 * passed null. To test for "unset", check isEmpty rather than null.
	 */
	private String CID = "";
	private String PersonID = "";
	private String PersonTel = "";
	private String ServiceTime = "";
	private String ServiceCompanyID = "";
	private String ItemID = "";
	private String DistrictID = "";
	private String StreetID = "";
	private String CommunityID = "";
	private String Address = "";
	/**
	 * TypeID and StateID are the only fields with non-empty defaults, "3" and "1". A new order
	 * keeps these values until a setter replaces them.
	 */
	private String TypeID = "3";
	private String StateID = "1";
	/**
	 * Count, Total and OriginalPrice are stored as text and never parsed here. Any numeric check
	 * or arithmetic on them has to happen in the caller.
	 */
	private String Count = "";
	private String Total = "";
	private String Remark = "";
	private String ChargeType = "";
	private String ChargeUnit = "";
	private String LoginName = "";
	private String Address2 = "";
	private String OriginalPrice = "";
	private static final String TAG = "OrderBean";
	
	
	
	public boolean isNegotiable() {
		return IsNegotiable;
	}
	public void setNegotiable(boolean isNegotiable) {
		this.IsNegotiable = isNegotiable;
	}
	public String getChargeUnit() {
		return ChargeUnit;
	}
	public void setChargeUnit(String chargeUnit) {
		this.ChargeUnit = chargeUnit;
	}
	public String getOriginalPrice() {
		return OriginalPrice;
	}
	public void setOriginalPrice(String originalPrice) {
		this.OriginalPrice = originalPrice;
	}
	public String getAddress2() {
		return Address2;
	}
	public void setAddress2(String address2) {
		this.Address2 = address2;
	}
	public String getLoginName() {
		return LoginName;
	}
	public void setLoginName(String loginName) {
		this.LoginName = loginName;
	}
	public String getCID() {
		return CID;
	}
	public void setCID(String cID) {
		this.CID = cID;
	}
	public String getPersonID() {
		return PersonID;
	}
	public void setPersonID(String personID) {
		this.PersonID = personID;
	}
	public String getPersonTel() {
		return PersonTel;
	}
	public void setPersonTel(String personTel) {
		this.PersonTel = personTel;
	}
	public String getServiceTime() {
		return ServiceTime;
	}
	public void setServiceTime(String serviceTime) {
		this.ServiceTime = serviceTime;
	}
	public String getServiceCompanyID() {
		return ServiceCompanyID;
	}
	public void setServiceCompanyID(String serviceCompanyID) {
		this.ServiceCompanyID = serviceCompanyID;
	}
	public String getItemID() {
		return ItemID;
	}
	public void setItemID(String itemID) {
		this.ItemID = itemID;
	}
	public String getDistrictID() {
		return DistrictID;
	}
	public void setDistrictID(String districtID) {
		this.DistrictID = districtID;
	}
	public String getStreetID() {
		return StreetID;
	}
	public void setStreetID(String streetID) {
		this.StreetID = streetID;
	}
	public String getCommunityID() {
		return CommunityID;
	}
	public void setCommunityID(String communityID) {
		this.CommunityID = communityID;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		this.Address = address;
	}
	public String getTypeID() {
		return TypeID;
	}
	public void setTypeID(String typeID) {
		this.TypeID = typeID;
	}
	public String getStateID() {
		return StateID;
	}
	public void setStateID(String stateID) {
		this.StateID = stateID;
	}
	public String getCount() {
		return Count;
	}
	public void setCount(String count) {
		this.Count = count;
	}
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		this.Total = total;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		this.Remark = remark;
	}
	public String getChargeType() {
		return ChargeType;
	}
	public void setChargeType(String chargeType) {
		this.ChargeType = chargeType;
	}

}
