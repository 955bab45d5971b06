/*
 * Carries a patient identifier and a terminal identifier for a request about one patient; the only
 * constructor sets both, and the setters can change them later.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class IndividualBean extends BaseBean {
	private String patientID;//患者标识号
	private String terminalId;

	public String getPatientID() {
		return patientID;
	}


	public void setPatientID(String patientID) {
		this.patientID = patientID;
	}


	public String getTerminalId() {
		return terminalId;
	}


	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}


	/**
	 * Every instance starts with both ids supplied by the caller; neither is checked, so null or
	 * blank values are kept as given.
	 */
	public IndividualBean(String patientID,String terminalId){
		this.patientID = patientID;
		this.terminalId = terminalId;
	}
}
