/*
 * Declares the HTTP calls the Tencent client needs: a GET, a POST and a file POST, each taking
 * parameters and an OAuth and returning the response text, plus shutdownConnection to release the
 * connection.
 */
package com.talrilia.news.tencent;

import java.util.List;

import org.apache.http.NameValuePair;

public interface RequestAPI {

	/* GET METHOD */
	public String getResource(String apiURL, List<NameValuePair> params,
			OAuth oAuth) throws Exception;

	/* POST METHOD */
	public String postContent(String url, List<NameValuePair> params,
			OAuth oAuth) throws Exception;

	/* POST FILE */
	public String postFile(String url, List<NameValuePair> params,
			List<NameValuePair> files, OAuth oAuth) throws Exception ;

	public void shutdownConnection();
}
