/*
 * Plain holder for one unit row. unit and unitNum are strings, and ChooseUnit parses unit as an
 * integer, so it must be numeric.
 */
package com.solritra.words6.dao;

/**
 * 单元：单元号、单词数、是否已开放
 */
public class Unit {
	private String unit;
	private String unitNum;
	private boolean open;

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUnitNum() {
		return unitNum;
	}

	public void setUnitNum(String unitNum) {
		this.unitNum = unitNum;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}
}
