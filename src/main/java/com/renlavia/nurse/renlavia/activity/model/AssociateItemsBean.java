/*
 * Serializable response bean whose data list holds AssociateItem entries, each carrying only a
 * ShowID string. The list starts empty and getData returns it directly.
 */
package com.renlavia.nurse.renlavia.activity.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AssociateItemsBean extends ZBaseBean implements Serializable {

	private static final long serialVersionUID = 3792541730279448620L;
	
	private ArrayList<AssociateItem> data = new ArrayList<AssociateItem>();
	
	public ArrayList<AssociateItem> getData() {
		return data;
	}

	public void setData(ArrayList<AssociateItem> data) {
		this.data = data;
	}


	public class AssociateItem implements Serializable {
		
		/**
		 * Has no initializer, so getShowID returns null until it is set.
		 */
		private String ShowID;

		public String getShowID() {
			return ShowID;
		}

		public void setShowID(String showID) {
			ShowID = showID;
		}
	}

	
}
