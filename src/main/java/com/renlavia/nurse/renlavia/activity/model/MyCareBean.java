/*
 * Serializable response bean whose data list holds MyCare records. Each record covers identifiers,
 * phone, name, ID number, sex, birthday, age, address parts, and the relation, default flag and
 * OpenID of the linked account. MyCare is a flat set of string fields with getters and setters,
 * plus a toString that prints most of them. Nothing is derived or validated, so each value is
 * exactly what the caller last set.
 */
package com.renlavia.nurse.renlavia.activity.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Declares no serialVersionUID, so Java derives one from the class structure, and adding or
 * removing members changes it.
 */
public class MyCareBean extends ZBaseBean implements Serializable{

	 
	/**
	 * Starts as an empty list. getData hands out this same instance, so adding to the returned
	 * list changes the bean.
	 */
	private ArrayList<MyCare> data = new ArrayList<MyCareBean.MyCare>();

	public ArrayList<MyCare> getData() {
		return data;
	}

	public void setData(ArrayList<MyCare> data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so each MyCare keeps a reference to the MyCareBean it was created
	 * from and is built with bean.new MyCare().
	 */
	public class MyCare implements Serializable{

		private String ID="";
		private String CID="";
		private String PersonID="";
		private String PersonTel="";
		private String Name="";
		private String ConserveID="";
		private String IDNumber="";
		private String SexShow="";
		/**
		 * Province, City, District, Street and Community sit beside AreaShow, StreetShow and
		 * CommunityShow, but nothing here fills one group from the other. Each is set on its own,
		 * so the two groups match only if the caller sets both.
		 */
		private String Province="";
		private String City="";
		private String District="";
		private String Street="";
		private String Community="";
		private String BirthdayShow="";
		/**
		 * CommunityID is independent of Community, and changing one does not update the other.
		 */
		private String CommunityID="";
		private String Address="";
		private String HouseHoldRegisterAddr="";
		private String UserName="";
		private String Relations="";
		/**
		 * IsDefault is kept as text rather than as a boolean, so any test on it is a string
		 * comparison.
		 */
		private String IsDefault="";
		private String OpenID="";
		private String AreaShow="";
		private String StreetShow="";
		private String CommunityShow="";
		/**
		 * Age is the only field without a default, so getAge returns null on a fresh record while
		 * every other getter returns "".
		 */
		private String Age;

		public String getAge() {
			return Age;
		}

		public void setAge(String age) {
			Age = age;
		}

		public String getBirthdayShow() {
			return BirthdayShow;
		}

		public void setBirthdayShow(String birthdayShow) {
			BirthdayShow = birthdayShow;
		}

		public String getCommunity() {
			return Community;
		}

		public void setCommunity(String community) {
			Community = community;
		}

		public String getAreaShow() {
			return AreaShow;
		}

		public void setAreaShow(String areaShow) {
			AreaShow = areaShow;
		}

		public String getProvince() {
				return Province;
			}

			public void setProvince(String province) {
				Province = province;
			}

			public String getCity() {
				return City;
			}

			public void setCity(String city) {
				City = city;
			}

			public String getDistrict() {
				return District;
			}

			public void setDistrict(String district) {
				District = district;
			}

			public String getStreet() {
				return Street;
			}

			public void setStreet(String street) {
				Street = street;
			}

			public String getStreetShow() {
				return StreetShow;
			}

			public void setStreetShow(String streetShow) {
				StreetShow = streetShow;
			}

			public String getCommunityShow() {
				return CommunityShow;
			}

			public void setCommunityShow(String communityShow) {
				CommunityShow = communityShow;
			}

			public String getID() {
			return ID;
		}

		public void setID(String iD) {
			ID = iD;
		}

		public String getCID() {
			return CID;
		}

		public void setCID(String cID) {
			CID = cID;
		}

		public String getPersonID() {
			return PersonID;
		}

		public void setPersonID(String personID) {
			PersonID = personID;
		}

		public String getPersonTel() {
			return PersonTel;
		}

		public void setPersonTel(String personTel) {
			PersonTel = personTel;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		public String getConserveID() {
			return ConserveID;
		}

		public void setConserveID(String conserveID) {
			ConserveID = conserveID;
		}

		public String getIDNumber() {
			return IDNumber;
		}

		public void setIDNumber(String iDNumber) {
			IDNumber = iDNumber;
		}

		public String getSexShow() {
			return SexShow;
		}

		public void setSexShow(String sexShow) {
			SexShow = sexShow;
		}

		public String getCommunityID() {
			return CommunityID;
		}

		public void setCommunityID(String communityID) {
			CommunityID = communityID;
		}

		public String getAddress() {
			return Address;
		}

		public void setAddress(String address) {
			Address = address;
		}

		public String getHouseHoldRegisterAddr() {
			return HouseHoldRegisterAddr;
		}

		public void setHouseHoldRegisterAddr(String houseHoldRegisterAddr) {
			HouseHoldRegisterAddr = houseHoldRegisterAddr;
		}

		public String getUserName() {
			return UserName;
		}

		public void setUserName(String userName) {
			UserName = userName;
		}

		public String getRelations() {
			return Relations;
		}

		public void setRelations(String relations) {
			Relations = relations;
		}

		public String getIsDefault() {
			return IsDefault;
		}

		public void setIsDefault(String isDefault) {
			IsDefault = isDefault;
		}

		public String getOpenID() {
			return OpenID;
		}

		public void setOpenID(String openID) {
			OpenID = openID;
		}

		@Override
		public String toString() {
			// Builds the text by concatenating every field except Age in a fixed order. Any field
			// set to null appears as "null" through string concatenation.
			return "MyCare [ID=" + ID + ", CID=" + CID + ", PersonID="
					+ PersonID + ", PersonTel=" + PersonTel + ", Name=" + Name
					+ ", ConserveID=" + ConserveID + ", IDNumber=" + IDNumber
					+ ", SexShow=" + SexShow + ", Province=" + Province
					+ ", City=" + City + ", District=" + District + ", Street="
					+ Street + ", Community=" + Community + ", BirthdayShow=" + BirthdayShow + ", CommunityID="
					+ CommunityID + ", Address=" + Address
					+ ", HouseHoldRegisterAddr=" + HouseHoldRegisterAddr
					+ ", UserName=" + UserName + ", Relations=" + Relations
					+ ", IsDefault=" + IsDefault + ", OpenID=" + OpenID
					+ ", AreaShow=" + AreaShow + ", StreetShow=" + StreetShow + ", CommunityShow=" + CommunityShow
					+ "]";
		}

		
	}
}
