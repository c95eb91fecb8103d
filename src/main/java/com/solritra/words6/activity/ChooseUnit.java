/*
 * Lists the signed-in user's units from DBWord.getUnitList and marks the closed ones. Tapping an
 * open unit stores its number in the shared UnitTestData.unit and then starts LearnList; tapping a
 * closed one only shows a toast.
 */
package com.solritra.words6.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.solritra.words6.activity.data.UnitTestData;
import com.solritra.words6.dao.Unit;
import com.solritra.words6.db.DBWord;
import com.solritra.words6.util.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择要学习的单元，已开放的单元进入 LearnList
 */
public class ChooseUnit extends ListActivity {
	private List<Unit> unitList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		unitList = DBWord.getUnitList(this, User.email);
		// A null list becomes an empty one, so the screen still shows and item clicks still find a
		// list.
		if (unitList == null) {
			unitList = new ArrayList<Unit>();
		}
		List<String> names = new ArrayList<String>();
		for (Unit unit : unitList) {
			// For example, a closed unit "2" with unitNum "40" reads 第2单元（40个单词） 未开放.
			names.add("第" + unit.getUnit() + "单元（" + unit.getUnitNum() + "个单词）" + (unit.isOpen() ? "" : " 未开放"));
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Unit unit = unitList.get(position);
		if (unit.isOpen()) {
			// The unit string must be a decimal number. It is stored before startActivity so
			// LearnList reads the chosen unit.
			UnitTestData.unit = Integer.valueOf(unit.getUnit());
			startActivity(new Intent(this, LearnList.class));
		} else {
			Toast.makeText(this, "请先通过前面的单元", Toast.LENGTH_SHORT).show();
		}
	}
}
