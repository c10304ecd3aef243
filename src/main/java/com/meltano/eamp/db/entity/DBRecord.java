/*
 * Base class for records that keep extra fields in one JSON object string. Each helper passes its
 * work to RecordUtils, so subclasses follow its parsing and blank-input rules.
 */
package com.meltano.eamp.db.entity;

import com.google.gson.Gson;

import java.util.Map;

public class DBRecord {
	/**
	 * This Gson instance is shared by all subclasses, and only toJson here uses it.
	 */
	protected static Gson gson = new Gson();
 
 
 
	protected Map<String,Object> getOtherInfoContentMap(String otherInfo){
		return RecordUtils.getOtherInfoContentMap(otherInfo);
	}
 
	protected Object getValue(String key,String json){
		return RecordUtils.getValue(key, json);
	}
 
	protected String putValue(String key,Object value,String json){
		return RecordUtils.putValue(key, value,json);
	}
	
	protected String putValues(Map<String,Object> values,String json){	
		return RecordUtils.putValues(values, json);
	}
	protected static String toJson(Map<String,Object> values) {
		return gson.toJson(values);
	}
}
