/*
 * Reply of a company lookup: the status fields plus a list of companies, each with name, service
 * hours, contact, address and an image field, all kept as strings.
 */
package com.renlavia.nurse.renlavia.activity.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CompanyByIDBean extends ZBaseBean {

	/**
	 * Has no default here, unlike the reading beans, so data is null until a reply fills it.
	 */
	private ArrayList<Company> data;

	public ArrayList<Company> getData() {
		return data;
	}

	public class Company implements Serializable {
		/**
		 * ID, CompanyName and Address have no getters in this class.
		 */
		private String ID = "";
		private String CompanyName = "";
		private String ServiceBeginTime = "";
		private String ServiceEndTime = "";
		private String Contacts = "";
		private String ContactsTel = "";
		private String Address = "";
		private String Img1 = "";

		public String getServiceBeginTime() {
			return ServiceBeginTime;
		}

		public String getServiceEndTime() {
			return ServiceEndTime;
		}

		public String getContacts() {
			return Contacts;
		}

		public String getContactsTel() {
			return ContactsTel;
		}

		public String getImg1() {
			return Img1;
		}
	}
}
