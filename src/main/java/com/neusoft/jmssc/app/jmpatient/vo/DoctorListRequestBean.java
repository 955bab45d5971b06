/*
 * Holds the filter for a doctor-list query: illness-type ids and therapy ids, each kept as a
 * single string. The only constructor fills both, and the setters can replace either one
 * afterwards.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

public class DoctorListRequestBean extends BaseBean {
	private String illTypeIds;//疾病类型id
	private String therapiesIds;//疗法类型id

	/**
	 * Declaring this constructor removes the implicit no-argument one, so every instance must be
	 * given both values up front, though null is accepted.
	 */
	public DoctorListRequestBean(String illTypeIds,String therapiesIds) {
		this.illTypeIds = illTypeIds;
		this.therapiesIds =therapiesIds;
	}

	public String getIllTypeIds() {
		return illTypeIds;
	}

	public void setIllTypeIds(String illTypeIds) {
		this.illTypeIds = illTypeIds;
	}

	public String getTherapiesIds() {
		return therapiesIds;
	}

	public void setTherapiesIds(String therapiesIds) {
		this.therapiesIds = therapiesIds;
	}
}
