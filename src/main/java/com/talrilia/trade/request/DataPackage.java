/*
 * Frames a request for the trade protocol and decodes its reply. On the way out, pack calls
 * splitRequestStr, which builds the JSON business string from a shared head plus a subclass body.
 * It signs that string with SHA-1 together with the header fields, encrypts it into buffer with
 * RSA for request 1000 or RC4 otherwise, and returns the plain header written ahead of it. On the
 * way in, unPack reads the whole stream and parseResponse separates the length-prefixed header
 * from the business bytes. parseCommon stores the header fields that parseBusiness then uses to
 * decrypt and verify the reply before passing it to jsonBuiness, whose results are read through
 * getRes_code, getRes_msg and getBussessBodyStr.
 */
package com.talrilia.trade.request;

import com.talrilia.trade.util.CommonUtils;
import com.talrilia.trade.util.LogUtils;
import com.talrilia.trade.util.TradeUtility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.zip.GZIPInputStream;

import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.engines.RC4Engine;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DataPackage {
	public static final String REQUEST_GET = "GET";
	public static final String REQUEST_POST = "POST";
	
	/**
	 * Static, so one value is shared by every request and sent as rs_max_count in each head;
	 * rs_index belongs to each instance and starts at 1.
	 */
	public static int rs_max_count=20;
	private int rs_index=1;
	public byte[] buffer;
	public int len;
	private int requestLen;
	private int businessLen;
	protected int requestID;
	private boolean isGetSizeRequest;
	
	/**
	 * getRequestMethod runs here before subclass fields are initialised, so overrides must return
	 * a constant. The crypto objects are created only when it returns the REQUEST_POST reference
	 * itself, because == compares identity. The RSA key takes its modulus from
	 * TradeUtility.MER_KEY parsed as hex, uses public exponent 65537, and is initialised for
	 * encryption.
	 */
	public DataPackage(int requestID){
		this.requestID=requestID;
		if(getRequestMethod()==REQUEST_POST){
			m_digestSHA1=new SHA1Digest();
			BigInteger mod=new BigInteger(TradeUtility.MER_KEY,16);
			BigInteger pubExp=new BigInteger("65537",10);
			m_rsaEngine=new RSAEngine();
			RSAKeyParameters pubParameters=new RSAKeyParameters(false, mod, pubExp);
			m_rsaEngine.init(true,pubParameters);
			m_engRC4=new RC4Engine();
		}
	}
	
	
	public int getRequestID() {
		return requestID;
	}
	/**
	 * 获得请求方式是get或者post方式
	 * @return
	 */
	public abstract Object getRequestMethod();
	/**
	 * 加密算法
	 */
	protected SHA1Digest m_digestSHA1;
	
	protected AsymmetricBlockCipher m_rsaEngine;
	
	private RC4Engine m_engRC4; 

	/**
	 * 请求打包
	 * @param outStream
	 * @throws Exception
	 */
	public void pack(DataOutputStream outStream)throws Exception{
		// splitRequestStr also fills buffer, so it must run before buffer is written below.
		String str=splitRequestStr();
		// The 5 extra characters are the 4-digit length prefix and its "|", so the length counts
		// the whole header; a 120-character string gives "0125|".
		int comm_len=str.length()+5;
		String comm_len_Str=transformIntToStr(comm_len)+"|";
		LogUtils.d("TalriliaTrade", comm_len_Str+str);
		writeStr(outStream, comm_len_Str, comm_len_Str.length());
		writeStr(outStream, str,str.length());
		outStream.write(buffer);
	}
	
	public void unPack(InputStream inStream)throws Exception{
		byte[] des_buffer=null;
		ByteArrayOutputStream resultStream = null;
		try {
			resultStream = new ByteArrayOutputStream();
			byte[] buff = new byte[100];
			// Reading stops when read returns 0 or -1, so the reply must be the whole remaining
			// stream. A read error leaves des_buffer null, and that case is rejected below along
			// with an empty result.
			while (true) {
				int rc = inStream.read(buff, 0, 100);
				if (rc <= 0) {
					break;
				}
				resultStream.write(buff, 0, rc);
			}
			des_buffer= resultStream.toByteArray();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (resultStream != null) {
				try {
					resultStream.close();
				} catch (Exception ex) {
				}
			}
		}
		if(des_buffer==null||des_buffer.length==0){
			throw new Exception("返回的数据为空");
		}
		parseResponse(des_buffer);
	}
	/**
	 * 解析返回的报文
	 * @param response
	 * @throws Exception
	 */
	private void parseResponse(byte[] response)throws Exception{
		int total_len=response.length;
		//通讯层长度
		byte[] comm_lent_byte=new byte[4];
		// The first 4 bytes are the decimal length of the whole communication header, those 4
		// bytes included. For example, a 300-byte reply starting with "0080" yields an 80-byte
		// header and 220 business bytes.
		System.arraycopy(response, 0, comm_lent_byte, 0, comm_lent_byte.length);
		String comm_lent_str=new String(comm_lent_byte);
		int comm_lent=Integer.parseInt(comm_lent_str);
		byte[] comm_byte=new byte[comm_lent];
		byte[] buss_byte=new byte[total_len-comm_lent];
		//通讯整个内容
		System.arraycopy(response, 0, comm_byte, 0, comm_byte.length);
		//业务层内容
		System.arraycopy(response, comm_byte.length, buss_byte, 0, buss_byte.length);
		String commonStr=new String(comm_byte);
		parseCommon(commonStr);
		parseBusiness(buss_byte);
	}
	private String res_com_len;
	private String res_bus_len;
	private String res_sha1_str;
	private String res_pack_type;
	private int res_dat_type;
	private String res_session;
	private String res_pack_index;
	/**
	 * 解析通讯层
	 * @param commonStr
	 */
	private void parseCommon(String commonStr)throws Exception{
		if(!CommonUtils.isNull(commonStr)){
			LogUtils.d("TalriliaTrade", "应答通讯层="+commonStr);
			// split drops trailing empty fields, so at least 7 fields must remain. Index 2 holds
			// the hex SHA-1 digest and index 4 the data type that decides how the business bytes
			// are decrypted.
			String array[]=commonStr.split("\\|");
			if(array==null||array.length<7){
				throw new Exception("返回的通讯层字段错误");
			}
			res_com_len=array[0];
			res_bus_len=array[1];
			res_sha1_str=array[2];
			res_pack_type=array[3];
			res_dat_type=Integer.parseInt(array[4]);
			res_session=array[5];
			// Only the reply to request 1000 updates the shared session, which splitSha1CommonStr
			// then includes in every later request.
			if(requestID==1000){
				TradeUtility.session=res_session;
			}
			res_pack_index=array[6];
		}
	}
	/**
	 * 解析业务层
	 * @param input
	 */
	private void parseBusiness(byte[]input)throws Exception{
		if(input==null){
			LogUtils.d("TalriliaTrade", "-------------返回数据的业务层数据为空-------------");
			throw new Exception("返数据的业务层数据为空");
		}
		String result_str=null;
		// Data type 1 is plain text, 2 is RC4-encrypted, and 3 is RC4-encrypted gzip data. Any
		// other value leaves result_str null and fails the empty check below.
		if(1==res_dat_type){
			result_str=new String(input);
		}else if(2==res_dat_type){
			byte[] out=rc4process(input);
			if(out!=null){
				result_str=new String(out);
			}
		}else if(3==res_dat_type){
			byte[] out=rc4process(input);
			out=gzipByte(out);
			if(out!=null){
				result_str=new String(out);
			}
		}
		if(CommonUtils.isNull(result_str)){
			LogUtils.d("TalriliaTrade", "-------------解析业务层数据为空-------------");
			throw new Exception("解析业务层数据为空");
		}
		// The digest is checked against the decoded text, so decryption must come first.
		boolean b=checkBySha1(result_str);
		if(!b){
			LogUtils.d("TalriliaTrade", "-------------应答数据的摘要不正确-------------");
			throw new Exception("返回数据的摘要不正确");
		}
		jsonBuiness(result_str);
	}
	/**
	 * gzip解压
	 * @param input
	 * @return
	 */
	private byte[]gzipByte(byte[]input){
		if (input == null) {
			return null;
		}else{
			// On an IOException the stack trace is printed and the bytes inflated so far are
			// returned instead of null.
			ByteArrayInputStream byteInStream = new ByteArrayInputStream(input);

			ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
			GZIPInputStream gzipIn = null;
			try {
				gzipIn = new GZIPInputStream(byteInStream, input.length);

				byte[] buffer = new byte[1024];
				int size = 0;
				while ((size = gzipIn.read(buffer, 0, buffer.length)) != -1) {
					byteOutStream.write(buffer, 0, size);
				}
			} catch (IOException e) {
				
				e.printStackTrace();
			} finally {
				if (gzipIn != null) {
					try {
						gzipIn.close();
					} catch (IOException e) {
					}
				}
				if (byteOutStream != null) {
					try {
						byteOutStream.close();
					} catch (IOException e) {
					}
				}
				if (byteInStream != null) {
					try {
						byteInStream.close();
					} catch (IOException e) {
					}
				}
			}

			return byteOutStream.toByteArray();
		}
	
	}
	/**
	 * rc4算法
	 * @param input
	 * @return
	 */
	private byte[] rc4process(byte[]input){
		byte[]resBuffer=null;
		if(input==null){
			return resBuffer;
		}
		int len=input.length;
		resBuffer= new byte[len];
		// Re-keying on every call restarts the RC4 keystream from TradeUtility.m_bClientKey, so
		// each message is processed on its own. Because RC4 XORs data with a keystream, this one
		// method both encrypts requests and decrypts replies. A null input returns null.
		m_engRC4.init(false,new KeyParameter(TradeUtility.m_bClientKey));
		m_engRC4.processBytes(input,0,len,resBuffer,0);
		return resBuffer;
	}
	/**
	 * 协议返回的业务字段的解析
	 */
	private String res_code;
	private String res_msg;
	private String bussess_body_str;
	private String responseStr;
	
	private void jsonBuiness(String result_str)throws Exception{
		try {
			
			JSONObject jot=new JSONObject(result_str);
			res_code=jot.getString("code");
			res_msg=jot.getString("msg");
			// A code other than "0000" is only logged, not thrown, so callers must check
			// getRes_code. A missing code, msg or cmd raises JSONException, which is rewrapped
			// below.
			if(!"0000".equals(res_code)){
				LogUtils.d("TalriliaTrade", "功能号="+requestID+",错误码="+res_code+"; 错误提示="+res_msg);
			}else{
				String cmd=jot.getString("cmd");
				// On success, the reply's cmd must equal this request ID as text, for example
				// "1000". rs is optional and stays null when absent.
				if(!String.valueOf(requestID).equals(cmd)){
					LogUtils.d("TalriliaTrade", "------------------应答的协议功能号错误。-------");
					throw new Exception("应答的协议功能号错误。");
				}
				bussess_body_str=jot.optString("rs", null);
				LogUtils.d("TalriliaTrade", "应答码="+res_code+";"+bussess_body_str);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new Exception("返回数据的业务层解析错误");
		}
		
	} 
	/**
	 * 校验摘要
	 * @throws Exception
	 */
	private boolean checkBySha1(String businessStr)throws Exception{
		boolean b=false;
		// An empty digest field makes the check return false.
		if(!CommonUtils.isNull(res_sha1_str)){
			byte[]res_sha1_byte=Hex.decode(res_sha1_str);
			StringBuffer sb=new StringBuffer();
			// The expected digest covers the header fields at indexes 3 to 6 (pack type, data
			// type, session, pack index), each followed by "|", then the business text. The string
			// is encoded with the platform default charset.
			sb.append(res_pack_type).append("|");
			sb.append(res_dat_type).append("|");
			sb.append(res_session).append("|");
			sb.append(res_pack_index).append("|");
			sb.append(businessStr);
			byte[] resBuf = new byte[m_digestSHA1.getDigestSize()];
			byte[] input=sb.toString().getBytes();
			byte[] input_rt=input;
	        m_digestSHA1.update(input_rt, 0, input_rt.length);
	        // doFinal also resets the shared digest, so the same instance can be reused by
	        // splitRequestStr and by later checks.
	        m_digestSHA1.doFinal(resBuf, 0);
	        StringBuffer hexSb = new StringBuffer();
            for (int i = 0; i < resBuf.length; i++) {
                String Integer_HEXString = Integer.toHexString(resBuf[i] & 0xff);
                if (Integer_HEXString.length()==1) {
                	Integer_HEXString = '0' + Integer_HEXString;
                }
                hexSb.append(Integer_HEXString);
            }
            // The decoded received digest must match the computed 20 bytes both in length and in
            // every byte.
            if(resBuf.length==res_sha1_byte.length){
            	b=true;
            	for(int i=0;i<resBuf.length;i++){
            		if(resBuf[i]!=res_sha1_byte[i]){
            			b=false;
            			break;
            		}
            	}
            }
		}
		return b;
	}
	
	/**
	 * 拼接摘要公共字段
	 * @return
	 */
	public String splitSha1CommonStr(){
		StringBuffer sb=new StringBuffer();
		// Writes eight fields, each ended by "|", so the string ends with a separator. The same
		// text is hashed together with the business string and also sent as the tail of the
		// header.
		sb.append(TradeUtility.tp_ver).append("|");
		sb.append(getRequestType()).append("|");
		sb.append(TradeUtility.encrypt_type).append("|");
		sb.append(TradeUtility.sec_code).append("|");
		sb.append(TradeUtility.branch_no).append("|");
		sb.append(TradeUtility.channel).append("|");
		sb.append(TradeUtility.session).append("|");
		sb.append(TradeUtility.getSeq_num()).append("|");
		return sb.toString();
	}
	/**
	 * 拼接协议请求字段的请求体
	 * @return
	 */
	public String splitRequestStr()throws Exception{
		String businessStr=splitBusinessStr();
		
		String sha1RequestStr=splitSha1CommonStr();
		String sha1Str=sha1RequestStr+businessStr;
		byte[] resBuf = new byte[m_digestSHA1.getDigestSize()];
		// toByteArray keeps one byte per character, so any character above 0xFF loses its high
		// bits in the digest input.
		byte[] input=toByteArray(sha1Str);
        m_digestSHA1.update(input, 0, input.length);
        m_digestSHA1.doFinal(resBuf, 0);
        String sha1=new String(Hex.encode(resBuf));
        requestLen=sha1RequestStr.length()+sha1.length()+1;
        byte[] bIn=businessStr.getBytes();
        byte[]resBuffer = null;
        if(getRequestType()==1){//rsa加密
	        int outBlockSize=m_rsaEngine.getOutputBlockSize();
	    	//原始数据分段起始位置
	    	int encodeLen=0;
	    	//记录加密总长度
	    	int sumDataLen=0;
	    	// The input is cut into 117-byte pieces, and each is encrypted into an outBlockSize
	    	// slot. For example, 300 bytes give blockCount (300+116)/117 = 3: two full pieces in
	    	// the loop and a final 66-byte piece, so resBuffer is 3 × outBlockSize. An empty input
	    	// gives a zero-length buffer.
	    	int blockSize = 117;//1024bit
	    	int dataLen = bIn.length - encodeLen;
	    	int blockCount = (bIn.length + blockSize - 1) / blockSize;
	    	resBuffer = new byte[outBlockSize* blockCount];
	    	while( dataLen > blockSize ){
	    		byte[] des = m_rsaEngine.processBlock(bIn, encodeLen, blockSize);
	    		encodeLen += blockSize;
	    		dataLen = bIn.length - encodeLen;
				System.arraycopy(des, 0, resBuffer, sumDataLen, outBlockSize);
	    		sumDataLen += outBlockSize;
	    	}
	    	if(dataLen > 0){
	    		byte[] des = m_rsaEngine.processBlock(bIn, encodeLen, dataLen);
	    		encodeLen += blockCount;
	    		dataLen = bIn.length - encodeLen;
				System.arraycopy(des, 0, resBuffer, sumDataLen, outBlockSize);
	    		sumDataLen += outBlockSize;
	    	}
        }else{
        	resBuffer=rc4process(bIn);
        }
		// buffer and its length are kept for pack. The header built next is businessLen as 4
		// digits, then tp_flag, the hex SHA-1, and the signing fields, which already end with "|".
		buffer=resBuffer;
		businessLen=resBuffer.length;
		StringBuffer sb=new StringBuffer();
		sb.append(transformIntToStr(businessLen));
		sb.append("|");
		sb.append(TradeUtility.tp_flag).append("|");
		sb.append(sha1).append("|");
		sb.append(sha1RequestStr);
		return sb.toString();
		
	}
	
	/**
	 * 拼接业务串
	 * @return
	 */
	public String splitBusinessStr(){
		// Produces one JSON object with a head of client values plus rs_index and rs_max_count,
		// and a body supplied by the subclass. The subclass string must include its own "body"
		// key. Values are inserted between quotes as they are.
		StringBuffer sb=new StringBuffer();
		sb.append("{");
		//拼接业务层的头部
		sb.append("\"").append("head").append("\":{");
		sb.append("\"").append("c_ver").append("\":").append("\"").append(TradeUtility.client_ver).append("\",");
		sb.append("\"").append("phone_num").append("\":").append("\"").append(TradeUtility.phone_num).append("\",");
		sb.append("\"").append("mac").append("\":").append("\"").append(TradeUtility.mac).append("\",");
		sb.append("\"").append("imei").append("\":").append("\"").append(TradeUtility.imei).append("\",");
		sb.append("\"").append("pid").append("\":").append("\"").append(TradeUtility.pid).append("\",");
		sb.append("\"").append("rs_index").append("\":").append("\"").append(rs_index).append("\",");
		sb.append("\"").append("rs_max_count").append("\":").append("\"").append(rs_max_count).append("\",");
		sb.append("\"").append("hide_data").append("\":").append("\"").append(TradeUtility.hide_data).append("\"");
		sb.append("},");
		//拼接业务层的body
		sb.append(splitBusinessBodyStr());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * abstract 拼接各个业务body段
	 * @return
	 */
	public abstract String splitBusinessBodyStr();
	/**
	 * string转成byte[],一个字符对应一个byte
	 * @param input
	 * @return
	 */
    protected byte[] toByteArray(String input) {
        byte[] bytes = new byte[input.length()];
        for (int i = 0; i != bytes.length; i++) {
            bytes[i] = (byte) input.charAt(i);
        }
        return bytes;
    }
	/**
	 * 将int转成4位的String类型
	 */
	private String transformIntToStr(int len){
		// Left-pads with zeros to four digits, so 42 becomes "0042". Values of 10000 or more keep
		// all their digits and widen the field.
		String str=String.valueOf(len);
		int strlen=str.length();
		if(strlen<4){
			int sub=4-strlen;
			for(int i=0;i<sub;i++){
				str="0"+str;
			}
			return str;
		}else{
			return str;
		}
	}
	/**
	 * 向输出流中写入str
	 * @param dataStream
	 * @param str
	 * @param len
	 */
	public static void writeStr(DataOutputStream dataStream, String str, int len) throws Exception{
		// Writes exactly len bytes, taking the low byte of each character. The string is truncated
		// when longer than len and zero-padded when shorter, and null writes len zero bytes.
		int strLen = str == null ? 0 : str.length();
		byte[] sb = new byte[len];
		int cnt = Math.min(len, strLen);
		int i = 0;
		for (; i < cnt; i++)
			sb[i] = (byte) str.charAt(i);
		for (i = cnt; i < len; i++)
			sb[i] = 0;
		dataStream.write(sb);
	}
	
	public String getRes_code() {
		return res_code;
	}
	public String getRes_msg() {
		return res_msg;
	}
	/**
	 * 字符串转换成ASCII码
	 * 
	 * @param value
	 * @return ASCII码
	 */
	public int[] string2ASCII(String value) {
		// Returns null for null or empty input; otherwise returns each char's UTF-16 code unit.
		if (value == null || "".equals(value))
			return null;
		char[] chars = value.toCharArray();
		int[] ascii = new int[chars.length];
		for (int i = 0; i < chars.length; i++) {
			ascii[i] = (int) chars[i];
		}
		return ascii;

	}

	/**
	 * ASCII码转换成字符串
	 * 
	 * @param ASCIIs
	 * @return 字符串
	 */

	public static String ascii2String(int[] ASCIIs) {
		// Reverses string2ASCII, turning each int into one char; a null array throws.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ASCIIs.length; i++)
			sb.append((char) ASCIIs[i]);
		return sb.toString();
	}
	/**
	 * 非登录请求的请求类型为3
	 *登录请求的请求类型为1
	 * @return
	 */
	private int getRequestType(){
		// Request 1000 uses type 1, which selects RSA for the business string and is also sent in
		// the signed header; every other ID uses type 3 and RC4.
		if(requestID==1000){
			return 1;
		}else{
			return 3;
		}
	}


	public String getBussessBodyStr() {
		return bussess_body_str;
	}


	public String getRequestData() {
		return null;
	}


	/**
	 * @return the responseStr
	 */
	public String getResponseStr() {
		return responseStr;
	}


	/**
	 * @param responseStr the responseStr to set
	 */
	public void setResponseStr(String responseStr) {
		this.responseStr = responseStr;
	}


	/**
	 * @param isGetSizeRequest the isGetSizeRequest to set
	 */
	public void setGetSizeRequest(boolean isGetSizeRequest) {
		this.isGetSizeRequest = isGetSizeRequest;
	}


	/**
	 * @return the isGetSizeRequest
	 */
	public boolean isGetSizeRequest() {
		return isGetSizeRequest;
	}
	
	/**
	 * Sent as rs_index in the head of the next request built.
	 */
	public void setRs_index(int rs_index) {
		this.rs_index = rs_index;
	}
	
	
}
