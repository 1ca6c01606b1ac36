/*
 * Builds one form-encoded POST for each getData call and opens a new HttpURLConnection for it. It
 * then reads the reply as XML and returns the text of the root element. No state is kept between
 * calls, and the base address is looked up again every time.
 */
package com.elrivia.core1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Calls the clinic's ASMX web service through its HTTP POST form: the parameters go form-encoded
 * to base address + service + "/" + method, and the reply's string element holds the answer.
 */
public class DataAccess {

	/** System property that holds the service's base address; it points at this machine by default. */
	public static final String BASE_ADDRESS_PROPERTY = "drappweb.base";
	public static final String DEFAULT_BASE_ADDRESS = "http://localhost:8080/";

	/**
	 * Callers get either the reply text or an exception. A non-200 status ends in an IOException,
	 * and XML that cannot be parsed makes the parser throw.
	 */
	public String getData(String service, String method, HashMap<String, String> params) throws Exception {
		StringBuilder body = new StringBuilder();
		// HashMap gives no fixed order, so the pairs appear in any order; the service reads them
		// by name.
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (body.length() > 0)
				body.append('&');
			// A null value is sent as an empty field rather than failing. For example, Reason with
			// Sugar check encodes as Reason=Sugar+check.
			String value = param.getValue() == null ? "" : param.getValue();
			body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		// Read on every call, so a test that changes the property redirects the next request.
		String base = System.getProperty(BASE_ADDRESS_PROPERTY, DEFAULT_BASE_ADDRESS);
		// The base must end in "/" because only the service and method names are joined by a
		// slash.
		HttpURLConnection connection = (HttpURLConnection) new URL(base + service + "/" + method).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// The status is checked before the body is read, so an error page never reaches the
			// parser.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + connection.getResponseCode() + " from " + method);
			InputStream in = connection.getInputStream();
			try {
				// An empty root element such as <string /> yields "", which callers must treat as
				// a reply with no answer.
				return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement().getTextContent();
			} finally {
				in.close();
			}
		} finally {
			// The connection is disconnected even when writing, the status check or parsing
			// throws.
			connection.disconnect();
		}
	}
}
