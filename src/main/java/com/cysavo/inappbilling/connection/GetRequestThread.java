package com.cysavo.inappbilling.connection;

import com.cysavo.inappbilling.Settings.Language;
import com.cysavo.inappbilling.genericdialogs.WaitingDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * One GET request to the billing server, run on the thread that ConnectionManager starts. The
 * answer, or '#' and the failure, goes to the retriever once the spinner is cancelled.
 */
public class GetRequestThread {
	
	private HttpURLConnection connection;
	
	public void StartTask(String mainSite, String urlRequest, List<NameValuePair> values, MessageRetrievedListener retriever)
	{
		String answer;
		HttpURLConnection connection = null;
		try {
			StringBuffer query = new StringBuffer();
			for (NameValuePair pair : values) {
				if (query.length() > 0)
					query.append('&');
				query.append(URLEncoder.encode(pair.getName(), "UTF-8") + "=" + URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			
			connection = (HttpURLConnection) new URL(mainSite + urlRequest + query).openConnection();
			this.connection = connection;
			connection.setRequestMethod("GET");
			connection.setUseCaches(false);
			connection.setDoInput(true);
			
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int read; (read = in.read(buffer)) != -1;)
				body.write(buffer, 0, read);
			answer = body.toString("UTF-8");
		} catch (Exception e) {
			answer = "#" + Language.error_unknow + e.getMessage();
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		
		WaitingDialog.Cancel(false);
		retriever.MessageReceived(answer);
	}
	
	/**
	 * Drops the open connection, so a request that waits for its answer fails at once.
	 */
	public void Shutdown()
	{
		if (connection != null)
			connection.disconnect();
	}
}
