/*
 * Holds five String request values. All five are set together through the only declared
 * constructor and can be changed later through setters, on top of BaseBean.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * @ClassName: RequestOutCallListBean
 * @Description: 查询外出会诊列表入参
 */
public class RequestOutCallListBean extends BaseBean {
	private String doctor_job_num;
	private String illtype_name;
	private String therapies_name;
	private String start_date;
	private String end_date;

	/**
	 * Declaring this constructor removes Java's implicit no-argument one. The class can therefore
	 * only be created with all five values, though any of them may be passed as null.
	 */
	public RequestOutCallListBean(String doctor_job_num, String illtype_name, String therapies_name, String start_date,
			String end_date) {
		// super() runs BaseBean's no-argument constructor, so that constructor must exist and be
		// accessible.
		super();
		this.doctor_job_num = doctor_job_num;
		this.illtype_name = illtype_name;
		this.therapies_name = therapies_name;
		this.start_date = start_date;
		this.end_date = end_date;
	}

	public String getDoctor_job_num() {
		return doctor_job_num;
	}

	public void setDoctor_job_num(String doctor_job_num) {
		this.doctor_job_num = doctor_job_num;
	}

	public String getIlltype_name() {
		return illtype_name;
	}

	public void setIlltype_name(String illtype_name) {
		this.illtype_name = illtype_name;
	}

	public String getTherapies_name() {
		return therapies_name;
	}

	public void setTherapies_name(String therapies_name) {
		this.therapies_name = therapies_name;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	
	
}
