/*
 * Reply listing hospital charge items. Each ChargeItem carries seven strings and implements
 * Parcelable: writeToParcel writes them in a fixed order, and CREATOR's createFromParcel reads
 * them back in that same order into a new instance, so items can pass between Android components.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医院收费项目列表返回对象
 */
public class ResponseHospitalChargeItemListBean extends ResponseBaseBean {

	private ResultObj object;

	public ResultObj getObject() {
		return object;
	}

	public static class ResultObj {
		private ChargeItem[] items;

		public ChargeItem[] getItems() {
			return items;
		}
	}

	public static class ChargeItem implements Parcelable {
		private String name;//名称
		private String code;//编码
		private String drugType;//药品剂型
		private String factory;//产地
		private String unit;//单位
		private String specification;//说明
		private String price;//现价

		/**
		 * Android finds this static field by name to rebuild items from a Parcel, so it must stay
		 * public static final and keep the name CREATOR.
		 */
		public static final Parcelable.Creator<ChargeItem> CREATOR = new Parcelable.Creator<ChargeItem>() {
			@Override
			public ChargeItem createFromParcel(Parcel in) {
				ChargeItem item = new ChargeItem();
				// Reads must follow writeToParcel's order exactly; swapping name and code here
				// would load the code into name.
				item.name = in.readString();
				item.code = in.readString();
				item.drugType = in.readString();
				item.factory = in.readString();
				item.unit = in.readString();
				item.specification = in.readString();
				item.price = in.readString();
				return item;
			}

			@Override
			public ChargeItem[] newArray(int size) {
				return new ChargeItem[size];
			}
		};

		@Override
		public int describeContents() {
			// 0 means the parcel holds no file descriptors, which is true because every field is a
			// String.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
			dest.writeString(code);
			dest.writeString(drugType);
			dest.writeString(factory);
			dest.writeString(unit);
			dest.writeString(specification);
			dest.writeString(price);
		}

		public String getName() {
			return name;
		}

		public String getCode() {
			return code;
		}

		public String getDrugType() {
			return drugType;
		}

		public String getFactory() {
			return factory;
		}

		public String getUnit() {
			return unit;
		}

		public String getSpecification() {
			return specification;
		}

		public String getPrice() {
			return price;
		}
	}
}
