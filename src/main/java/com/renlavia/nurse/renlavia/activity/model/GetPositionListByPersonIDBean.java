/*
 * Reply of a position query: the status fields, an int ret and a list of points, each with device
 * type code, latitude, longitude and time kept as strings.
 */
package com.renlavia.nurse.renlavia.activity.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Positions of one person under data; DeviceTypeCode "9" gives GaoDe (GCJ-02) and "11" GPS
 * (WGS-84) coordinates.
 */
public class GetPositionListByPersonIDBean extends ZBaseBean implements Serializable {

	/**
	 * A separate value from statusCode, kept as an int.
	 */
	private int ret;
	private ArrayList<PositionInfo> data = new ArrayList<GetPositionListByPersonIDBean.PositionInfo>();

	public int getRet() {
		return ret;
	}

	public ArrayList<PositionInfo> getData() {
		return data;
	}

	public class PositionInfo implements Serializable {
		private String DeviceTypeCode = "";
		/**
		 * Coordinates stay as text, so callers must parse them into numbers before using them.
		 */
		private String Clatitude = "";
		private String Clongitude = "";
		private String PointTime = "";

		public String getDeviceTypeCode() {
			return DeviceTypeCode;
		}

		public String getClatitude() {
			return Clatitude;
		}

		public String getClongitude() {
			return Clongitude;
		}

		public String getPointTime() {
			return PointTime;
		}
	}
}
