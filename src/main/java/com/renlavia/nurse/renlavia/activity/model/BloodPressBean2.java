/*
 * Reply of the blood pressure query: the common status fields plus a list of readings, each with
 * systolic, diastolic, heart rate and time kept as strings.
 */
package com.renlavia.nurse.renlavia.activity.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Blood pressure readings of one person, newest first, under data.
 */
public class BloodPressBean2 extends ZBaseBean implements Serializable {

	/**
	 * The field starts as an empty list, and a reply that carries data replaces it.
	 */
	private ArrayList<Bloodpressure2> data = new ArrayList<BloodPressBean2.Bloodpressure2>();

	public ArrayList<Bloodpressure2> getData() {
		return data;
	}

	public class Bloodpressure2 implements Serializable {
		/**
		 * Every value is kept as text and defaults to empty.
		 */
		private String Systolic = "";
		private String Diastolic = "";
		private String HeartRate = "";
		private String Time = "";

		public String getSystolic() {
			return Systolic;
		}

		public String getDiastolic() {
			return Diastolic;
		}

		public String getHeartRate() {
			return HeartRate;
		}

		public String getTime() {
			return Time;
		}
	}
}
