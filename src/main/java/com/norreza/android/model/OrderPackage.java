package com.norreza.android.model;

import java.io.Serializable;

/**
 * The filters of the right menu handed to the home lists.
 */
public class OrderPackage implements Serializable {

	private static final long serialVersionUID = 1L;

	private OrderInfo order; // task filter, may be null
	private HomeSearchParams header; // talent filter, may be null

	public OrderInfo getOrder() {
		return order;
	}

	public void setOrder(OrderInfo order) {
		this.order = order;
	}

	public HomeSearchParams getHeader() {
		return header;
	}

	public void setHeader(HomeSearchParams header) {
		this.header = header;
	}
}
