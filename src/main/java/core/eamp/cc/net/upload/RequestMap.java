/*
 * Wraps a string-keyed HashMap holding request fields under fixed key names, with setters and
 * getters that turn a missing value into an empty string; toMap returns the backing map itself, so
 * later setter calls stay visible to whoever holds it.
 */
package core.eamp.cc.net.upload;

import java.util.HashMap;

/**
 * @ClassName: RequestMap
 * @Description: 请求数据封装对象
 *
 */
public class RequestMap {
	
	private HashMap<String, String> map;
	public  static final String ClientName = "ClientName";//VARCHAR2(30)否客户端标识
	public  static final String ClientKey = "ClientKey";//VARCHAR2(50)否KEY标识客户端
	public  static final String SavePath = "SavePath";//上传目录
	public  static final String CMD = "cmd";
	
	public RequestMap(HashMap<String, String> m){
		map = m;
	}
	
	public RequestMap(){
		map = new HashMap<String, String>();
	}
	
	public String getClientName() {
		return map.get(ClientName)==null?"":map.get(ClientName).toString();
	}
	public void setClientName(String ClientName_) {
		map.put(ClientName, ClientName_);
	}
	
	public String getClientKey() {
		return map.get(ClientKey)==null?"":map.get(ClientKey).toString();
	}
	public void setClientKey(String ClientKey_) {
		map.put(ClientKey, ClientKey_);
	}
	
	public String getSavePath() {
		
		// Example: client name "mobile_SC" and save path "docs" give "/mobile_SC/docs"; with no
		// save path set the result is "/mobile_SC/".
		return "/"+getClientName()+"/"+(map.get(SavePath)==null?"":map.get(SavePath).toString());
	}
	public void setSavePath(String SavePath_) {
		map.put(SavePath, SavePath_);
	}
	public Object getExtra(String key) {
		return map.get(key);
	}
	public void setExtra(String key,String value) {
		map.put(key, value);
	}
	
	public HashMap<String, String> toMap(){
		return map;
	}
	
}
