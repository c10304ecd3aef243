/*
 * Holds response fields in a string-keyed HashMap under the URL, CODE, DESC and STATUS keys, and
 * defines known code strings, each paired with a description message. Getters fall back to a
 * default when a key is absent, and appendMap merges a whole map in.
 */
package core.eamp.cc.net.upload;

import java.util.HashMap;
import java.util.Map;

public class ResponeseMap {
	
	private HashMap<String, String> map;
	
	public ResponeseMap(HashMap<String, String> m){
		map = m;
	}
	
	public ResponeseMap(){
		map = new HashMap<String, String>();
	}
	
	public  static final String FAIL = "FAIL";//失败
	public  static final String SUCCEED = "SUCCEED";//成功
	
	/**
	 * Each CodeN constant pairs with the DescN below it; the bare Code and Desc pair uses the code
	 * "000".
	 */
	public  static final String Code101 = "101";
	public  static final String Desc101 = "文件夹已经存在!";
	
	public  static final String Code102 = "102";
	public  static final String Desc102 = "创建失败!";
	
	public  static final String Code1 = "1";
	public  static final String Desc1 = "校验码不正确，非法上传文件！";
	
	public  static final String Code2 = "2";
	public  static final String Desc2 = "服务器异常";
	
	public  static final String Code3 = "3";
	public  static final String Desc3 = "网络异常";
	
	public  static final String Code500 = "500";
	public  static final String Desc500 = "服务器异常";
	
	public  static final String Code404 = "404";
	public  static final String Desc404 = "URL错误";
	
	public  static final String Code200 = "200";
	public  static final String Desc200 = "正常返回数据";
	
	public  static final String Code = "000";
	public  static final String Desc = "未知异常";

	public  static final String URL = "URL";
	
	public  static final String CODE    = "CODE";
	public  static final String DESC    = "DESC";
	public  static final String STATUS  = "STATUS";
	
	
	public String getFileURL() {
		return map.get(URL)==null?"":map.get(URL).toString();
	}
	public void setFileURL(String URL_) {
		map.put(URL, URL_);
	}
	
	public String getCode() {
		
		// An absent code reads as "-1", which matches none of the code strings defined above, so
		// an unset code can be told apart from any known one.
		return map.get(CODE)==null?"-1":map.get(CODE).toString();
	}
	public void setCode(String code) {
		map.put(CODE, code);
	}
	
	public String getStatus() {
		// An absent status reads as the string "false".
		return map.get(STATUS)==null?"false":map.get(STATUS).toString();
	}
	public void setStatus(String SUCCESS_) {
		map.put(STATUS, SUCCESS_);
	}
	
	public String getDesc() {
		return map.get(DESC)==null?"":map.get(DESC).toString();
	}
	public void setDesc(String desc) {
		map.put(DESC, desc);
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

	public void appendMap(Map<String, String> map_){
		// The field can be null here only when the first constructor was given null; entries from
		// map_ then overwrite existing keys, so appending a map with CODE "200" replaces any
		// earlier code.
		if(map==null) map = new HashMap<String, String>();
		for(String key: map_.keySet()){
			map.put(key, map_.get(key));
		}
	}

}
