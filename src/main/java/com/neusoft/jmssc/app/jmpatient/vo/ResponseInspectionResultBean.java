/*
 * Holds a reply whose object carries its own result code, error message, total count and an array
 * of report records. The resultCode and errorMsg declared here are fields of the inner object,
 * separate from anything in the inherited base, and nothing compares the two. All values are set
 * and read back unchanged.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 类说明：查询检验检查结果返回对象
 */
public class ResponseInspectionResultBean extends ResponseBaseBean {
	private ResponseInspectionResultObj object;

	public ResponseInspectionResultObj getObject() {
		return object;
	}

	public void setObject(ResponseInspectionResultObj object) {
		this.object = object;
	}
	
	public class ResponseInspectionResultObj{
		private String errorMsg;
		private String resultCode;
		/**
		 * Spelled totalcount in lower case, unlike totalCount in the detail reply, so its
		 * accessors are getTotalcount and setTotalcount; it starts at 0 and is not tied to
		 * items.length.
		 */
		private int totalcount;
		private ResponseInspectionResultItem[] items;
		
		
		public ResponseInspectionResultItem[] getItems() {
			return items;
		}
		public void setItems(ResponseInspectionResultItem[] items) {
			this.items = items;
		}
		public int getTotalcount() {
			return totalcount;
		}
		public void setTotalcount(int totalcount) {
			this.totalcount = totalcount;
		}
		public String getErrorMsg() {
			return errorMsg;
		}
		public void setErrorMsg(String errorMsg) {
			this.errorMsg = errorMsg;
		}
		public String getResultCode() {
			return resultCode;
		}
		public void setResultCode(String resultCode) {
			this.resultCode = resultCode;
		}
		
	}

	public class ResponseInspectionResultItem{
		private String laboratoryNo;			//检验单单号
		private String laboratoryResultTime; 	//报告时间 //YYmmddHhmmss
		private String laboratoryType;			//报告类型 
		private String laboratoryClass;			//报告级别
		/**
		 * Holds the code as a string, so checks against the values in the trailing comment compare
		 * strings.
		 */
		private String laboratoryPrintStatus;	//报告打印/查询状态	0机构内查询，1机构内打印
		/**
		 * Stored as given; no format or scheme check is made before a caller uses it.
		 */
		private String url;						//URL
		
		public String getLaboratoryNo() {
			return laboratoryNo;
		}
		public void setLaboratoryNo(String laboratoryNo) {
			this.laboratoryNo = laboratoryNo;
		}
		public String getLaboratoryResultTime() {
			return laboratoryResultTime;
		}
		public void setLaboratoryResultTime(String laboratoryResultTime) {
			this.laboratoryResultTime = laboratoryResultTime;
		}
		public String getLaboratoryType() {
			return laboratoryType;
		}
		public void setLaboratoryType(String laboratoryType) {
			this.laboratoryType = laboratoryType;
		}
		public String getLaboratoryClass() {
			return laboratoryClass;
		}
		public void setLaboratoryClass(String laboratoryClass) {
			this.laboratoryClass = laboratoryClass;
		}
		public String getLaboratoryPrintStatus() {
			return laboratoryPrintStatus;
		}
		public void setLaboratoryPrintStatus(String laboratoryPrintStatus) {
			this.laboratoryPrintStatus = laboratoryPrintStatus;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		
	}
}
