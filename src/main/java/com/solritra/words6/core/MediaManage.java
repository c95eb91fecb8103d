/*
 * Plays FilePath.DOWAN/<word>.mp3 on a MediaPlayer the caller owns, and shows a toast when the
 * file is missing.
 */
package com.solritra.words6.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.solritra.words6.util.FilePath;

import java.io.File;
import java.io.IOException;

public class MediaManage {
	// 播放下载目录中单词的发音
	public static void playerVoice(Context context, MediaPlayer player, String word) {
		File file = new File(FilePath.DOWAN + word + ".mp3");
		if (!file.exists()) {
			Toast.makeText(context, "没有找到单词发音", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			// reset returns the player to idle, so it can take a new source whatever it played
			// before. prepare loads synchronously before start.
			player.reset();
			player.setDataSource(file.getPath());
			player.prepare();
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
