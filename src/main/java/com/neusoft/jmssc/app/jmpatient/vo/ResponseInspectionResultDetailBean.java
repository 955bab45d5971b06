/*
 * Holds a reply as three nested levels: a paged object, an array of report records, and inside
 * each record a java.util.List of result lines. Each type is a non-static inner class of the one
 * around it, so creating a result line by hand takes the chain bean, then object, then report
 * item. Setters store references as given and getters return them, so no level checks, sorts or
 * counts its children.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

import java.util.List;

/**
 * 类说明：查询检验检查结果列表返回对象
 */
public class ResponseInspectionResultDetailBean extends ResponseBaseBean {
	/**
	 * Null until setObject runs; readers check it before reaching the paging fields or items.
	 */
	private ResponseInspectionResultDetailObject object;

	public ResponseInspectionResultDetailObject getObject() {
		return object;
	}

	public void setObject(ResponseInspectionResultDetailObject object) {
		this.object = object;
	}
	
	public class ResponseInspectionResultDetailObject{
		/**
		 * The paging ints default to 0 and pager to null; nothing here derives one from another,
		 * so a pageSize of 10 with a totalCount of 25 is kept just as received and any page count
		 * is left to callers.
		 */
		private int pageSize;
		private int startIndex;
		private int totalCount;
		private String pager;
		/**
		 * Report records sit in an array while their result lines use a List, so callers iterate
		 * the two levels differently.
		 */
		private ResponseInspectionResultDetailItem[] items;
		
		
		public ResponseInspectionResultDetailItem[] getItems() {
			return items;
		}
		public void setItems(ResponseInspectionResultDetailItem[] items) {
			this.items = items;
		}
		public int getPageSize() {
			return pageSize;
		}
		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
		public String getPager() {
			return pager;
		}
		public void setPager(String pager) {
			this.pager = pager;
		}
		public int getStartIndex() {
			return startIndex;
		}
		public void setStartIndex(int startIndex) {
			this.startIndex = startIndex;
		}
		public int getTotalCount() {
			return totalCount;
		}
		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}
		
