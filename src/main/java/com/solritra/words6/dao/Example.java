/*
 * Plain holder for one example sentence. Only the English and Chinese texts have getters, which
 * ExampleAdapter uses for its two lines; the id, the like and dislike counts and e_from have
 * setters only.
 */
package com.solritra.words6.dao;

/**
 * 例句
 */
public class Example {
	private String e_id;
	private String e_english;
	private String e_chinese;
	private String e_like_num;
	private String e_dislike_num;
	private String e_from;

	public void setE_id(String e_id) {
		this.e_id = e_id;
	}

	public String getE_english() {
		return e_english;
	}

	public void setE_english(String e_english) {
		this.e_english = e_english;
	}

	public String getE_chinese() {
		return e_chinese;
	}

	public void setE_chinese(String e_chinese) {
		this.e_chinese = e_chinese;
	}

	public void setE_like_num(String e_like_num) {
		this.e_like_num = e_like_num;
	}

	public void setE_dislike_num(String e_dislike_num) {
		this.e_dislike_num = e_dislike_num;
	}

	public void setE_from(String e_from) {
		this.e_from = e_from;
	}
}
