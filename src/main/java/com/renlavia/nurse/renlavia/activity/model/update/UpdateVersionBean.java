/*
 * Holds the list of upgrade records for version updates, where each record is a flat set of
 * fields: id, type, force flag, number, software name, update time, upgrade content and update
 * path. Every accessor reads or writes its field directly, with no checks or conversions.
 */
package com.renlavia.nurse.renlavia.activity.model.update;

import com.renlavia.nurse.renlavia.activity.model.ZBaseBean;

import java.util.ArrayList;

/**
 * 版本更新
 */
public class UpdateVersionBean extends ZBaseBean {

	private static final long serialVersionUID = -4336791892117814946L;

	/**
	 * Null until setData is called. getData returns this same list reference, so edits a caller
	 * makes to it change this bean's contents.
	 */
	private ArrayList<UpgradeRcd> data;//id  type  number  softName  updateTime  upgradeContent  updatePath  isForce

	/**
	 * This is a non-static inner class, so each UpgradeRcd holds a reference to an enclosing
	 * UpdateVersionBean. Creating one directly needs an outer instance, as in outer.new
	 * UpgradeRcd().
	 */
	public class UpgradeRcd {
		private int id;
		private int type;
		/**
		 * Kept as a raw int. Nothing here limits its range or turns it into a boolean.
		 */
		private int isForce;
		private String number;
		private String softName;
		private String updateTime;
		private String upgradeContent;
		private String updatePath;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getIsForce() {
			return isForce;
		}

		public void setIsForce(int isForce) {
			this.isForce = isForce;
		}

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public String getSoftName() {
			return softName;
		}

		public void setSoftName(String softName) {
			this.softName = softName;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}

		public String getUpgradeContent() {
			return upgradeContent;
		}

		public void setUpgradeContent(String upgradeContent) {
			this.upgradeContent = upgradeContent;
		}

		public String getUpdatePath() {
			return updatePath;
		}

		public void setUpdatePath(String updatePath) {
			this.updatePath = updatePath;
		}

	}

	public ArrayList<UpgradeRcd> getData() {
		return data;
	}

	public void setData(ArrayList<UpgradeRcd> data) {
		this.data = data;
	}

}
