/*
 * Despite the XML naming, these parsers read JSON comment responses whose root holds a revdata
 * object. Each public entry method records the request id, takes the first list element as an
 * XmlDataContext, and passes non-empty content to a parser. getNewsCommentCount reads the comment
 * count. praiseSuccess reads a like result and shows the server message on failure. getNewsList
 * and getHotList turn the articledata and top5articledata arrays into CommentList items. The two
 * list parsers share the same field mapping and differ only in the tag they set and in how a
 * missing array is handled.
 */
package com.talrilia.news.xmlpullhandler;

import com.talrilia.news.activity.basic.ToastBasic;
import com.talrilia.news.data.resolver.impl.XmlDataContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论数据解析
 * 
 */
public class CommentPullHandler {

	private int requestID = 0;
	
	/**
	 * revdata wraps every response; articledata holds the normal comments, top5articledata the hot
	 * ones, and commentcount the total that is read next to either array.
	 */
	private static String key1 = "revdata";
	private static String key2 = "articledata";
	private static String key3 = "top5articledata";
	private static String keyName = "commentcount";

	private String[] keyNames = {"username","content","posttime","id","userid","parentid","postip","poststr","praisecount","logo"};
	/*
	 * 获取新闻评论数
	 */
	public String getNewsCommentCount(ArrayList<?> datas, int requestID){
		this.requestID = requestID;
		XmlDataContext data = (XmlDataContext) datas.get(0);
		if(data != null && !isNull(data.getXmlContent())) {
			return parseNewsCommentCount(data.getXmlContent(), keyName, key1);
		}
		return null;
	}
	
