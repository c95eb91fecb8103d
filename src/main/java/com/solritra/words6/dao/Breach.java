/*
 * Plain holder for one UnitBreach row: its id, the unit as text and the time, filled by
 * LocalDB.getNoSubmitInfo.
 */
package com.solritra.words6.dao;

/**
 * 用户通过的单元（未提交到服务器的记录）
 */
public class Breach {
	private String b_id;
	private String v_unit;
	private String b_time;

	public String getB_id() {
		return b_id;
	}

	public void setB_id(String b_id) {
		this.b_id = b_id;
	}

	public String getV_unit() {
		return v_unit;
	}

	public void setV_unit(String v_unit) {
		this.v_unit = v_unit;
	}

	public String getB_time() {
		return b_time;
	}

	public void setB_time(String b_time) {
		this.b_time = b_time;
	}
}
