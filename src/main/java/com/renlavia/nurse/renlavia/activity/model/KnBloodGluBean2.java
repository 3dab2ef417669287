/*
 * Reply of the blood glucose query: the status fields plus readings, each a glucose value and a
 * time, both kept as strings.
 */
package com.renlavia.nurse.renlavia.activity.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Blood glucose readings of one person, newest first, under data.
 */
public class KnBloodGluBean2 extends ZBaseBean implements Serializable {

	private ArrayList<KnBloodGlu2> data = new ArrayList<KnBloodGluBean2.KnBloodGlu2>();

	public ArrayList<KnBloodGlu2> getData() {
		return data;
	}

	public class KnBloodGlu2 implements Serializable {
		/**
		 * Both values are text and default to empty.
		 */
		private String BloodGlucose = "";
		private String Time = "";

		public String getBloodGlucose() {
			return BloodGlucose;
		}

		public String getTime() {
			return Time;
		}
	}
}
