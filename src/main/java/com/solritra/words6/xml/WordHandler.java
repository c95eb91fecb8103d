/*
 * SAX handler that builds Word objects. A <word> start tag begins one, each child end tag copies
 * its trimmed text into the matching field, and the </word> end tag appends the word to the list
 * getWordList returns.
 */
package com.solritra.words6.xml;

import com.solritra.words6.dao.Word;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 word.xml：每个 &lt;word&gt; 元素是一个单词，子元素名与 Word 的字段同名
 */
public class WordHandler extends DefaultHandler {
	private List<Word> wordList = new ArrayList<Word>();
	private Word word;
	private StringBuilder text = new StringBuilder();

	public List<Word> getWordList() {
		return wordList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("word".equals(qName)) {
			word = new Word();
		}
		// Clearing on every start tag leaves only the innermost element's text. For example,
		// <w_word> abandon </w_word> yields "abandon" after trim.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one element's text in several pieces, so the pieces are appended.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Elements outside a <word> are ignored, and so are unknown child names below.
		if (word == null) {
			return;
		}
		String value = text.toString().trim();
		if ("word".equals(qName)) {
			wordList.add(word);
			word = null;
		} else if ("w_id".equals(qName)) {
			word.setW_id(value);
		} else if ("w_word".equals(qName)) {
			word.setW_word(value);
		} else if ("w_soundmark".equals(qName)) {
			word.setW_soundmark(value);
		} else if ("w_mean".equals(qName)) {
			word.setW_mean(value);
		} else if ("w_pronounce".equals(qName)) {
			word.setW_pronounce(value);
		} else if ("w_example".equals(qName)) {
			word.setW_example(value);
		} else if ("w_phrase".equals(qName)) {
			word.setW_phrase(value);
		} else if ("w_homoionym".equals(qName)) {
			word.setW_homoionym(value);
		} else if ("w_vocabulary".equals(qName)) {
			word.setW_vocabulary(value);
		} else if ("w_difficulty".equals(qName)) {
			word.setW_difficulty(value);
		}
	}
}
