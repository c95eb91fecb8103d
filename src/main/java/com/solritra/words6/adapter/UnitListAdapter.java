/*
 * Shows words in two-line rows, with the word above its meaning. A word is tagged 跳过 when its
 * entry in a parallel skip list is 1.
 */
package com.solritra.words6.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solritra.words6.dao.Word;

import java.util.List;

/**
 * 单元单词列表：每行是单词和解释，跳过的单词加上标记
 */
public class UnitListAdapter extends ArrayAdapter<Word> {
	// 与单词一一对应，1 为跳过；可以为 null
	private List<Integer> skipList;

	public UnitListAdapter(Context context, List<Word> wordList, List<Integer> skipList) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, wordList);
		this.skipList = skipList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		Word word = getItem(position);
		// skipList must be at least as long as the word list. For example, flags [0, 1, 0, 0] tag
		// only row 1, and a null list tags nothing.
		boolean skip = skipList != null && skipList.get(position) == 1;
		((TextView) view.findViewById(android.R.id.text1)).setText(word.getW_word() + (skip ? "（跳过）" : ""));
		((TextView) view.findViewById(android.R.id.text2)).setText(word.getW_mean());
		return view;
	}
}
