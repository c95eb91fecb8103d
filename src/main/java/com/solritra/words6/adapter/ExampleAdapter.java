/*
 * Shows Example objects in two-line list rows, with the English sentence above the Chinese one.
 */
package com.solritra.words6.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solritra.words6.dao.Example;

import java.util.List;

/**
 * 例句列表：每行是英文和中文
 */
public class ExampleAdapter extends ArrayAdapter<Example> {

	public ExampleAdapter(Context context, List<Example> exampleList) {
		// text1 is passed because simple_list_item_2 is not itself a TextView. super.getView fills
		// text1 with toString, and getView then overwrites it.
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, exampleList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Letting ArrayAdapter inflate or recycle the row keeps convertView reuse.
		View view = super.getView(position, convertView, parent);
		Example example = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(example.getE_english());
		((TextView) view.findViewById(android.R.id.text2)).setText(example.getE_chinese());
		return view;
	}
}
