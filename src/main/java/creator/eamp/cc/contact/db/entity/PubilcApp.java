/*
 * Converts an application entry from a directory map into typed fields plus an otherInfo JSON
 * string of the remaining keys. The map constructor strips the keys it models from the caller's
 * map to serialize the remainder, then puts the saved values back. The long constructor restores a
 * stored row field by field. No method here parses otherInfo, so callers work with the raw string.
 */
package creator.eamp.cc.contact.db.entity;

import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.db.entity.DBRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * 通讯录公共APPlication实体
 *
 */
public class PubilcApp extends DBRecord {

	public String id;// id
	public String appName;// app名称
	public String appType;// app类型
	public String type;// 应用类型
	/**
	 * Display order; the map constructor truncates fractional values and uses 0 when the key is
	 * blank or missing.
	 */
	public long sort;// 排序
	public String url;// url地址
	public String funcDesc;// 描述
	public String reMark;// 备注
	public String headImg;// 头像地址
	public String sn;//标识号
	public String groupId;
	public String groupName;
	public String otherInfo;

	public PubilcApp(Map<String, Object> map) {
		id = StrUtils.o2s(map.get("id"));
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
		// sort may arrive as a number or a string; it is parsed as a double and then truncated, so
		// "3.0" gives 3 and "2.9" gives 2, while non-numeric text throws NumberFormatException.
		if (!StrUtils.isBlank(map.get("sort"))) {
			this.sort = new Double(StrUtils.o2s(map.get("sort"))).longValue();
		} else {
			this.sort = 0;
		}
		// Values are stashed in bodyMap before their keys are removed, so the keys removed below
		// stay out of otherInfo and can be restored afterwards.
		Map<String, Object> bodyMap=new HashMap<String, Object>();
		bodyMap.put("id",map.get("id"));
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
		
		// Restores the stashed values into the caller's map; a key that was missing comes back
		// mapped to null, so the map can gain keys it did not have before.
		map.putAll(bodyMap);
	}


	public PubilcApp(String id, String appName,String appType, String type,
					  long sort, String url, String funcDesc,String reMark,String headImg,String sn,
					  String groupId,String groupName, String otherInfo) {
		super();
		this.id = id;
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

	public PubilcApp() {

	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public long getSort() {
		return sort;
	}

	public void setSort(long sort) {
		this.sort = sort;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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

	public String getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

}
