/*
 * Immutable outcome of one request. ParameterRequest sets link to false only together with
 * result_b false and info null, so check isLink first.
 */
package com.solritra.words6.util;

/**
 * 一次服务器请求的结果
 */
public class Result {
	// 服务器是否有应答
	private boolean link;
	// 服务器是否回答成功
	private boolean result_b;
	private String info;

	public Result(boolean link, boolean result_b, String info) {
		this.link = link;
		this.result_b = result_b;
		this.info = info;
	}

	public boolean isLink() {
		return link;
	}

	public boolean isResult_b() {
		return result_b;
	}

	public String getInfo() {
		return info;
	}
}
