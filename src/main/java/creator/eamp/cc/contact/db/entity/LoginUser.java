/*
 * Holds the signed-in user's id, name and avatar as columns and keeps every other profile
 * attribute as a JSON string in otherInfo. The map constructor strips the three column keys from
 * the caller's map before serializing it. putValue and putValues merge new entries into that JSON
 * by parsing and rewriting the whole string.
 */
package creator.eamp.cc.contact.db.entity;

import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.db.entity.DBRecord;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 登录用户 数据库 实体
 *
 */
public class LoginUser extends DBRecord {
	private String userId;// 员工id
	private String userName;// 员工名字
	private String headImg;// 头像地址
	public Date update_time;// 更新时间
	public String otherInfo;

	/**
	 * Mutates userInfo: id, name and avatar are removed before the rest becomes otherInfo, and
	 * update_time is stamped with the current time.
	 */
	public LoginUser(Map<String, Object> userInfo) {
		userId = StrUtils.o2s(userInfo.get("id"));
		userName = StrUtils.o2s(userInfo.get("name"));
		headImg = StrUtils.o2s(userInfo.get("avatar"));
		userInfo.remove("id");
		userInfo.remove("name");
		userInfo.remove("avatar");
		otherInfo = toJson(userInfo);
		update_time = new Date();
	}
	
	public LoginUser(String userId, String userName,String headImg,Date update_time,String otherInfo) {
		super();
		this.userId = userId;
		this.userName = userName;
		this.headImg = headImg;
		this.update_time = update_time;
		this.otherInfo = otherInfo;
	}

	
	public LoginUser() {

	}
	 

	public Map<String, Object> getContent() {
		return super.getOtherInfoContentMap(otherInfo);
	}

	/**
	 * Each call re-parses otherInfo through DBRecord.
	 */
	public Object getValue(String key) {
		return getContent().get(key);
	}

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

	/**
	 * Merges all entries with a single parse and serialize, and incoming keys overwrite existing
	 * ones. A null map returns null and leaves otherInfo unchanged, while an empty map still
	 * rewrites otherInfo, turning a blank one into "{}".
	 */
	public String putValues(Map<String, Object> maps) {
		String result = null;
		if (maps == null) {
			return result;
		}
		String key;
		Object value;
		Map<String, Object> content_Map = null;
		if (StrUtils.isBlank(otherInfo)) {
			content_Map = new HashMap<String, Object>();
		} else {
			content_Map = gson.fromJson(otherInfo, HashMap.class);
		}
		for (Iterator<Map.Entry<String, Object>> iter = maps.entrySet()
				.iterator(); iter.hasNext();) {
			Map.Entry<String, Object> entry = iter.next();
			key = entry.getKey();
			value = entry.getValue();
			content_Map.put(key, value);
		}

		otherInfo = gson.toJson(content_Map);
		result = otherInfo;
		return result;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}


	public String getHeadImg() {
		return this.headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Date getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(Date update_time) {
		this.update_time = update_time;
	}

	public String getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}
	

}
