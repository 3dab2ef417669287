/*
 * Serializable wrapper around a list of nursing service records. Each record holds the record and
 * type names, nursing date, content, duration, nurse name and drug details as text. The list and
 * every record string start non-null, so readers can call string methods without null checks
 * unless a setter is passed null.
 */
package com.renlavia.nurse.renlavia.activity.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceRecordsBean extends ZBaseBean implements Serializable
{	
	/**
	 * This is the same value ServiceItemBean uses. It only needs to stay stable for this class's
	 * own serialized form.
	 */
	private static final long serialVersionUID = 3792541730279448620L;
	private ArrayList<ServiceRecords> data = new ArrayList<ServiceRecords>();
	
	public ArrayList<ServiceRecords> getData()
	{
		return data;
	}
	public void setData(ArrayList<ServiceRecords> data)
	{
		this.data = data;
	}

	public class ServiceRecords implements Serializable
	{
		private String RecordName = "";
		/**
		 * DrugName and DrugsName are separate fields with their own accessors. Setting one leaves
		 * the other unchanged, so callers must read the one their data actually fills.
		 */
		private  String DrugName = "";
		private String ID="";
		private  String TypeName="";
		private  String NursingDate="";//护理时间
		private  String Content="";//护理内容
		private  String Name="";//护理员类型名称
		/**
		 * Duration is kept as plain text with no unit or number parsing.
		 */
		private  String ExtendTime="";//护理时长
		private  String EmployeeName="";	//护理员名字		
		private  String DrugsName="";//药品名
		private  String DrugsNumber="";//药品数量
		
		
		
		public String getDrugName() {
			return DrugName;
		}
		public void setDrugName(String drugName) {
			DrugName = drugName;
		}
		public String getRecordName() {
			return RecordName;
		}
		public void setRecordName(String recordName) {
			RecordName = recordName;
		}
		public String getExtendTime() {
			return ExtendTime;
		}
		public void setExtendTime(String extendTime) {
			ExtendTime = extendTime;
		}
		public String getEmployeeName() {
			return EmployeeName;
		}
		public void setEmployeeName(String employeeName) {
			EmployeeName = employeeName;
		}
		public String getDrugsName() {
			return DrugsName;
		}
		public void setDrugsName(String drugsName) {
			DrugsName = drugsName;
		}
		public String getDrugsNumber() {
			return DrugsNumber;
		}
		public void setDrugsNumber(String drugsNumber) {
			DrugsNumber = drugsNumber;
		}
		public String getID() {
			return ID;
		}
		public void setID(String iD) {
			ID = iD;
		}
		public String getTypeName() {
			return TypeName;
		}
		public void setTypeName(String typeName) {
			TypeName = typeName;
		}
		public String getNursingDate() {
			return NursingDate;
		}
		public void setNursingDate(String nursingDate) {
			NursingDate = nursingDate;
		}
		public String getContent() {
			return Content;
		}
		public void setContent(String content) {
			Content = content;
		}
		public String getName() {
			return Name;
		}
		public void setName(String name) {
			Name = name;
		}
		
	}

}
