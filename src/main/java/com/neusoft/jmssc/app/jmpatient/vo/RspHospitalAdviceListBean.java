/*
 * Holds a hospital-advice list response as plain data. The outer bean, which extends
 * ResponseBaseBean, wraps one InternalHospitalAdviceListBean that carries a result code, an error
 * message and an array of order items. Every field at each level is a String or an array of the
 * next level. The accessors only read or replace references, so no parsing, defaulting or
 * validation happens here.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class RspHospitalAdviceListBean extends ResponseBaseBean {

	/**
	 * Package-private and null until setObject runs, so callers must check it before reading the
	 * result code or the order list.
	 */
	InternalHospitalAdviceListBean object;

	public InternalHospitalAdviceListBean getObject() {
		return object;
	}

	public void setObject(InternalHospitalAdviceListBean object) {
		this.object = object;
	}

	/**
	 * An inner (non-static) class, so creating one needs an enclosing RspHospitalAdviceListBean
	 * instance, as in outer.new InternalHospitalAdviceListBean().
	 */
	public class InternalHospitalAdviceListBean {
		
		String errorMsg;
		/**
		 * Null until a list is set; a null array and an empty array are different states, and code
		 * that iterates over it must handle both.
		 */
		InternalHospitalAdviceListItem[] orderList;
		String resultCode;
		
		
		public String getErrorMsg() {
			return errorMsg;
		}

		public void setErrorMsg(String errorMsg) {
			this.errorMsg = errorMsg;
		}

		/**
		 * Returns the stored array itself, so changes to its elements are visible through this
		 * bean.
		 */
		public InternalHospitalAdviceListItem[] getOrderList() {
			return orderList;
		}

		public void setOrderList(InternalHospitalAdviceListItem[] orderList) {
			this.orderList = orderList;
		}

		public String getResultCode() {
			return resultCode;
		}

		public void setResultCode(String resultCode) {
			this.resultCode = resultCode;
		}

		/**
		 * Also non-static, so each item is tied to an enclosing list-bean instance and cannot be
		 * created without one.
		 */
		public class InternalHospitalAdviceListItem {
		
			String comb_no;
			/**
			 * Dates are kept as raw strings with no format check, so ordering or range comparisons
			 * need the caller to parse them first.
			 */
			String date_bgn;
			String date_end;
			String dept_code;
			String dept_name;
			/**
			 * Dose and frequency are also unparsed text; nothing here converts them to numbers or
			 * units.
			 */
			String dose_once;
			String frequency_code;
			String frequency_name;
			String inpatient_no;
			String item_code;
			String item_name;
			String item_type;
			String mo_date;
			String mo_note2;
			/**
			 * Status is free text, and this class enforces no set of allowed values.
			 */
			String mo_stat;
			String norms;
			String order_type;
			String patient_no;
			String patient_no1;
			String use_name;
		
		
			public String getComb_no() {
				return comb_no;
			}
		
			public void setComb_no(String comb_no) {
				this.comb_no = comb_no;
			}
		
			public String getDate_bgn() {
				return date_bgn;
			}
		
			public void setDate_bgn(String date_bgn) {
				this.date_bgn = date_bgn;
			}
		
			public String getDate_end() {
				return date_end;
			}
		
			public void setDate_end(String date_end) {
				this.date_end = date_end;
			}
		
			public String getDept_code() {
				return dept_code;
			}
		
			public void setDept_code(String dept_code) {
				this.dept_code = dept_code;
			}
		
			public String getDept_name() {
				return dept_name;
			}
		
			public void setDept_name(String dept_name) {
				this.dept_name = dept_name;
			}
		
			public String getDose_once() {
				return dose_once;
			}
		
			public void setDose_once(String dose_once) {
				this.dose_once = dose_once;
			}
		
			public String getFrequency_code() {
				return frequency_code;
			}
		
			public void setFrequency_code(String frequency_code) {
				this.frequency_code = frequency_code;
			}
		
			public String getFrequency_name() {
				return frequency_name;
			}
		
			public void setFrequency_name(String frequency_name) {
				this.frequency_name = frequency_name;
			}
		
			public String getInpatient_no() {
				return inpatient_no;
			}
		
			public void setInpatient_no(String inpatient_no) {
				this.inpatient_no = inpatient_no;
			}
		
			public String getItem_code() {
				return item_code;
			}
		
			public void setItem_code(String item_code) {
				this.item_code = item_code;
			}
		
			public String getItem_name() {
				return item_name;
			}
		
			public void setItem_name(String item_name) {
				this.item_name = item_name;
			}
		
			public String getItem_type() {
				return item_type;
			}
		
			public void setItem_type(String item_type) {
				this.item_type = item_type;
			}
		
			public String getMo_date() {
				return mo_date;
			}
		
			public void setMo_date(String mo_date) {
				this.mo_date = mo_date;
			}
		
			public String getMo_note2() {
				return mo_note2;
			}
		
			public void setMo_note2(String mo_note2) {
				this.mo_note2 = mo_note2;
			}
		
			public String getMo_stat() {
				return mo_stat;
			}
		
			public void setMo_stat(String mo_stat) {
				this.mo_stat = mo_stat;
			}
		
			public String getNorms() {
				return norms;
			}
		
			public void setNorms(String norms) {
				this.norms = norms;
			}
		
			public String getOrder_type() {
				return order_type;
			}
		
			public void setOrder_type(String order_type) {
				this.order_type = order_type;
			}
		
			public String getPatient_no() {
				return patient_no;
			}
		
			public void setPatient_no(String patient_no) {
				this.patient_no = patient_no;
			}
		
			public String getPatient_no1() {
				return patient_no1;
			}
		
			public void setPatient_no1(String patient_no1) {
				this.patient_no1 = patient_no1;
			}
		
			public String getUse_name() {
				return use_name;
			}
		
			public void setUse_name(String use_name) {
				this.use_name = use_name;
			}
			
		}
	}
}
