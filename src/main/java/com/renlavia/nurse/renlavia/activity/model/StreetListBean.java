/*
 * Wraps a list of streets, each with an ID and a name. Both are kept as strings that start empty.
 */
package com.renlavia.nurse.renlavia.activity.model;

import java.io.Serializable;
import java.util.ArrayList;

public class StreetListBean extends ZBaseBean {

	/**
	 * "ID": 0, "StreetName": "string"
	 */
	private ArrayList<Street> data;
	private static final String TAG = "DistrictListByCityNameBean";

	/**
	 * Returns null until setData is called, because the list field has no initialiser.
	 */
	public ArrayList<Street> getData() {
		return data;
	}

	public void setData(ArrayList<Street> data) {
		this.data = data;
	}

	public class Street implements Serializable {
		private String ID = "";
		private String StreetName = "";

		public String getID() {
			return ID;
		}

		public void setID(String iD) {
			ID = iD;
		}

		public String getStreetName() {
			return StreetName;
		}

		public void setStreetName(String streetName) {
			StreetName = streetName;
		}


	}
}
