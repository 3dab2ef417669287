/*
 * Serializable response bean that lists drug entries in data. Each MedicalCare holds a name, drug
 * name, usage method, model, three quantity strings, two unit strings, a note, a remark, and the
 * IDs of the entry and its person. The class does no arithmetic or unit conversion. Num, YLNum and
 * TXNum are stored as text, so any sum or comparison needs parsing by the caller.
 */
package com.renlavia.nurse.renlavia.activity.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MedicalCareListBean extends ZBaseBean implements Serializable {

	private static final long serialVersionUID = 3792541730279448620L;

	/**
	 * Starts empty. getData and setData share this list by reference and never copy it.
	 */
	private ArrayList<MedicalCare> data = new ArrayList<MedicalCareListBean.MedicalCare>();
	
	public ArrayList<MedicalCare> getData() {
		return data;
	}

	public void setData(ArrayList<MedicalCare> data) {
		this.data = data;
	}


	public class MedicalCare implements Serializable {
		/**
		 * Name has no initializer and starts null, while every other field starts as an empty
		 * string. On a fresh entry, only getName can return null.
		 */
		private String Name;
		private String DrugName="";
		private String UseMethode="";
		private String Model="";
		private String Num="";
		private String YLNum="";
		private String TXNum="";
		/**
		 * Unit and DrugUnit are separate fields with no link between them, so setting one leaves
		 * the other unchanged.
		 */
		private String Unit="";
		private String DrugUnit="";
		private String Note="";
		private String PersonID="";
		private String ID="";
		private String Remark="";
		public String getRemark() {
			return Remark;
		}
		public void setRemark(String remark) {
			Remark = remark;
		}
		public String getPersonID() {
			return PersonID;
		}
		public void setPersonID(String personID) {
			PersonID = personID;
		}
		public String getID() {
			return ID;
		}
		public void setID(String iD) {
			ID = iD;
		}
		public String getName() {
			return Name;
		}
		public void setName(String name) {
			Name = name;
		}
		public String getDrugName() {
			return DrugName;
		}
		public void setDrugName(String drugName) {
			DrugName = drugName;
		}
		public String getUseMethode() {
			return UseMethode;
		}
		public void setUseMethode(String useMethode) {
			UseMethode = useMethode;
		}
		public String getModel() {
			return Model;
		}
		public void setModel(String model) {
			Model = model;
		}
		public String getNum() {
			return Num;
		}
		public void setNum(String num) {
			Num = num;
		}
		public String getYLNum() {
			return YLNum;
		}
		public void setYLNum(String yLNum) {
			YLNum = yLNum;
		}
		public String getTXNum() {
			return TXNum;
		}
		public void setTXNum(String tXNum) {
			TXNum = tXNum;
		}
		public String getUnit() {
			return Unit;
		}
		public void setUnit(String unit) {
			Unit = unit;
		}
		public String getDrugUnit() {
			return DrugUnit;
		}
		public void setDrugUnit(String drugUnit) {
			DrugUnit = drugUnit;
		}
		public String getNote() {
			return Note;
		}
		public void setNote(String note) {
			Note = note;
		}
		
	}
}