	/**
	 * 解析点赞结果，失败时提示服务端返回的信息
	 */
	public boolean praiseSuccess(ArrayList<?> datas, int requestID){
		this.requestID = requestID;
		XmlDataContext data = (XmlDataContext) datas.get(0);
		if(data != null) {
			String content = data.getXmlContent();
			if(!isNull(content)) {
				String keyName = "revdata";
				JSONObject jObj;
				int code = 0;
				try {
					// 40 and 41 are '(' and ')'. One wrapping pair is stripped so that JSONObject
					// can parse the body, e.g. ({"revdata":{...}}) becomes {"revdata":{...}}.
					if (content != null && content.length() > 0
							&& content.charAt(0) == 40 && content.charAt(content.length() - 1) == 41) {
						content = content.substring(1, content.length() - 1);
					}
					jObj = new JSONObject(content);
					jObj = jObj.getJSONObject(keyName);
					// A missing key or non-numeric value throws, is caught below, and leaves code
					// at 0.
					code = Integer.parseInt(jObj.getString("sucess"));
					// Only 0 shows the server's msg as a toast; a negative code returns false
					// silently.
					if(code == 0) {
						String msg = jObj.getString("msg");
						ToastBasic.showToast(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only a positive code counts as success; any parse failure leaves code 0, which
				// gives false.
				return code > 0;
			}
		}
		return false;
	}
	
	/*
	 * 获取评论列表
	 */
	public ArrayList<CommentList> getNewsList(ArrayList<?> datas, int requestID){
		this.requestID = requestID;
		ArrayList<CommentList> list = null;
		XmlDataContext data = (XmlDataContext) datas.get(0);
		if(data != null && !isNull(data.getXmlContent())) {
			list = getNewNewsList(data.getXmlContent(), keyNames, key1, key2);
		}
		return list;
	}
	
	/*
	 * 获取热评列表
	 */
	public ArrayList<CommentList> getHotCommentList(ArrayList<?> datas, int requestID){
		this.requestID = requestID;
		ArrayList<CommentList> list = null;
		XmlDataContext data = (XmlDataContext) datas.get(0);
		if(data != null && !isNull(data.getXmlContent())) {
			list = getHotList(data.getXmlContent(), keyNames, key1, key3);
		}
		return list;
	}
	
	/**
	 * 解析新闻评论数
	 *
	 * @param response
	 * @param keyName
	 * @param htmlKey
	 * @return 评论数，解析失败时为null
	 */
	public String parseNewsCommentCount(String response, String keyName, String htmlKey) {
		try {
			JSONObject jsonObject = null;
			// Defaults to "0", which is returned when the object has no keys.
			String CommentCount = "0";
			if(htmlKey == null){
				jsonObject = new JSONObject(response);
			}else{
				jsonObject = new JSONObject(response).getJSONObject(htmlKey);
			}
			// The assignment runs only if the object has at least one key. A missing commentcount
			// key throws JSONException, and the method returns null.
			for (int i = 0; i < jsonObject.length(); i++) {
				if(keyName.equals("commentcount")) {
					CommentCount = jsonObject.getString(keyName);
				}
			}
			return CommentCount;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/*
	 * 解析评论列表
	 */
	public static ArrayList<CommentList> getNewNewsList(String response,String[] keyNames,String htmlKey1, String htmlKey2) {
		ArrayList<CommentList> jsonString = new ArrayList<CommentList>();
		try {
			JSONObject jo = new JSONObject(response);
			jo = jo.getJSONObject(htmlKey1);
			JSONArray jsonArray = jo.getJSONArray(htmlKey2);
			// Read once from revdata and copied into every item, so each CommentList carries the
			// total count.
			String CommentCount = jo.getString(keyName);
			// posttime is treated as epoch milliseconds and formatted in the device's default time
			// zone, e.g. 0 in UTC gives "01月01日 00:00".
			SimpleDateFormat dateFormat = new SimpleDateFormat ("MM月dd日 HH:mm"); 
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				CommentList commentList = new CommentList();
				long id = jsonObject.getLong("id");
				long praisecount = jsonObject.getLong("praisecount");
				String poststr = jsonObject.getString("poststr");
				String postip = jsonObject.getString("postip");
				String username = jsonObject.getString("username");
				long posttime = jsonObject.getLong("posttime");
				String content = jsonObject.getString("content");
				String logo = jsonObject.getString("logo");
				String userid = jsonObject.getString("userid");
				int ispraise = jsonObject.getInt("ispraise");
				long parentId = jsonObject.getLong("parentid");
				String parentusername = jsonObject.getString("parentusername");
				// With an empty username, the display name becomes the fixed label followed by
				// postip in parentheses.
				if(username == null || username.length() == 0){
					poststr = "和讯网友";
					username = poststr + "("+postip+")";
				}
				Date postDate = new Date(posttime);
				String timeStr = dateFormat.format(postDate);
				commentList.setPostTime(timeStr);
				commentList.setUserName(username);
				commentList.setCommentId(id+"");
				commentList.setPraiseCount(praisecount+"");
				commentList.setContent(content);
				commentList.setHot(false);
				commentList.setUserId(userid);
				commentList.setLogo(logo);
				// Tag 2 marks normal comments and tag 1 marks hot ones, while both set hot to
				// false.
				commentList.setTag(2);
				commentList.setIsPraise(ispraise);
				commentList.setParentId(parentId);
				commentList.setParentUserName(parentusername);
				commentList.setCommentCount(CommentCount);
				jsonString.add(commentList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}
	
	/*
	 * 解析热评列表
	 */
	public static ArrayList<CommentList> getHotList(String response,String[] keyNames,String htmlKey1, String htmlKey2) {
		ArrayList<CommentList> jsonString = new ArrayList<CommentList>();
		try {
			JSONObject jo = new JSONObject(response);
			jo = jo.getJSONObject(htmlKey1);
			JSONArray jsonArray;
			try {
				jsonArray = jo.getJSONArray(htmlKey2);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			String CommentCount = jo.getString(keyName);
			SimpleDateFormat dateFormat = new SimpleDateFormat ("MM月dd日 HH:mm"); 
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				CommentList commentList = new CommentList();
				long id = jsonObject.getLong("id");
				String userid = jsonObject.getString("userid");
				long praisecount = jsonObject.getLong("praisecount");
				String poststr = jsonObject.getString("poststr");
				String postip = jsonObject.getString("postip");
				String username = jsonObject.getString("username");
				long posttime = jsonObject.getLong("posttime");
				String content = jsonObject.getString("content");
				String logo = jsonObject.getString("logo");
				int ispraise = jsonObject.getInt("ispraise");
				long parentId = jsonObject.getLong("parentid");
				String parentusername = jsonObject.getString("parentusername");
				if(username == null || username.length() == 0){
					poststr = "和讯网友";
					username = poststr + "("+postip+")";
				}
				Date postDate = new Date(posttime);
				String timeStr = dateFormat.format(postDate);
				commentList.setPostTime(timeStr);
				commentList.setUserName(username);
				commentList.setCommentId(id+"");
				commentList.setPraiseCount(praisecount+"");
				commentList.setContent(content);
				commentList.setHot(false);
				commentList.setUserId(userid);
				commentList.setLogo(logo);
				commentList.setTag(1);
				commentList.setIsPraise(ispraise);
				commentList.setParentId(parentId);
				commentList.setParentUserName(parentusername);
				commentList.setCommentCount(CommentCount);
				jsonString.add(commentList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}
	
	/**
     * 检查字符串是否为空
     * @param str
     * @return true为空，false为非空
     */
    public static boolean isNull(String str){
    	// The literal text "null" in any case counts as empty, e.g. "NULL" gives true, as do null
    	// and "".
    	boolean falge = false;
		if (str == null)
			falge = true;
		else if (str.length() == 0)
			falge = true;
		else if ("null".equalsIgnoreCase(str))
			falge = true;
    	return falge;
    }
}
