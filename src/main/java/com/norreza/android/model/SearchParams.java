/*
 * Holds one record of five text fields and two whole numbers, each read and written through a
 * plain getter and setter pair with no checks or conversions; being Serializable, the whole object
 * can be written and restored with Java serialization.
 */
package com.norreza.android.model;

import java.io.Serializable;

/**
 * A case of the user's shop.
 */
public class SearchParams implements Serializable {

	/**
	 * Fixed stream version; changing it makes previously serialized records unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String keyword; // case_id
	private String sortBy; // case_pic
	private String cateName; // case_type
	private String caseName; // case_name
	private String caseDesc; // case_desc
	/**
	 * Both int fields read 0 until a setter is called.
	 */
	private int rowCount; // height
	private int pageSize; // width

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getSortBy() {
		return sortBy;
	}

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public String getCaseName() {
		return caseName;
	}

	public void setCaseName(String caseName) {
		this.caseName = caseName;
	}

	public String getCaseDesc() {
		return caseDesc;
	}

	public void setCaseDesc(String caseDesc) {
		this.caseDesc = caseDesc;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
