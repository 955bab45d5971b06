/*
 * Carries the data for confirming a registration. It holds hospital and terminal ids, patient
 * identity and card data, the doctor code, schedule id and phone number, a query serial and date,
 * POS and bank transaction details, a pay account, and a list of payment items. The payment items
 * are DoRegMobileInItem objects, an inner class holding per-payment amounts, bill and card
 * numbers, and insurance figures. Apart from that list, every field is a private string. The
 * accessors store and return values with no checks, and a field left unset reads back as null.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

import java.util.List;

public class RequestRegisterConfirmBean extends BaseBean {
	/**
	 * 查询医院Id
	 */
	private String queryHospitalId;
	/**
	 * 终端Id(查询医院Id)
	 */
	private String terminalId;
	/**
	 *		病人ID
	 */
	private String patientID;
	/**
	 *		医生代码
	 */
	private String doctorCode;
	/**
	 *		病人姓名
	 */
	private String patientName;
	/**
	 *		身份证号
	 */
	private String patientIDCardNo;
	/**
	 *		就诊卡类型
	 */
	private String cardTypeID;
	/**
	 *		就诊卡号
	 */
	private String cardNo;
	/**
	 *		病人卡密码
	 */
	private String patientCardPassword;
	/**
	 *		看病类型(门诊／住院／急诊)
	 */
	private String regType;
	/**
	 *		排班流水号
	 */
	private String scheduleId;
	/**
	 *		手机号码
	 */
	private String phoneNum;
	
	/**
	 *		查询序号
	 */
	private String serial;
	/**
	 *		查询序号
	 */
	public String getSerial() {
		// Returns the query serial as set; it is independent of posSerial and scheduleId, which
		// have their own fields.
		return serial;
	}
	/**
	 *		查询序号
	 */
	public void setSerial(String serial) {
		this.serial = serial;
	}
	
	/**
	 * 挂号实体
	 */
	private List<DoRegMobileInItem> list;
	
	/**
	 * Phone number.
	 */
	public String getPhoneNum() {
		return phoneNum;
	}
	
	/**
	 *		手机号码
	 */
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	/**
	 *		排班流水号
	 */
	public String getScheduleId() {
		// The schedule serial is kept as text and returned unchanged; nothing here ties it to
		// doctorCode or date.
		return scheduleId;
	}
	/**
	 *		排班流水号
	 */
	public void setScheduleId(String scheduleId) {
		this.scheduleId = scheduleId;
	}
	/**
	 * 当前时间(yyyyMMdd)
	 */
	private String date;
	/**
	 *		看病类型(门诊／住院／急诊)
	 */
	public String getRegType() {
		return regType;
	}
	/**
	 *		看病类型(门诊／住院／急诊)
	 */
	public void setRegType(String regType) {
		this.regType = regType;
	}
	
	/**
	 * POS reference number.
	 */
	private String referenceNo;
	
	/**
	 * POS terminal number, accessed through getBankTerminalNo and setBankTerminalNo; it is null
	 * until set.
	 */
	private String bankTerminalNo;
	
	/**
	 * Merchant number, read and written only through its getter and setter.
	 */
	private String	merchantsNo;
	
	/**
	 * Bank server date and the time below it are separate strings; the class never combines or
	 * parses them.
	 */
	private String	bankServerDate;
	
	private String	bankServerTime;
	
	/**
	 * Trade type string, stored unchanged whatever code the caller passes.
	 */
	private String	pactTradeType;

	/**
	 *		Pos参考号
	 */
	public String getReferenceNo() {
		return referenceNo;
	}
	/**
	 *		Pos参考号
	 */
	public void setReferenceNo(String referenceNo) {
		this.referenceNo = referenceNo;
	}
	/**
	 *		Pos号
	 */
	public String getBankTerminalNo() {
		return bankTerminalNo;
	}
	/**
	 *		Pos号
	 */
	public void setBankTerminalNo(String bankTerminalNo) {
		this.bankTerminalNo = bankTerminalNo;
	}
	/**
	 *		商户号
	 */
	public String getMerchantsNo() {
		return merchantsNo;
	}
	/**
	 *		商户号
	 */
	public void setMerchantsNo(String merchantsNo) {
		this.merchantsNo = merchantsNo;
	}
	/**
	 *		银行Pos日期
	 */
	public String getBankServerDate() {
		return bankServerDate;
	}
	/**
	 *		银行Pos日期
	 */
	public void setBankServerDate(String bankServerDate) {
		this.bankServerDate = bankServerDate;
	}
	/**
	 *		银行Pos时间
	 */
	public String getBankServerTime() {
		return bankServerTime;
	}
	/**
	 *		银行Pos时间
	 */
	public void setBankServerTime(String bankServerTime) {
		this.bankServerTime = bankServerTime;
	}
	
	/**
	 *		交易类型(收费类传值，如挂号/门诊收费也传值，如:挂号传 'MEDCARD_JM_REG')
	 */
	public String getPactTradeType() {
		return pactTradeType;
	}
	
	/**
	 *		交易类型(收费类传值，如挂号/门诊收费也传值，如:挂号传 'MEDCARD_JM_REG')
	 */
	public void setPactTradeType(String pactTradeType) {
		this.pactTradeType = pactTradeType;
	}

	/**
	 *		 挂号实体
	 **/
	public List<DoRegMobileInItem> getList() {
		// Returns the same List instance that was set, not a copy, so changes made through either
		// reference are shared; it is null until setList is called.
		return list;
	}
	/**
	 *		 挂号实体
	 */
	public void setList(List<DoRegMobileInItem> list) {
		// Keeps the caller's List reference as is; both an empty list and null are accepted. Items
		// for it must be created through an existing bean, as in outer.new DoRegMobileInItem(),
		// because DoRegMobileInItem is a non-static inner class and each item keeps a hidden
		// reference to that bean.
		this.list = list;
	}
	/**
	 *	挂号实体
	 */
	public class DoRegMobileInItem{
		/**
		 *		支付方式标识
		 */
		private String payTypeID;
		/**
		 *		支付方式名称
		 */
		private String payModeName;
		/**
		 *		支付金额
		 */
		private String payAmount;
		/**
		 *		票据号码
		 */
		private String payNo;
		/**
		 *		卡号
		 */
		private String payCardNo;
		/**
		 *		备注
		 */
		private String payNote;
		/**
		 *		医保封顶线
		 */
		private String pactFundAmount;
		/**
		 *		医保自费金额
		 */
		private String pactSelfAmount;
		/**
		 *		自费金额
		 */
		private String selfPayAmount;
		/**
		 *		类型（二检）
		 */
		private String regType;
		/**
		 *		医保号
		 */
		private String pactNo;
		/**
		 *		银行卡类型
		 */
		private String payBank;
		
		/**
		 *		支付方式标识
		 */
		public String getPayTypeID() {
			return payTypeID;
		}
		/**
		 *		支付方式标识
		 */
		public void setPayTypeID(String payTypeID) {
			this.payTypeID = payTypeID;
		}
		/**
		 *		支付方式名称
		 */
		public String getPayModeName() {
			return payModeName;
		}
		/**
		 *		支付方式名称
		 */
		public void setPayModeName(String payModeName) {
			this.payModeName = payModeName;
		}
		/**
		 *		支付金额
		 */
		public String getPayAmount() {
			// The amount is text, such as "30.00"; the item does not add it up or check it against
			// selfPayAmount or the insurance amounts.
			return payAmount;
		}
		/**
		 *		支付金额
		 */
		public void setPayAmount(String payAmount) {
			this.payAmount = payAmount;
		}
		/**
		 *		票据号码
		 */
		public String getPayNo() {
			return payNo;
		}
		/**
		 *		票据号码
		 */
		public void setPayNo(String payNo) {
			this.payNo = payNo;
		}
		/**
		 *		卡号
		 */
		public String getPayCardNo() {
			return payCardNo;
		}
		/**
		 *		卡号
		 */
		public void setPayCardNo(String payCardNo) {
			this.payCardNo = payCardNo;
		}
		/**
		 *		备注
		 */
		public String getPayNote() {
			return payNote;
		}
		/**
		 *		备注
		 */
		public void setPayNote(String payNote) {
			this.payNote = payNote;
		}
		/**
		 *		医保封顶线
		 */
		public String getPactFundAmount() {
			// Insurance cap, insurance self-pay and self-pay amounts are three separate strings;
			// none is derived from another or from payAmount.
			return pactFundAmount;
		}
		/**
		 *		医保封顶线
		 */
		public void setPactFundAmount(String pactFundAmount) {
			this.pactFundAmount = pactFundAmount;
		}
		/**
		 *		医保自费金额
		 */
		public String getPactSelfAmount() {
			return pactSelfAmount;
		}
		/**
		 *		医保自费金额
		 */
		public void setPactSelfAmount(String pactSelfAmount) {
			this.pactSelfAmount = pactSelfAmount;
		}
		/**
		 *		自费金额
		 */
		public String getSelfPayAmount() {
			return selfPayAmount;
		}
		/**
		 *		自费金额
		 */
		public void setSelfPayAmount(String selfPayAmount) {
			this.selfPayAmount = selfPayAmount;
		}
		/**
		 *		类型（二检）
		 */
		public String getRegType() {
			// This item-level regType is separate from the outer bean's regType, so setting one
			// leaves the other unchanged.
			return regType;
		}
		/**
		 *		类型（二检）
		 */
		public void setRegType(String regType) {
			this.regType = regType;
		}
		/**
		 *		医保号
		 */
		public String getPactNo() {
			return pactNo;
		}
		/**
		 *		医保号
		 */
		public void setPactNo(String pactNo) {
			this.pactNo = pactNo;
		}
		/**
		 *		银行卡类型
		 */
		public String getPayBank() {
			return payBank;
		}
		/**
		 *		银行卡类型
		 */
		public void setPayBank(String payBank) {
			this.payBank = payBank;
		}
	
		
		
	}
	
	/**
	 *		就诊卡号
	 */
	public String getCardNo() {
		return cardNo;
	}
	/**
	 *		就诊卡号
	 */
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	/**
	 *		查询医院Id
	 */
	public String getQueryHospitalId() {
		return queryHospitalId;
	}
	/**
	 *		查询医院Id
	 */
	public void setQueryHospitalId(String queryHospitalId) {
		this.queryHospitalId = queryHospitalId;
	}
	/**
	 *		卡用户密码
	 */
	public String getPatientCardPassword() {
		return patientCardPassword;
	}
	/**
	 *		卡用户密码
	 */
	public void setPatientCardPassword(String patientCardPassword) {
		this.patientCardPassword = patientCardPassword;
	}
	/**
	 *		终端号
	 */
	public String getTerminalId() {
		return terminalId;
	}
	/**
	 *		终端号
	 */
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	/**
	 *		当前时间(yyyyMMdd)
	 */
	public String getDate() {
		// Stored unchanged; no format check or date parsing happens here.
		return date;
	}
	/**
	 *		当前时间(yyyyMMdd)
	 */
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 *		病人ID
	 */
	public String getPatientID() {
		return patientID;
	}
	/**
	 *		病人ID
	 */
	public void setPatientID(String patientID) {
		this.patientID = patientID;
	}
	/**
	 *		就诊卡类型
	 */
	public String getCardTypeID() {
		return cardTypeID;
	}
	/**
	 *		就诊卡类型
	 */
	public void setCardTypeID(String cardTypeID) {
		this.cardTypeID = cardTypeID;
	}
	
	/**
	 *		病人姓名
	 */
	public String getPatientName() {
		return patientName;
	}
	/**
	 *		病人姓名
	 */
	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}
	/**
	 *		身份证号
	 */
	public String getPatientIDCardNo() {
		return patientIDCardNo;
	}
	/**
	 *		身份证号
	 */
	public void setPatientIDCardNo(String patientIDCardNo) {
		this.patientIDCardNo = patientIDCardNo;
	}
	/**
	 *		支付账号
	 */
	private String payAccount;
	/**
	 *		支付账号
	 */
	public String getPayAccount() {
		// The pay account is held apart from each item's payCardNo; the class enforces no link
		// between them.
		return payAccount;
	}
	/**
	 *		支付账号
	 */
	public void setPayAccount(String payAccount) {
		this.payAccount = payAccount;
	}
	/**
	 * POS serial number.
	 */
	private String posSerial;
	
	/**
	 *		pos流水号
	 */
	public String getPosSerial(){
		// The POS serial is distinct from referenceNo and batchNo, each of which is held in its
		// own field.
		return posSerial;
	}
	/**
	 *		pos流水号
	 */
	public void setPosSerial(String posSerial){
		this.posSerial=posSerial;
	}

	/**
	 * Batch number.
	 */
	private String batchNo;
	/**
	 *		批次号
	 */
	public String getBatchNo(){
		return batchNo;
	}
	/**
	 *		批次号
	 */
	public void setBatchNo(String batchNo){
		this.batchNo=batchNo;
	}
	/**
	 *		医生代码
	 */
	public String getDoctorCode() {
		// The doctor code is stored as given; scheduleId is a separate field, and the class does
		// not cross-check the two.
		return doctorCode;
	}
	/**
	 *		医生代码
	 */
	public void setDoctorCode(String doctorCode) {
		this.doctorCode = doctorCode;
	}
	
	

	
}
