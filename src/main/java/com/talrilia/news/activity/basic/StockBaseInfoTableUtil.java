/*
 * Keeps a local copy of stock base records and block records in SharedPreferences and mirrors them
 * in the static lists stockList and blockList. init loads the bundled resource table when the
 * stored version code differs or the stored table is empty, and reads block records back from
 * storage. updateStockBaseInfoFromService fetches a full stock table, then a delta whose records
 * start with 0 (delete) or 1 (add or change), and merges the delta into stockList.
 * updateBlockBaseInfoFromService merges a full block response with a sub-block response and
 * serializes the result. getBlockValueByInnercode parses that stored block text to find the block
 * holding a given inner code.
 */
package com.talrilia.news.activity.basic;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talrilia.news.R;
import com.talrilia.news.com.CommonUtils;
import com.talrilia.news.com.ResourceManagerUtils;
import com.talrilia.news.com.data.request.AllBlockDataPackage;
import com.talrilia.news.com.data.request.LocalSearchPackage;
import com.talrilia.news.data.entity.BlockData;
import com.talrilia.news.data.resolver.factory.DataResolveInterfaceFactory;
import com.talrilia.news.data.resolver.impl.DataResolveInterfaceImpl;
import com.talrilia.news.network.Network;
import com.talrilia.news.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class StockBaseInfoTableUtil {
	/**
	 * In-memory stock records, each a comma-separated string with the inner code in its second
	 * field; init and the update methods replace it with a new list.
	 */
	public  static List<String> stockList = new ArrayList<String>();
	public static List<String> blockList = new ArrayList<String>();//板块本地存储
	/**
	 * Baseline sent with the full block request whenever block timestamps are reset, so the next
	 * request starts from scratch.
	 */
	private static final long originalTimeStamp = 1377840911000L;
	@SuppressWarnings("unused")
	private LocalSearchPackage original;
	private LocalSearchPackage update;
	@SuppressWarnings("unused")
	private String originalListString;
	private String timeStamp;
	private String updateListString;
	/**
	 * Delta records left after the response header up to the first ';' is cut off.
	 */
	private String[] updateLists;
	/**
	 * Sent with the full stock request; set to a fixed value whenever the bundled table is
	 * written.
	 */
	public static long stockTimeStamp;// 行情时间戳
	/** 上一次的更新数据时时间戳 */
	public static long updateTimeStamp;
	/**
	 * Resource array holding the bundled default stock table.
	 */
	private static int stockbaseinfotableResId = R.array.stockbaseinfotable;
	/**
	 * Used both as the preferences file name and as the key of the joined stock string; the stock
	 * timestamps live in the same file.
	 */
	private static String STOCKBASEINFOKEYNAME = "StockBaseInfo_STR";//存储键名
	private static String STOCKBASEINFOKEYTIMESTAMP = "StockBaseInfo_TIMESTAMP";//行情时间戳存储键名
	private static String STOCKUPDATEINFOKEYTIMESTAMP = "StockUpdateInfo_TIMESTAMP";//个股信息时间戳键名
	
	//板块数据存储键值
	private static String BLOCKBASEINFONAME = "BlockBaseInfo_STR";//存储键名
	/**
	 * Block timestamps are stored in the BlockBaseInfo_STR file, next to the serialized block
	 * string.
	 */
	private static String BLOCKBASEINFOKRYTIMESTAMP = "BlockBaseInfo_TIMESTAMP";//板块时间戳存储键名
	private static String BLOCKUPDATEINFOKEYTIMESTAMP = "BlockUpdateInfo_TIMESTAMP";//板块更新时间戳键名
	/**
	 * Sent with the full block request and persisted after a successful block write.
	 */
	public static long blockTimeStamp;// 板块更新行情时间戳
	/** 上一次的更新数据时时间戳 */
	public static long updateBlockTimeStamp;
	
	/**
	 * 初始化操作，根据版本号判断是否需要重新写入默认基础数据
	 */
	public void init(){
		// When the recorded version code differs, the bundled table overwrites the stored one and
		// the stock timestamp is reset. Recording the version afterwards makes later starts read
		// the stored timestamp instead.
		if(Utility.VERSIONCODE != SharedPreferencesManager.readInitPreferencesFile(ResourceManagerUtils.getAppContext())){
				initLocalStockBaseInfo(getLocalStockBaseInfo());
				stockTimeStamp = 1376988400000L;
				initLocalStockTimeStamp(STOCKBASEINFOKEYTIMESTAMP,stockTimeStamp);
				SharedPreferencesManager.writeInitPreferencesFile(ResourceManagerUtils.getAppContext());
		}else{//获取sharedPreference中的时间戳信息
			stockTimeStamp = getStockTimeStamp(STOCKBASEINFOKEYTIMESTAMP);
		}
		//如果stocklist为空，说明默认表异常,则需要进行默认表从新植入一遍
		stockList = getStockBaseInfoToArrayList();
		// A null result means nothing is stored. An empty list means every stored record was
		// filtered out. Either case rewrites the bundled table.
		if(stockList == null || stockList.size() == 0 ){
			initLocalStockBaseInfo(getLocalStockBaseInfo());
			stockTimeStamp = 1376988400000L;
			initLocalStockTimeStamp(STOCKBASEINFOKEYTIMESTAMP,stockTimeStamp);
			SharedPreferencesManager.writeInitPreferencesFile(ResourceManagerUtils.getAppContext());
			stockList = getStockBaseInfoToArrayList();
		}
		// Storage is read only when the in-memory block list is empty, so a list already loaded in
		// this process is kept.
		if(CommonUtils.isEmpty(StockBaseInfoTableUtil.blockList)){
			StockBaseInfoTableUtil.blockList = getBlockBaseInfoToArrayList();
		}
		if(CommonUtils.isEmpty(StockBaseInfoTableUtil.blockList)){
			// This resets only the block timestamps and writes no block text, so the reload below
			// stays null until a block update succeeds.
			loadLocalBlockToSP();//重置板块时间戳
			StockBaseInfoTableUtil.blockList = getBlockBaseInfoToArrayList();
		}
		
	}
	/**
	 * 更新基础数据表，
	 */
	public void updateStockBaseInfoFromService(){
		//获取个股信息最新数据
		DataResolveInterfaceImpl impl = null;
		try{
			// A factory failure is swallowed; with impl null both stock requests are skipped.
			impl = (DataResolveInterfaceImpl) DataResolveInterfaceFactory.getConverterInterface();
		}catch(Exception e){
		}
		if(impl != null){
			try{
				//先请求股票基础数据
				original = (LocalSearchPackage) impl.getRequestPackage(SystemRequestCommand.getLocalSearchRequestContext(R.string.COMMAND_LOCALSEARCH_ORIGINAL,stockTimeStamp));
				Network.processPackage(original);
				originalListString = original.getStringData();
				// A non-empty, non-HTML response replaces the whole stored table as one string.
				// The stock timestamp is then written unchanged.
				if(originalListString != null && !"".equals(originalListString)){
					if(isHtmlStr(originalListString)){
						Log.v("PathAnalysis", "originalListStringoriginalListStringoriginalListStringoriginalListString..................");
						// Returning here also skips the delta phase below.
						return;
					}
					List<String> tempOriginalList = new ArrayList<String>();
					tempOriginalList.add(originalListString);
					initLocalStockBaseInfo(tempOriginalList);
					initLocalStockTimeStamp(STOCKBASEINFOKEYTIMESTAMP,stockTimeStamp);
					stockList = getStockBaseInfoToArrayList();
				}
				
			}catch(Exception e){
				
			}//后请求更新字段，根据结果的状态，进行sharedPreference中的数据进行调整
			try{
				// The delta request is keyed by the update timestamp stored in preferences, not by
				// stockTimeStamp.
				updateTimeStamp = getStockTimeStamp(STOCKUPDATEINFOKEYTIMESTAMP);
				update = (LocalSearchPackage) impl.getRequestPackage(SystemRequestCommand.getLocalSearchRequestContext(R.string.COMMAND_LAYOUT_LOCALSEARCH,updateTimeStamp));
				Network.processPackage(update);
			}catch(Exception e){}
		}
		try{
			// update is null when the factory or a request failed; the resulting exception is
			// caught here.
			updateListString = update.getStringData();
		}catch(Exception e){}
		if(updateListString != null && !"".equals(updateListString)){
			try{
				if(isHtmlStr(updateListString)){
					return;
				}
				//更新时间，保存到shared中的时间戳更新到最新的时间
				initLocalStockTimeStamp(STOCKUPDATEINFOKEYTIMESTAMP,updateTimeStamp);
				int updateListStringLength = updateListString.length();
				//去掉第一个分号之前的头部
				updateLists = updateListString.substring(updateListString.indexOf(";")+1, updateListStringLength).split(";");
				List<String> temp = Arrays.asList(updateLists);
				// The merged list becomes the new static list and is written back as one joined
				// string.
				stockList = updateLocalStockBaseInfoList(stockList,temp);
				initLocalStockBaseInfo(stockList);
			}catch(Exception e){
			}
		}
	}

	public List<String> getLocalStockBaseInfo(){
		return	ResourceManagerUtils.getStockBaseInfoToList(stockbaseinfotableResId);//在接口没有提供值的时候，需要给一个默认值
	}
	
	public void initLocalStockBaseInfo(List<String> originalList){
		saveStockBaseInfoToSharedPreferences(ResourceManagerUtils.getAppContext(),STOCKBASEINFOKEYNAME,getStockBaseInfo(originalList));
	}
	
	public void initLocalStockTimeStamp(String key,long timeStamp){
		saveStockTimeStampToSharedPreferences(ResourceManagerUtils.getAppContext(),STOCKBASEINFOKEYNAME,key,timeStamp);
	}
	
	public void updateLocalStockBaseInfo(List<String> newList){
		saveStockBaseInfoToSharedPreferences(ResourceManagerUtils.getAppContext(),STOCKBASEINFOKEYNAME,getStockBaseInfo(newList));
	}
	
	public void updateLocalStockTimeStamp(long timeStamp,long updateTime){
		saveStockTimeStampToSharedPreferences(ResourceManagerUtils.getAppContext(),STOCKBASEINFOKEYNAME,STOCKBASEINFOKEYTIMESTAMP,timeStamp);
		saveStockTimeStampToSharedPreferences(ResourceManagerUtils.getAppContext(),STOCKBASEINFOKEYNAME,STOCKUPDATEINFOKEYTIMESTAMP,updateTime);
	}
	
	/**
	 * The parameter shadows the static field; the caller assigns the result. Records to delete or
	 * change are removed by inner code, then add/change records are appended. Changed records
	 * therefore move to the end of the list.
	 */
	public List<String> updateLocalStockBaseInfoList(List<String> stockList,List<String> temp){
		List<String> tempList = new ArrayList<String>();
		List<String> addAndChaList = new ArrayList<String>();
		StringBuffer delinnercodesb = new StringBuffer();
		StringBuffer chainnercodesb = new StringBuffer();
		StringBuffer tempsb = new StringBuffer();
		putUpdateListToSB(temp,addAndChaList,delinnercodesb,chainnercodesb);
		// Both code buffers empty means the delta had no usable 0 or 1 records, so the input list
		// is returned as is.
		if(delinnercodesb.length()==0 && chainnercodesb.length()==0){
			return stockList;
		}else{
			// Each code is wrapped in commas so a lookup of ",code," matches whole codes only.
			// With delete "B" and change "A," the text is ",B,A,,". Looking up ",A," finds it,
			// while ",AB," would not match.
			tempsb.append(",");
			tempsb.append(delinnercodesb);
			tempsb.append(",");
			tempsb.append(chainnercodesb);
			tempsb.append(",");
			int currentListLength = stockList.size();
			for(int index = 0;index<currentListLength;index++){
				String currentListItem = stockList.get(index).toString();
				String curItemStr = currentListItem.substring(currentListItem.indexOf(",")+1);
				// The stored record's second field, trimmed. A record without two commas throws
				// here, and the caller's catch abandons the whole merge.
				String currentListItemInnercode = ","+curItemStr.substring(0,curItemStr.indexOf(",")).trim()+",";
				if(tempsb.toString().indexOf(currentListItemInnercode)==-1){
					tempList.add(stockList.get(index));
				}
			}
			if(addAndChaList!=null){
				tempList.addAll(addAndChaList);
			}
			stockList = tempList;
			return stockList;
		}
	}

	/**
	 * Records ending in "9" or "10" are skipped. A record starting with "1" is kept whole and its
	 * inner code noted as changed. One starting with "0" only has its inner code noted for
	 * deletion. Other records are ignored.
	 */
	private static void putUpdateListToSB(List<String> updateList, List<String> addAndChaList, StringBuffer delinnercodesb, StringBuffer chainnercodesb) {
		int updateListLength = updateList.size();
		for(int index = 0;index < updateListLength; index++){
			String tempUpdateListItem = updateList.get(index).toString().trim();
			if(tempUpdateListItem.endsWith("9") || tempUpdateListItem.endsWith("10") ){
				continue;
			}
			String updateListItem = tempUpdateListItem.substring(tempUpdateListItem.indexOf(",")+1);
			String innercode = updateListItem.substring(0,updateListItem.indexOf(","));
			if(tempUpdateListItem.startsWith("1")){
				addAndChaList.add(tempUpdateListItem);
				chainnercodesb.append(innercode);
				// The separator depends on the index rather than on what follows. For
				// ["1,A,x","0,B,y"] the results are chain "A," and delete "B". The stray comma is
				// harmless because of the comma wrapping in the caller.
				if(index!=updateListLength-1){
					chainnercodesb.append(",");
				}
			}else if(tempUpdateListItem.startsWith("0")){
				delinnercodesb.append(innercode);
				if(index!=updateListLength-1){
					delinnercodesb.append(",");
				}
			}
		}
		LogUtils.d("updatestocklist", "删除股票信息内码字符串："+delinnercodesb.toString()+"修改股票信息内码字符串:"+chainnercodesb.toString());
	}
	
	//从SharedPreference中，获取存储的基础股票数据，放到List中用于中转
	public List<String> getStockBaseInfoToArrayList(){
		List<String> tempList = null;
		String tempStockBaseInfoString = getStockBaseInfoFromSharedPreferences(ResourceManagerUtils.getAppContext(),STOCKBASEINFOKEYNAME);
		// The literal "null" is the default getStockBaseInfoFromSharedPreferences returns when the
		// key is absent.
		if(tempStockBaseInfoString == null || "".equals(tempStockBaseInfoString) || "null".equals(tempStockBaseInfoString)){
			return null;
		}
		tempList = new ArrayList<String>();
		String[] tempStockBaseInfoArray = tempStockBaseInfoString.split(";");
		for(int ii=0; ii<tempStockBaseInfoArray.length; ii++){
			String temp = tempStockBaseInfoArray[ii].trim();
			// Records flagged 0 or ending in "9"/"10" stay in the stored string but never reach
			// the returned list.
			if(temp.startsWith("0") || temp.endsWith("9") || temp.endsWith("10")){
				continue;
			}
			tempList.add(temp);
		}
		return tempList;
	}
	
	//获取存储的时间戳
	public long getStockTimeStamp(String key){
		return getStockTimeStampFromSharedPreferences(ResourceManagerUtils.getAppContext(), STOCKBASEINFOKEYNAME, key);
	}
	
	/**
	 * Returns the raw stored text, which is the string "null" when nothing was saved.
	 */
	public String isNullStockBaseInfoFromSharedPreferences(){
		return getStockBaseInfoFromSharedPreferences(ResourceManagerUtils.getAppContext(),STOCKBASEINFOKEYNAME);
	}
	
	private  String getStockBaseInfoFromSharedPreferences(Context context,String shareProName){
		SharedPreferences sp = context.getSharedPreferences(shareProName, Context.MODE_PRIVATE);//得到SharedPreferences对象
		// The default is the text "null", not a null reference; callers compare against that text.
		return sp.getString(shareProName, "null");//得到键值对象相对应的数据
	}
	
	private long getStockTimeStampFromSharedPreferences(Context context,String shareProName,String key){
		SharedPreferences sp = context.getSharedPreferences(shareProName, Context.MODE_PRIVATE);;
		// A missing timestamp reads as 0.
		return sp.getLong(key, 0);
	}
	
	private void saveStockTimeStampToSharedPreferences(Context context,String shareProName,String key,long timeStamp){
		SharedPreferences sp = context.getSharedPreferences(shareProName, Context.MODE_PRIVATE);//得到SharedPreferences
		// commit writes synchronously, so the value is on disk before the next request uses it.
		sp.edit().putLong(key, timeStamp).commit();
	}
	private void saveStockBaseInfoToSharedPreferences(Context context,String shareProName,String saveContent){
		SharedPreferences sp = context.getSharedPreferences(shareProName, Context.MODE_PRIVATE);//得到SharedPreferences
		sp.edit().putString(shareProName, saveContent).commit();
	}
	
	private void saveStockBaseInfoToSharedPreferences(Context context,String shareProName,String saveContent,String timeStampName,String timeStamp){
		SharedPreferences sp = context.getSharedPreferences(shareProName, Context.MODE_PRIVATE);//得到SharedPreferences
		// Stores the content and a timestamp as text in a single commit.
		sp.edit().putString(shareProName, saveContent).putString(timeStampName, timeStamp).commit();
	}
	/**
	 * 把列表中的非空元素用分号拼接成字符串，列表为空时返回null
	 */
	private String getStockBaseInfo(List<String> newlList) {
		StringBuffer sb = new StringBuffer();
		// An empty list returns null, which the save methods pass straight to putString.
		int originalListSize = newlList.size();
		String elementStr = null;
		if(originalListSize>0){
			for(int index = 0; index < originalListSize; index++){
				elementStr = newlList.get(index).toString();
				if(!"".equals(elementStr)){
					sb.append(elementStr);
					// The separator is chosen by index, so an empty last element leaves a trailing
					// ';'. For example ["a","b",""] gives "a;b;", and split(";") later drops the
					// empty tail.
					if(index != originalListSize-1){
						sb.append(";");
					}
				}
			}
			return sb.toString();
		}else{
			return null;
		}
	}

	/**
	 * 判断返回内容是否为html页面
	 */
	public boolean isHtmlStr(String str){
		// True when the text holds both '<' and "html" anywhere, or holds ".txt". Callers then
		// stop instead of storing the response.
		if(str.startsWith("<")&&str.indexOf("html") != -1){
			return true;
		}else if (str.indexOf("<")!= -1&&str.indexOf("html")!= -1){
			return true;
		}else if (str.indexOf(".txt") != -1){
			return true;
		}else{
		return false;	
		}
	}
	//从SharedPreference中，获取存储的板块数据，放到List中用于中转
	private List<String> getBlockBaseInfoToArrayList(){
		List<String> tempList = null;
		try
		{
			String tempStockBaseInfoString = getStockBaseInfoFromSharedPreferences(ResourceManagerUtils.getAppContext(),BLOCKBASEINFONAME);
			// Returns null when no block text is stored, and also after any exception or
			// out-of-memory error below.
			if(tempStockBaseInfoString == null || "".equals(tempStockBaseInfoString) || "null".equals(tempStockBaseInfoString)){
				return null;
			}
			// Splits the stored string on ';'.
			// Arrays.asList returns a fixed-size list, so add and remove on blockList throw
			// UnsupportedOperationException.
			String [] blockPair = tempStockBaseInfoString.split(";");
			tempList = Arrays.asList(blockPair);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch(OutOfMemoryError err){
			err.printStackTrace();
		}
		return tempList;
	}
	
	/**
	 * 根据个股内码，获取板块数据
	 * @param innerCode	个股内码
	 * @return
	 */
	public static String getBlockValueByInnercode(String innerCode){
		// Returns null when the list is empty or no block contains the code. Otherwise it returns
		// the block name and field 4 joined by ';'.
		String s=null;
		if(blockList==null||blockList.size()==0){
			return s;
		}
		try
		{
			int s1= blockList.size();
			for(int i=0;i<s1;i++){
				// Each stored record is wrapped in brackets and parsed as a JSON array in the
				// order written by writeInSp: status, id, name, blockno, index_id, then the
				// securities pairs. For the sample record below with innerCode "101000", the
				// result is "联通精点;26".
				String blockData = "["+blockList.get(i)+"]";
				JSONArray jsonArray = new JSONArray(blockData);
				//如果集合长度低于6，服务器返回数据格式异常
				if(jsonArray.length() < 6){
					continue;
				}//[10,8569,"联通精点",54548000,26,[["101000","0"]]]
				String blockId = String.valueOf(jsonArray.get(3));
				if(blockId == null || blockId.length() == 0){
					continue;
				}
				// Only records whose blockno (field 3) starts with "54" are searched.
				if(!blockId.startsWith("54")){//获取板块Id
					continue;
				}
				 JSONArray array= jsonArray.optJSONArray(5);
				if(array==null){
					continue;
				}
				int l=array.length();
				for(int j=0;j<l;j++){
				JSONArray pair = array.optJSONArray(j);
				String code=pair==null?null:String.valueOf(pair.get(0));
				if(code==null||""==code){
					continue;
				}
				// The first matching pair ends the search, so a code listed in several blocks
				// yields the earliest block.
				if(innerCode.equals(code)&&blockId.startsWith("54")){
				s = jsonArray.getString(2)+";"+jsonArray.get(4);

				return s;
				}
			}
		}
		} catch (Exception e){
			// A parse error stops the scan of all remaining records, and null is returned.
			e.printStackTrace();
		}
		return s;
	}
	
	
	private void loadLocalBlockToSP()
	{
		// Resets both block timestamps in memory and in preferences without touching the stored
		// block text.
		blockTimeStamp = StockBaseInfoTableUtil.originalTimeStamp;
		updateBlockTimeStamp = 0;
		initLocalBlockTimeStamp(BLOCKBASEINFOKRYTIMESTAMP,StockBaseInfoTableUtil.originalTimeStamp);
		initLocalBlockTimeStamp(BLOCKUPDATEINFOKEYTIMESTAMP,updateBlockTimeStamp);
	}
	
	private void initLocalBlockTimeStamp(String key,long timeStamp){
		saveBlockTimeStampToSharedPreferences(ResourceManagerUtils.getAppContext(),BLOCKBASEINFONAME,key,timeStamp);
	}
	
	private void saveBlockTimeStampToSharedPreferences(Context context,String shareProName,String key,long timeStamp){
		SharedPreferences sp = context.getSharedPreferences(shareProName, Context.MODE_PRIVATE);//得到SharedPreferences
		sp.edit().putLong(key, timeStamp).commit();
	}
	
	/**
	 * 从服务器获取板块数据
	 * @param context
	 */
	public void updateBlockBaseInfoFromService(Context context){
		LogUtils.d("updateStock", "updateBlockBaseInfoFromService");
		ArrayList<BlockData> blockDatas = null;
		ArrayList<BlockData> subBlockDatas = null;
		try{
			// The full request uses blockTimeStamp. getBlockDataList already returns null on most
			// failures, so this catch resets timestamps only for exceptions that still reach it.
			blockDatas = getBlockDataList(context,R.string.COMMAND_ALL_BLOCK);
		}catch(Exception e){
			//如果出现异常，初始化时间戳，下次重新下载全部数据
			StockBaseInfoTableUtil.blockTimeStamp = StockBaseInfoTableUtil.originalTimeStamp;
			StockBaseInfoTableUtil.updateBlockTimeStamp = 0;
			initLocalBlockTimeStamp(BLOCKBASEINFOKRYTIMESTAMP,StockBaseInfoTableUtil.originalTimeStamp);
			initLocalBlockTimeStamp(BLOCKUPDATEINFOKEYTIMESTAMP,StockBaseInfoTableUtil.updateBlockTimeStamp);
			e.printStackTrace();
		}
		try{
			// The sub-block request uses updateBlockTimeStamp.
			subBlockDatas = getBlockDataList(context,R.string.COMMAND_SUB_BLOCK);
		}catch(Exception e){
			StockBaseInfoTableUtil.updateBlockTimeStamp = 0;
			initLocalBlockTimeStamp(BLOCKUPDATEINFOKEYTIMESTAMP,StockBaseInfoTableUtil.updateBlockTimeStamp);
			e.printStackTrace();
		}
		if(subBlockDatas != null){
			int s1 = subBlockDatas.size();
			for(int i=0;i<s1;i++){
				try{
					BlockData subBlockData = subBlockDatas.get(i);
					if(subBlockData == null){
						continue;
					}
					String subBlockNo = subBlockData.getBlockno();
					if(blockDatas == null  || subBlockNo == null){
						continue;
					}
					int s2 = blockDatas.size();
					if(s2 == 0){
						continue;
					}else{
						boolean flag = false;
						// Sub blocks are matched to full blocks by blockno. A match with
						// securities appends them to that block. A sub block with no match is
						// appended as a new block.
						for(int j=0;j<s2;j++){
							BlockData data = blockDatas.get(j);
							if(data.getBlockno() == null){
								continue;
							}
							if(subBlockNo.equals(data.getBlockno())){
								//如果返回的数据一样，则将更新（subBlockDatas）的值加入总的blockDatas
								flag = true;
								ArrayList<BlockData.Arr_security> sub_arr_securities = subBlockData.getArr_securities();
								if(sub_arr_securities == null || sub_arr_securities.size() == 0){
									// Inside the inner loop this keeps scanning. Because flag is
									// already true, the sub block will not be added as new.
									continue;
								}else{
									data.getArr_securities().addAll(sub_arr_securities);
									break;
								}
							}
						}
						if(!flag){
							blockDatas.add(subBlockData);	
						}
					}
				}catch(Exception e){
					//如果出现异常，初始化时间戳，下次重新下载全部数据
					StockBaseInfoTableUtil.blockTimeStamp = 1377840911000L;
					StockBaseInfoTableUtil.updateBlockTimeStamp = 0;
					initLocalBlockTimeStamp(BLOCKBASEINFOKRYTIMESTAMP,StockBaseInfoTableUtil.blockTimeStamp);
					initLocalBlockTimeStamp(BLOCKUPDATEINFOKEYTIMESTAMP,StockBaseInfoTableUtil.updateBlockTimeStamp);
				}
			}
			if(!CommonUtils.isEmpty(blockDatas)){
				// Block text is written and reloaded before the timestamps are persisted from the
				// static fields. An empty result leaves storage and timestamps untouched.
				writeInSp(blockDatas);
				blockList = getBlockBaseInfoToArrayList();
				initLocalBlockTimeStamp(BLOCKBASEINFOKRYTIMESTAMP,StockBaseInfoTableUtil.blockTimeStamp);
				initLocalBlockTimeStamp(BLOCKUPDATEINFOKEYTIMESTAMP,StockBaseInfoTableUtil.updateBlockTimeStamp);
			}
		}else{
			if(!CommonUtils.isEmpty(blockDatas)){
				writeInSp(blockDatas);
				blockList = getBlockBaseInfoToArrayList();
				initLocalBlockTimeStamp(BLOCKBASEINFOKRYTIMESTAMP,StockBaseInfoTableUtil.blockTimeStamp);
				initLocalBlockTimeStamp(BLOCKUPDATEINFOKEYTIMESTAMP,StockBaseInfoTableUtil.updateBlockTimeStamp);
			}
		}
		System.gc();
	}
	
	/**
	 * The tag selects the request and its timestamp. Any other tag leaves the package null for
	 * getData. Every exception or out-of-memory error yields null.
	 */
	private ArrayList<BlockData> getBlockDataList(Context activity,int tag){
		ArrayList<BlockData> data=null;
		try
		{
			DataResolveInterfaceImpl impl = (DataResolveInterfaceImpl) DataResolveInterfaceFactory.getConverterInterface();
			AllBlockDataPackage BlockDataPackage = null;
			if(tag == R.string.COMMAND_ALL_BLOCK){
				BlockDataPackage = (AllBlockDataPackage) impl.getRequestPackage(SystemRequestCommand.getLocalSearchRequestContext(R.string.COMMAND_ALL_BLOCK,blockTimeStamp));
				Network.processPackage(BlockDataPackage);
			}else if(tag == R.string.COMMAND_SUB_BLOCK){
				BlockDataPackage = (AllBlockDataPackage) impl.getRequestPackage(SystemRequestCommand.getLocalSearchRequestContext(R.string.COMMAND_SUB_BLOCK,updateBlockTimeStamp));
				Network.processPackage(BlockDataPackage);
			}
			data = (ArrayList<BlockData>) impl.getData(BlockDataPackage);
			return data;
		}
		catch (Exception e){
			e.printStackTrace();
			return data;
		}
		catch(OutOfMemoryError err){
			err.printStackTrace();
			return data;
		}
	}
	
	private void writeInSp(ArrayList<BlockData> blockDatas){
		int size = blockDatas.size();
		StringBuilder tempString = new StringBuilder();
		BlockData value;
		ArrayList<BlockData.Arr_security> arr_securities;
		BlockData.Arr_security arr_security;
		try{
			for(int i=0;i<size;i++){
				value = blockDatas.get(i);
				if(value == null){
					continue;
				}
				// Writes one record as "status,blockid,name,blockno,index_id,". The securities
				// follow, e.g. "[[a,0],[b,1]];" for two entries, or "[ , ];" when there are none.
				tempString.append(value.getStatus()).append(",").append(value.getBlockid()).append(",")
				.append(value.getBlockname()).append(",").append(value.getBlockno()).append(",")
				.append(value.getIndex_id()).append(",");
				arr_securities = value.getArr_securities();
				int s = arr_securities == null ? 0 : arr_securities.size();
				if(arr_securities== null||s == 0){
					tempString.append("[ , ];");
					continue;
				}else{
					for(int n = 0; n< s ;n++){
						 arr_security = arr_securities.get(n);
						 if(arr_security == null){
							continue;
						}
						// A single security both opens and closes the list. Otherwise the first
						// opens it, the last closes it, and the middle ones are comma-joined.
						if(s == 1){
							tempString.append("[[").append(arr_security.getSecuid()).append(",").append(arr_security.getStatus()).append("]];");
						}else if(n==0){
							tempString.append("[[").append(arr_security.getSecuid()).append(",").append(arr_security.getStatus()).append("],");
						}else if(n== s-1){
							tempString.append("[").append(arr_security.getSecuid()).append(",").append(arr_security.getStatus()).append("]];");
						}else{
							tempString.append("[").append(arr_security.getSecuid()).append(",").append(arr_security.getStatus()).append("],");
						 }
					}
				}
			}
			// Drops the final ';'. If every block was null, the text is empty, substring throws,
			// and the catch resets both timestamps.
			String writeValues = tempString.substring(0, tempString.length()-1);
			saveBlockBaseInfoToSharedPreferences(ResourceManagerUtils.getAppContext(),BLOCKBASEINFONAME,writeValues);
		}catch(Exception e){
			StockBaseInfoTableUtil.blockTimeStamp = StockBaseInfoTableUtil.originalTimeStamp;
			StockBaseInfoTableUtil.updateBlockTimeStamp = 0;
			initLocalBlockTimeStamp(BLOCKBASEINFOKRYTIMESTAMP,StockBaseInfoTableUtil.originalTimeStamp);
			initLocalBlockTimeStamp(BLOCKUPDATEINFOKEYTIMESTAMP,StockBaseInfoTableUtil.updateBlockTimeStamp);
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			LogUtils.e("内存溢出", e.toString());
		}
		System.gc();
	}
	
	private void saveBlockBaseInfoToSharedPreferences(Context context,String shareProName,String saveContent){
		SharedPreferences sp = context.getSharedPreferences(shareProName, Context.MODE_PRIVATE);//得到SharedPreferences对象
		// Uses the same file and key that getBlockBaseInfoToArrayList reads, replacing the
		// previous block text entirely.
		sp.edit().putString(shareProName, saveContent).commit();//存入数据
	}
}
