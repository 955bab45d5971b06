/*
 * Holds a reply whose object wraps an array of hospital records made of string fields. Unlike the
 * other reply beans, the fields of both inner types have no access modifier, so any class in this
 * package can read or assign them directly without the setters. The setters do no checks, so codes
 * such as hospitalType and isFixedPoint arrive exactly as sent.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 类说明：查询医院列表返回请求
 */
public class ResponseHospitallistBean extends ResponseBaseBean {
	/**
	 * getObject returns null until setObject runs, so code reading the list has to guard both this
	 * field and the array inside it.
	 */
	private HospitalObject object;
	
	public HospitalObject getObject() {
		return object;
	}

	public void setObject(HospitalObject object) {
		this.object = object;
	}

	public class HospitalObject{
		/**
		 * The brackets after the name declare the same array type the getter returns; being
		 * package-private, the field can be written directly from the package, bypassing setItems.
		 */
		HospitalListResponseItem items[];

		public HospitalListResponseItem[] getItems() {
			return items;
		}

		public void setItems(HospitalListResponseItem[] items) {
			this.items = items;
		}
	}
	
	public class HospitalListResponseItem{
		String queryHospitalId;//医院代码
		String hospitalName;//医院名称
		String hospitalIntro;//医院简介
		/**
		 * Held as a string, so matching the codes in the trailing comment needs string equality,
		 * not a numeric test.
		 */
		String hospitalType;//医院类型：1综合医院，2专科医院，3中医医院，4其他医院
		String hospitalLogoUrl;//医院logo
		/**
		 * hospitalLogo and hospitalLogoUrl are separate fields with separate accessors; nothing
		 * here copies or derives one from the other.
		 */
		String hospitalLogo;
		String hospitalLevel;//医院等级
		String address;//医院地址
		String district;//所在地区
		String street;//所在街道
		String consultTime;//就诊时间
		String consultPhone;//咨询电话
		String theBus;//公交路线
		String contactPhone;//联系电话
		String contactMobile;//联系手机
		/**
		 * Kept as a string; the code defines no conversion of it into a yes or no value.
		 */
		String isFixedPoint;//是否是定点,1.定点,0.非定点
		/**
		 * terminalValidateIn and status have no value set in this class and pass through
		 * untouched.
		 */
		String terminalValidateIn;
		String status;
		
		public String getHospitalLogo() {
			return hospitalLogo;
		}

		public void setHospitalLogo(String hospitalLogo) {
			this.hospitalLogo = hospitalLogo;
		}

		public String getTerminalValidateIn() {
			return terminalValidateIn;
		}

		public void setTerminalValidateIn(String terminalValidateIn) {
			this.terminalValidateIn = terminalValidateIn;
		}

		public String getQueryHospitalId() {
			return queryHospitalId;
		}

		public void setQueryHospitalId(String queryHospitalId) {
			this.queryHospitalId = queryHospitalId;
		}

		public String getHospitalName() {
			return hospitalName;
		}

		public void setHospitalName(String hospitalName) {
			this.hospitalName = hospitalName;
		}

		public String getHospitalIntro() {
			return hospitalIntro;
		}

		public void setHospitalIntro(String hospitalIntro) {
			this.hospitalIntro = hospitalIntro;
		}

		public String getHospitalType() {
			return hospitalType;
		}

		public void setHospitalType(String hospitalType) {
			this.hospitalType = hospitalType;
		}

		public String getHospitalLogoUrl() {
			return hospitalLogoUrl;
		}

		public void setHospitalLogoUrl(String hospitalLogoUrl) {
			this.hospitalLogoUrl = hospitalLogoUrl;
		}

		public String getHospitalLevel() {
			return hospitalLevel;
		}

		public void setHospitalLevel(String hospitalLevel) {
			this.hospitalLevel = hospitalLevel;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getDistrict() {
			return district;
		}

		public void setDistrict(String district) {
			this.district = district;
		}

		public String getStreet() {
			return street;
		}

		public void setStreet(String street) {
			this.street = street;
		}

		public String getConsultTime() {
			return consultTime;
		}

		public void setConsultTime(String consultTime) {
			this.consultTime = consultTime;
		}

		public String getConsultPhone() {
			return consultPhone;
		}

		public void setConsultPhone(String consultPhone) {
			this.consultPhone = consultPhone;
		}

		public String getTheBus() {
			return theBus;
		}

		public void setTheBus(String theBus) {
			this.theBus = theBus;
		}

		public String getContactPhone() {
			return contactPhone;
		}

		public void setContactPhone(String contactPhone) {
			this.contactPhone = contactPhone;
		}

		public String getContactMobile() {
			return contactMobile;
		}

		public void setContactMobile(String contactMobile) {
			this.contactMobile = contactMobile;
		}

		public String getIsFixedPoint() {
			return isFixedPoint;
		}

		public void setIsFixedPoint(String isFixedPoint) {
			this.isFixedPoint = isFixedPoint;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
		
	}
}
