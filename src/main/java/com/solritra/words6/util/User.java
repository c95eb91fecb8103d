/*
 * Holds the email as static state that Login sets and other classes read.
 */
package com.solritra.words6.util;

/**
 * 当前登录用户，email 为 null 或空表示未登录
 */
public class User {
	public static String email = null;
}
