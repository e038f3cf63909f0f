/*
 * Static HTTP helpers that open a URL with a 30-second connect timeout and act only on an HTTP 200
 * response. getDataStream and httpPostGetData hand back the raw response stream, or null on any
 * other status or an error, and the caller must read and close that stream. download reads the
 * whole body as text, saves it through FileUtils.writeFile and returns it. The methods share no
 * state.
 */
package com.talrilia.news.util;

import android.app.Activity;

import com.talrilia.news.activity.FileUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * A class for some common functions of net
 *
 */
public class Conn extends Activity {   
	
		   public static InputStream getDataStream( String  dataurl) {  
		        URL infoUrl = null;  
		        InputStream inStream = null;  
		        try {  
		            infoUrl = new URL(dataurl);  
		           URLConnection connection = infoUrl.openConnection();  
		            connection.setConnectTimeout(30*1000);  
		  
		           // The cast assumes an http or https URL; getResponseCode is the call that sends
		           // the request and waits for the status.
		           HttpURLConnection httpConnection = (HttpURLConnection) connection;  
		            int responseCode = httpConnection.getResponseCode();  
		            if(responseCode == HttpURLConnection.HTTP_OK) {  
		               inStream = httpConnection.getInputStream();  
		            }  
		  
		       } catch (MalformedURLException e) {  
		           e.printStackTrace();  
		       } catch (IOException e) {  
		           e.printStackTrace();  
		        }  
		        // This is null when the status isn't 200 or an IOException occurred, so callers
		        // must check it before reading.
		        return inStream;  
		    } 
		   
		   
		public static String download(String urlStr, String id) {
            StringBuffer sb = new StringBuffer();
            String line = null;
            BufferedReader buffer = null;
            URL url = null;
            InputStream inStream = null;
            try {
                    url = new URL(urlStr);//获取URL
                    URLConnection connection = url.openConnection();
                    connection.setConnectTimeout(30 * 1000);

                    HttpURLConnection httpConnection = (HttpURLConnection) connection;
					int responseCode = httpConnection.getResponseCode();
					if (responseCode == HttpURLConnection.HTTP_OK) {
						inStream = httpConnection.getInputStream();
					} else {
						// This is thrown only to reach the IOException handler, so a non-200
						// status writes no file and returns an empty string.
						throw new IOException("HTTP response code " + responseCode);
					}

					buffer = new BufferedReader(
							new InputStreamReader(inStream));
					// readLine drops line terminators, so the lines are joined without separators;
					// for example "<a>\n<b>" becomes "<a><b>".
					while ((line = buffer.readLine()) != null) {
						sb.append(line);
					}

                
                // The file is named id plus ".xml" and is written only after the whole body has
                // been read.
                FileUtils.writeFile(id + ".xml", sb.toString());

            } catch (MalformedURLException e) {
            } catch (IOException e) {
                    e.printStackTrace();
            } finally {
                    if (buffer != null) {
                            try {
                                    buffer.close();
                            } catch (IOException e) {
                                    e.printStackTrace();
                            }
                    }
            }

            // The result is an empty string on a malformed URL, a non-200 status or a failure
            // before reading, and partial text if reading fails midway.
            return sb.toString();
    }
	   
	   public static InputStream httpPostGetData(String urlNews) {
               StringBuffer sb = new StringBuffer();
               URL url = null;
               InputStream inStream = null;
               try {
                       url = new URL(urlNews);//获取URL
                       URLConnection connection = url.openConnection();
                       connection.setConnectTimeout(30 * 1000);
                       // No request method is set, so the connection uses HttpURLConnection's
                       // default, GET.
                       HttpURLConnection httpConnection = (HttpURLConnection) connection;
                       int responseCode = httpConnection.getResponseCode();
                       if (responseCode == HttpURLConnection.HTTP_OK) {
                               inStream = httpConnection.getInputStream();
                       }
               } catch (MalformedURLException e) {
               } catch (Exception e) {
                       e.printStackTrace();
               }
               return inStream;

       }
	   	   
}
