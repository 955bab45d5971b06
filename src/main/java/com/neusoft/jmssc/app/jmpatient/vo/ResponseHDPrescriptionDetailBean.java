/*
 * Holds a reply whose object wraps an array of settlement records, each with cost strings and an
 * array of drug lines. Every type only stores what its setters receive and returns it unchanged.
 * ResultItem and ResultList are inner classes of the outer bean rather than of ResultObj, so
 * either can be created from any bean instance.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 类说明：查询电子处方单详情（医保）返回bean
 */
public class ResponseHDPrescriptionDetailBean extends ResponseBaseBean {
	private ResultObj object;

	public ResultObj getObject() {
		return object;
	}

	public void setObject(ResultObj object) {
		this.object = object;
	}

	public class ResultObj {
		private ResultItem[] items;

		public ResultItem[] getItems() {
			return items;
		}

		public void setItems(ResultItem[] items) {
			this.items = items;
		}

	}

	public class ResultItem {
		private String settleFlow;
		private String settleTime;
		private String branchOffice;
		/**
		 * Costs stay as strings; nothing here parses them or checks that totalCost equals pubCost
		 * plus ownCost, so a caller doing arithmetic has to parse each value itself.
		 */
		private String totalCost;
		private String pubCost;
		private String ownCost;
		private ResultList[] drugList;

		public String getSettleTime() {
			return settleTime;
		}

		public void setSettleTime(String settleTime) {
			this.settleTime = settleTime;
		}

		public String getBranchOffice() {
			return branchOffice;
		}

		public void setBranchOffice(String branchOffice) {
			this.branchOffice = branchOffice;
		}

		public String getSettleFlow() {
			return settleFlow;
		}

		public void setSettleFlow(String settleFlow) {
			this.settleFlow = settleFlow;
		}

		public String getTotalCost() {
			return totalCost;
		}

		public void setTotalCost(String totalCost) {
			this.totalCost = totalCost;
		}

		public String getPubCost() {
			return pubCost;
		}

		public void setPubCost(String pubCost) {
			this.pubCost = pubCost;
		}

		public String getOwnCost() {
			return ownCost;
		}

		public void setOwnCost(String ownCost) {
			this.ownCost = ownCost;
		}

		public ResultList[] getDrugList() {
			return drugList;
		}

		public void setDrugList(ResultList[] drugList) {
			this.drugList = drugList;
		}

		/**
		 * getList and setList read and write the same drugList field as getDrugList and
		 * setDrugList, so either setter replaces what the other stored, and both getters return
		 * the last array set.
		 */
		public ResultList[] getList() {
			return drugList;
		}

		public void setList(ResultList[] list) {
			this.drugList = list;
		}

	}

	public class ResultList {
		private String itemName;
		private String itemCount;
		private String itemFrequency;
		private String itemDays;
		private String itemUsage;

		public String getItemName() {
			return itemName;
		}

		public void setItemName(String itemName) {
			this.itemName = itemName;
		}

		public String getItemCount() {
			return itemCount;
		}

		public void setItemCount(String itemCount) {
			this.itemCount = itemCount;
		}

		public String getItemFrequency() {
			return itemFrequency;
		}

		public void setItemFrequency(String itemFrequency) {
			this.itemFrequency = itemFrequency;
		}

		public String getItemDays() {
			return itemDays;
		}

		public void setItemDays(String itemDays) {
			this.itemDays = itemDays;
		}

		public String getItemUsage() {
			return itemUsage;
		}

		public void setItemUsage(String itemUsage) {
			this.itemUsage = itemUsage;
		}

	}

}
