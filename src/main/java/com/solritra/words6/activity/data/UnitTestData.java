/*
 * Holds the unit number ChooseUnit picks, as static shared state.
 */
package com.solritra.words6.activity.data;

public class UnitTestData {
	// 当前学习的单元，从1开始
	public static int unit = 1;
}