		/**
		 * Patient, sample, doctor and date details are all strings; sendDate, testDate,
		 * samplingDate and laboratoryDate are not parsed or compared here.
		 */
		public class ResponseInspectionResultDetailItem{
			/**
			 * The capital ID gives the accessors getPatientID and setPatientID.
			 */
			private String patientID;
			private String laboratoryType;
			private String machineCode;
			private String reportSection;
			private String patientName;
			/**
			 * patientAge stays a string, so any numeric use needs parsing by the caller.
			 */
			private String patientAge;
			private String remark;
			private String patientSex;
			private String patientType;
			private String applySection;
			private String applyArea;
			private String memo;
			private String sendDate;
			private String sendDoctor;
			private String testDate;
			private String samplingDate;
			private String checkDoctor;
			private String laboratoryDoctor;
			/**
			 * laboratoryNo also appears on the summary reply's item, and nothing in these beans
			 * links the two.
			 */
			private String laboratoryNo;
			private String feeType;
			private String laboratoryDate;
			private String diagnose;
			/**
			 * The extra spaces before bedNo and sampleType change nothing; both are plain strings
			 * like the rest.
			 */
			private String  bedNo;
			private String sampleNo;
			private String  sampleType;
			/**
			 * Null until setList runs; the getter returns the same List, so adding to it through
			 * the getter changes this record.
			 */
			private List<QueryLaboratoryDetailRecordListOutItem> list;
			
			
			public List<QueryLaboratoryDetailRecordListOutItem> getList() {
				return list;
			}
			public void setList(List<QueryLaboratoryDetailRecordListOutItem> list) {
				this.list = list;
			}
			public String getPatientID() {
				return patientID;
			}
			public void setPatientID(String patientID) {
				this.patientID = patientID;
			}
			public String getMachineCode() {
				return machineCode;
			}
			public void setMachineCode(String machineCode) {
				this.machineCode = machineCode;
			}
			public String getRemark() {
				return remark;
			}
			public void setRemark(String remark) {
				this.remark = remark;
			}
			public String getPatientType() {
				return patientType;
			}
			public void setPatientType(String patientType) {
				this.patientType = patientType;
			}
			public String getReportSection() {
				return reportSection;
			}
			public void setReportSection(String reportSection) {
				this.reportSection = reportSection;
			}
			public String getLaboratoryNo() {
				return laboratoryNo;
			}
			public void setLaboratoryNo(String laboratoryNo) {
				this.laboratoryNo = laboratoryNo;
			}
			public String getLaboratoryType() {
				return laboratoryType;
			}
			public void setLaboratoryType(String laboratoryType) {
				this.laboratoryType = laboratoryType;
			}
			public String getSampleNo() {
				return sampleNo;
			}
			public void setSampleNo(String sampleNo) {
				this.sampleNo = sampleNo;
			}
			public String getTestDate() {
				return testDate;
			}
			public void setTestDate(String testDate) {
				this.testDate = testDate;
			}
			public String getLaboratoryDate() {
				return laboratoryDate;
			}
			public void setLaboratoryDate(String laboratoryDate) {
				this.laboratoryDate = laboratoryDate;
			}
			public String getPatientName() {
				return patientName;
			}
			public void setPatientName(String patientName) {
				this.patientName = patientName;
			}
			public String getPatientSex() {
				return patientSex;
			}
			public void setPatientSex(String patientSex) {
				this.patientSex = patientSex;
			}
			public String getPatientAge() {
				return patientAge;
			}
			public void setPatientAge(String patientAge) {
				this.patientAge = patientAge;
			}
			public String getSampleType() {
				return sampleType;
			}
			public void setSampleType(String sampleType) {
				this.sampleType = sampleType;
			}
			public String getFeeType() {
				return feeType;
			}
			public void setFeeType(String feeType) {
				this.feeType = feeType;
			}
			public String getSamplingDate() {
				return samplingDate;
			}
			public void setSamplingDate(String samplingDate) {
				this.samplingDate = samplingDate;
			}
			public String getApplySection() {
				return applySection;
			}
			public void setApplySection(String applySection) {
				this.applySection = applySection;
			}
			public String getApplyArea() {
				return applyArea;
			}
			public void setApplyArea(String applyArea) {
				this.applyArea = applyArea;
			}
			public String getBedNo() {
				return bedNo;
			}
			public void setBedNo(String bedNo) {
				this.bedNo = bedNo;
			}
			public String getSendDoctor() {
				return sendDoctor;
			}
			public void setSendDoctor(String sendDoctor) {
				this.sendDoctor = sendDoctor;
			}
			public String getSendDate() {
				return sendDate;
			}
			public void setSendDate(String sendDate) {
				this.sendDate = sendDate;
			}
			public String getCheckDoctor() {
				return checkDoctor;
			}
			public void setCheckDoctor(String checkDoctor) {
				this.checkDoctor = checkDoctor;
			}
			public String getLaboratoryDoctor() {
				return laboratoryDoctor;
			}
			public void setLaboratoryDoctor(String laboratoryDoctor) {
				this.laboratoryDoctor = laboratoryDoctor;
			}
			public String getDiagnose() {
				return diagnose;
			}
			public void setDiagnose(String diagnose) {
				this.diagnose = diagnose;
			}
			public String getMemo() {
				return memo;
			}
			public void setMemo(String memo) {
				this.memo = memo;
			}
			
			/**
			 * One measured line of a report; value, flag, unit and reference are all strings, so
			 * no numeric comparison of itemValue against reference happens here.
			 */
			public class QueryLaboratoryDetailRecordListOutItem{
				private String itemId;
				private String itemName;
				private String itemValue;
				/**
				 * itemFlag has no value set defined in this class and is passed through as
				 * received.
				 */
				private String itemFlag;
				private String unit;
				/**
				 * reference and referenceShow are independent fields; setting one leaves the other
				 * unchanged.
				 */
				private String reference;
				private String referenceShow;
				/**
				 * checkWay is stored and returned like the other fields, with no check on its
				 * content.
				 */
				private String checkWay;
				
				public String getItemId() {
					return itemId;
				}
				public void setItemId(String itemId) {
					this.itemId = itemId;
				}
				public String getItemName() {
					return itemName;
				}
				public void setItemName(String itemName) {
					this.itemName = itemName;
				}
				public String getItemValue() {
					return itemValue;
				}
				public void setItemValue(String itemValue) {
					this.itemValue = itemValue;
				}
				public String getItemFlag() {
					return itemFlag;
				}
				public void setItemFlag(String itemFlag) {
					this.itemFlag = itemFlag;
				}
				public String getUnit() {
					return unit;
				}
				public void setUnit(String unit) {
					this.unit = unit;
				}
				public String getReference() {
					return reference;
				}
				public void setReference(String reference) {
					this.reference = reference;
				}
				public String getReferenceShow() {
					return referenceShow;
				}
				public void setReferenceShow(String referenceShow) {
					this.referenceShow = referenceShow;
				}
				public String getCheckWay() {
					return checkWay;
				}
				public void setCheckWay(String checkWay) {
					this.checkWay = checkWay;
				}
				
			}
		}
	}
}
