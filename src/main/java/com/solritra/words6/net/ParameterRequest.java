/*
 * Sends GET requests to the progress server and turns each JSON answer into a Result. Both public
 * methods go through request, which builds the query string, reads the whole body and parses it.
 */
package com.solritra.words6.net;

import android.content.Context;

import com.solritra.words6.R;
import com.solritra.words6.util.Result;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 学习进度服务器的请求，地址取自字符串 server_url。应答是 {"result":true|false,"info":"..."}
 */
public class ParameterRequest {
	private Context context;

	public ParameterRequest(Context context) {
		this.context = context;
	}

	// 得到服务器端用户的学习进度
	public Result getLearnProgress(String email, String vId) {
		return request("progress", "email", email, "v_id", vId);
	}

	// 提交用户通过的单元
	public Result UnitBreach(String email, String vId, String unit, String time) {
		return request("breach", "email", email, "v_id", vId, "unit", unit, "time", time);
	}

	// params 依次是参数名和参数值；连不上或应答格式不对时 isLink() 为 false
	private Result request(String path, String... params) {
		try {
			StringBuilder url = new StringBuilder(context.getString(R.string.server_url)).append(path);
			for (int i = 0; i < params.length; i += 2) {
				// params must come as name/value pairs. Names go in as given and values are
				// URL-encoded; for example, path progress with email "a b" and vId "2" gives
				// progress?email=a+b&v_id=2 after server_url.
				url.append(i == 0 ? '?' : '&').append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
			// Connecting and reading each give up after 5 seconds. The IOException this raises
			// becomes a not-linked Result.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
			JSONObject json = new JSONObject(sb.toString());
			// A missing info field becomes an empty string. A missing result field throws
			// JSONException and so counts as no link.
			return new Result(true, json.getBoolean("result"), json.optString("info"));
		} catch (IOException | JSONException e) {
			return new Result(false, false, null);
		}
	}
}
