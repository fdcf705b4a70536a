/*
 * Holds the four talent-search filter strings and compares them by value. Equals checks each field
 * pair through same, and hashCode hashes the same four fields, so equal filters give equal hashes.
 */
package com.norreza.android.model;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The talent-search filter of the right menu; null fields are not sent.
 */
public class HomeSearchParams implements Serializable {

	private static final long serialVersionUID = 1L;

	private String province; // sent as province
	private String integrityIds; // sent as integrity_ids, e.g. "1,3"
	private String order; // sent as order
	private String type; // sent as shop_type

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getIntegrityIds() {
		return integrityIds;
	}

	public void setIntegrityIds(String integrityIds) {
		this.integrityIds = integrityIds;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Instanceof is false for null, so equals(null) returns false before any field is read. An
		// instance of a subclass can still compare equal.
		if (!(o instanceof HomeSearchParams)) {
			return false;
		}
		HomeSearchParams other = (HomeSearchParams) o;
		return same(province, other.province) && same(integrityIds, other.integrityIds)
				&& same(order, other.order) && same(type, other.type);
	}

	@Override
	public int hashCode() {
		// Arrays.hashCode accepts null elements, so unset filters hash without error. The fields
		// stay mutable, so changing one after the object is used as a map key changes its hash.
		return Arrays.hashCode(new Object[]{province, integrityIds, order, type});
	}

	/**
	 * Two nulls count as equal and a null never equals a value: same(null, null) is true and
	 * same(null, "1") is false. Otherwise String.equals decides.
	 */
	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
