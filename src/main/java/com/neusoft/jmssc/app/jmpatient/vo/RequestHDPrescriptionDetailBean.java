/*
 * Request parameter carrying one recipeId for a prescription-detail query.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 云端处方单明细查询参数
 */
public class RequestHDPrescriptionDetailBean extends BaseBean {

	private String recipeId;

	public void setRecipeId(String recipeId) {
		this.recipeId = recipeId;
	}
}
