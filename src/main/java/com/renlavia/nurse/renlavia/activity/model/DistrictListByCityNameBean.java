/*
 * Reply listing the districts of a city: the status fields plus ID and name pairs, as in the field
 * comment's example.
 */
package com.renlavia.nurse.renlavia.activity.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DistrictListByCityNameBean extends ZBaseBean {

	/**
	 * "ID": "320102", "DistName": "玄武区"
	 */
	private ArrayList<District> data;

	public ArrayList<District> getData() {
		return data;
	}

	/**
	 * Each entry keeps both values as strings, defaulting to empty.
	 */
	public class District implements Serializable {
		private String ID = "";
		private String DistName = "";

		public String getID() {
			return ID;
		}

		public String getDistName() {
			return DistName;
		}
	}
}
