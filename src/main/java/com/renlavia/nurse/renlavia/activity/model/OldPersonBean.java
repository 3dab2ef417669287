/*
 * Serializable response bean whose data list holds OldPerson records. Each record has a numeric
 * id, a care ID, name, bed ID and bed name, address, home and mobile phone, ID number and
 * birthday. The fields are stored and returned unchanged, and the birthday and phones stay plain
 * strings.
 */
package com.renlavia.nurse.renlavia.activity.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OldPersonBean extends ZBaseBean implements Serializable {

	private static final long serialVersionUID = 3792541730279448620L;
	
	/**
	 * Starts empty. getData returns the same list, and setData replaces it with the caller's
	 * reference.
	 */
	private ArrayList<OldPerson> data = new ArrayList<OldPersonBean.OldPerson>();
	
	public ArrayList<OldPerson> getData() {
		return data;
	}

	public void setData(ArrayList<OldPerson> data) {
		this.data = data;
	}


	public class OldPerson implements Serializable {
		/**
		 * A primitive int that reads 0 until setId is called, so a stored 0 cannot be told apart
		 * from an unset id.
		 */
		private int id;
		/**
		 * ConserveID has no initializer and starts null, while the remaining String fields start
		 * as "".
		 */
		private String ConserveID;
		private String PersonName="";
		private String BedID="";
		private String BedName="";
		private String Address="";
		private String HomeTel="";
		private String MobilePhone="";
		private String IDNumber="";
		private String Birthday="";

		public String getHomeTel() {
			return HomeTel;
		}

		public void setHomeTel(String homeTel) {
			HomeTel = homeTel;
		}

		public String getMobilePhone() {
			return MobilePhone;
		}

		public void setMobilePhone(String mobilePhone) {
			MobilePhone = mobilePhone;
		}

		public String getBirthday() {
			return Birthday;
		}

		public void setBirthday(String birthday) {
			Birthday = birthday;
		}

		public String getAddress() {
			return Address;
		}

		public void setAddress(String address) {
			Address = address;
		}

		public String getIDNumber() {
			return IDNumber;
		}

		public void setIDNumber(String iDNumber) {
			IDNumber = iDNumber;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getConserveID() {
			return ConserveID;
		}

		public void setConserveID(String conserveID) {
			ConserveID = conserveID;
		}

		public String getPersonName() {
			return PersonName;
		}

		public void setPersonName(String personName) {
			PersonName = personName;
		}

		public String getBedID() {
			return BedID;
		}

		public void setBedID(String bedID) {
			BedID = bedID;
		}

		public String getBedName() {
			return BedName;
		}

		public void setBedName(String bedName) {
			BedName = bedName;
		}

	}
}
