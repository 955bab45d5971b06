/*
 * Reply carrying a patient's profile. ResponseLoginBean extends it, so login and profile queries
 * share one shape. The payload is an object whose items array holds profile entries with identity,
 * card, contact, hospital binding, avatar, key and push-account fields. Unlike most reply beans
 * here, every level has setters, so callers can build or update a profile object locally as well
 * as read one.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 个人信息返回（与登录返回同一结构）
 */
public class ResponseIndividualCenterInfoBean extends ResponseBaseBean {

	private ResponseIndividualCenterInfoObject object;

	public ResponseIndividualCenterInfoObject getObject() {
		return object;
	}

	public void setObject(ResponseIndividualCenterInfoObject object) {
		this.object = object;
	}

	public static class ResponseIndividualCenterInfoObject {
		/**
		 * Callers need a null check and a length check before reading items[0], because nothing
		 * here guarantees either.
		 */
		private ResponseIndividualCenterInfoItems[] items;

		public ResponseIndividualCenterInfoItems[] getItems() {
			return items;
		}

		public void setItems(ResponseIndividualCenterInfoItems[] items) {
			this.items = items;
		}

		public static class ResponseIndividualCenterInfoItems {
			private String credentialNum;// 身份证号码
			private String name;// 姓名
			private String patientID;// 患者标识号
			private String cardNum;// 就诊卡号
			/**
			 * Stored as a string, so compare it with "0" or "1" rather than with numbers; any
			 * other value passes through unchecked.
			 */
			private String gender;// 性别 0男 1女
			/**
			 * A string in whatever format the reply used; this class neither parses nor validates
			 * it.
			 */
			private String birthday;// 出生日期
			private String terminalId;// 终端标识
			/**
			 * Records the bound hospital as an identifier string, not a name.
			 */
			private String hospitalId;// 绑定医院
			private String picUrl;// 头像地址
			private String phoneNum;// 手机号码
			/**
			 * Held as an opaque string; this class does no key parsing.
			 */
			private String publicKey;// 公钥
			private String openfireUser;// 推送账号
			private String openfirePwd;// 推送密码

			public String getCredentialNum() {
				return credentialNum;
			}

			public void setCredentialNum(String credentialNum) {
				this.credentialNum = credentialNum;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getPatientID() {
				return patientID;
			}

			public void setPatientID(String patientID) {
				this.patientID = patientID;
			}

			public String getCardNum() {
				return cardNum;
			}

			public void setCardNum(String cardNum) {
				this.cardNum = cardNum;
			}

			public String getGender() {
				return gender;
			}

			public void setGender(String gender) {
				this.gender = gender;
			}

			public String getBirthday() {
				return birthday;
			}

			public void setBirthday(String birthday) {
				this.birthday = birthday;
			}

			public String getTerminalId() {
				return terminalId;
			}

			public void setTerminalId(String terminalId) {
				this.terminalId = terminalId;
			}

			public String getHospitalId() {
				return hospitalId;
			}

			public void setHospitalId(String hospitalId) {
				this.hospitalId = hospitalId;
			}

			public String getPicUrl() {
				return picUrl;
			}

			public void setPicUrl(String picUrl) {
				this.picUrl = picUrl;
			}

			public String getPhoneNum() {
				return phoneNum;
			}

			public void setPhoneNum(String phoneNum) {
				this.phoneNum = phoneNum;
			}

			public String getPublicKey() {
				return publicKey;
			}

			public void setPublicKey(String publicKey) {
				this.publicKey = publicKey;
			}

			public String getOpenfireUser() {
				return openfireUser;
			}

			public void setOpenfireUser(String openfireUser) {
				this.openfireUser = openfireUser;
			}

			public String getOpenfirePwd() {
				return openfirePwd;
			}

			public void setOpenfirePwd(String openfirePwd) {
				this.openfirePwd = openfirePwd;
			}
		}
	}
}
