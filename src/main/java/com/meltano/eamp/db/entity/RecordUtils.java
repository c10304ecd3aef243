/*
 * Reads and edits a flat JSON object string. Gson parses the string into a HashMap, the code reads
 * or changes that map, and then serializes it back. Blank input is treated as an empty object.
 */
package com.meltano.eamp.db.entity;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class RecordUtils {
	protected static Gson gson = new Gson();
 
	public static Map<String,Object> getOtherInfoContentMap(String otherInfo){
		if(isBlank(otherInfo)) {
			return new HashMap<String,Object>();
		}else {
			// Parsing into a raw HashMap gives JSON numbers as Double, so a stored 3 comes back as
			// 3.0.
			return gson.fromJson(otherInfo, HashMap.class);
		}
	}
 
	public static Object getValue(String key,String json){
		if(isBlank(json)) {
			return null;
		}else {
			Map<String,Object> values = gson.fromJson(json, HashMap.class);
			return values.get(key);
		}
	}
 
	public static String putValue(String key,Object value,String json){
		Map<String,Object> values = null;
		if(isBlank(json)) {
			values =new HashMap<String,Object>();
		}else {
			values = gson.fromJson(json, HashMap.class);
		}
		values.put(key,value);
		return gson.toJson(values);
	}
	
	public static String putValues(Map<String,Object> values,String json){
		// A null map returns null, and the json argument is dropped rather than returned
		// unchanged.
		if(values==null) return null;
		Map<String,Object> temp = null;
		if(isBlank(json)) {
			temp =new HashMap<String,Object>();
		}else {
			temp = gson.fromJson(json, HashMap.class);
		}
		for(Map.Entry<String,Object> entry:values.entrySet()){
			temp.put(entry.getKey(), entry.getValue());
		}
		return gson.toJson(temp);
	}
	
	protected static boolean isBlank(String str) {
		 // A string that is only whitespace counts as blank, and so does the exact text "null".
		 return str==null||str.trim().length()==0||"null".equals(str);
	}
	protected static String toJson(Map<String,Object> values) {
		return gson.toJson(values);
	}
}
