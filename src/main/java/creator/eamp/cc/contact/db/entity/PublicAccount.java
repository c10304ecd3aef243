/*
 * Converts a public account entry, which carries both its own id and an appId, from a directory
 * map into typed fields, and keeps the keys it does not model as JSON in otherInfo. The map
 * constructor removes each modeled key from the caller's map, serializes the rest, then puts the
 * saved values back. Afterwards the caller's map holds its original keys plus null entries for any
 * modeled key that was absent. getContent, getValue and putValue then read and rewrite that JSON.
 */
package creator.eamp.cc.contact.db.entity;

import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.db.entity.DBRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * 通讯录公共实体
 *
 */
public class PublicAccount extends DBRecord {

	public String id;// id
	public String appId;// appId
	public String appName;// app名称
	public String appType;// app类型
	public String type;// 应用类型
	public long sort;// 排序
	public String url;// url地址
	public String funcDesc;// 描述
	public String reMark;// 备注
	public String headImg;// 头像地址
	public String sn;//标识号
	public String groupId;
	public String groupName;
	/**
	 * JSON of the input map's keys other than the thirteen removed by the map constructor.
	 */
	public String otherInfo;

	public PublicAccount(Map<String, Object> map) {
		id = StrUtils.o2s(map.get("id"));
		appId = StrUtils.o2s(map.get("appId"));
		appName = StrUtils.o2s(map.get("name"));
		type = StrUtils.o2s(map.get("type"));
		headImg = StrUtils.o2s(map.get("icon"));
		appType = StrUtils.o2s(map.get("mobileAppType"));
		funcDesc = StrUtils.o2s(map.get("funcDesc"));
		reMark = StrUtils.o2s(map.get("reMark"));
		url = StrUtils.o2s(map.get("url"));
		sn=StrUtils.o2s(map.get("sn"));
		groupId=StrUtils.o2s(map.get("groupId"));
		groupName=StrUtils.o2s(map.get("groupName"));
		// Parsed as a double and truncated: "10" gives 10 and "4.5" gives 4; blank or missing
		// gives 0, and non-numeric text throws NumberFormatException.
		if (!StrUtils.isBlank(map.get("sort"))) {
			this.sort = new Double(StrUtils.o2s(map.get("sort"))).longValue();
		} else {
			this.sort = 0;
		}
		// Each modeled value is saved in bodyMap and then removed, so toJson sees only the
		// unmodeled keys.
		Map<String, Object> bodyMap=new HashMap<String, Object>();
		bodyMap.put("id",map.get("id"));
		map.remove("id");
		bodyMap.put("appId",map.get("appId"));
		map.remove("appId");
		
		bodyMap.put("name",map.get("name"));
		map.remove("name");
		
		bodyMap.put("type",map.get("type"));
		map.remove("type");
		
		bodyMap.put("icon",map.get("icon"));
		map.remove("icon");
		
		
		bodyMap.put("mobileAppType",map.get("mobileAppType"));
		map.remove("mobileAppType");
		
		
		bodyMap.put("funcDesc",map.get("funcDesc"));
		map.remove("funcDesc");
		
		
		bodyMap.put("reMark",map.get("reMark"));
		map.remove("reMark");
		
		
		bodyMap.put("url",map.get("url"));
		map.remove("url");
		
		bodyMap.put("sn",map.get("sn"));
		map.remove("sn");
		
		bodyMap.put("groupId",map.get("groupId"));
		map.remove("groupId");
		
		bodyMap.put("groupName",map.get("groupName"));
		map.remove("groupName");
		
		bodyMap.put("sort",map.get("sort"));
		map.remove("sort");
		otherInfo = toJson(map);
		
		// Puts the saved values back into the caller's map; keys that were absent return mapped to
		// null.
		map.putAll(bodyMap);
	}


	public PublicAccount(String id, String appId, String appName,String appType, String type,
					  long sort, String url, String funcDesc,String reMark,String headImg,String sn,
					  String groupId,String groupName, String otherInfo) {
		super();
		this.id = id;
		this.appId = appId;
		this.appName = appName;
		this.appType = appType;
		this.type = type;
		this.sort = sort;
		this.url = url;
		this.funcDesc = funcDesc;
		this.reMark=reMark;
		this.headImg = headImg;
		this.sn = sn;
		this.groupId=groupId;
		this.groupName=groupName;
		this.otherInfo = otherInfo;
	}

	public PublicAccount() {

	}

	/**
	 * Ignores its argument; every field keeps its default, with sort 0 and the rest null.
	 */
	public PublicAccount(Object o) {

	}

	/**
	 * Re-parses otherInfo on each call.
	 */
	public Object getValue(String key) {
		return getContent().get(key);
	}

	public Map<String,Object> getContent() {
		return super.getOtherInfoContentMap(otherInfo);
	}
	
	/**
	 * Read-modify-write: a blank otherInfo starts an empty map, otherwise the JSON is parsed; the
	 * key is set, overwriting any previous value, and the full map is serialized back and
	 * returned. Gson parses JSON numbers into this raw HashMap as Double.
	 */
	public String putValue(String key, Object value) {
		Map<String, Object> content_Map = null;
		if (StrUtils.isBlank(otherInfo)) {
			content_Map = new HashMap<String, Object>();
		} else {
			content_Map = gson.fromJson(otherInfo, HashMap.class);
		}
		content_Map.put(key, value);
		otherInfo = gson.toJson(content_Map);
		return otherInfo;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFuncDesc() {
		return funcDesc;
	}

	public void setFuncDesc(String funcDesc) {
		this.funcDesc = funcDesc;
	}

	public String getReMark() {
		return reMark;
	}

	public void setReMark(String reMark) {
		this.reMark = reMark;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public long getSort() {
		return sort;
	}

	public void setSort(long sort) {
		this.sort = sort;
	}

	public String getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
