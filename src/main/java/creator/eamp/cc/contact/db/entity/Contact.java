/*
 * Maps a contact (organization unit, user or chat session, per emp_type) between server-supplied
 * maps and fixed columns inherited from DBRecord persistence. The map constructors copy known keys
 * into typed fields and serialize what is left into otherInfo as JSON. The long constructor
 * rebuilds a record from stored column values. getContent, getValue and putValue read and rewrite
 * that JSON string, so extra attributes survive without their own columns. isOrg, isUser and
 * isSession test emp_type by exact single-letter match.
 */
package creator.eamp.cc.contact.db.entity;

import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.db.entity.DBRecord;

import creator.eamp.cc.contact.support.utils.PinyinUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人 数据库 实体
 *
 */
public class Contact extends DBRecord implements Serializable {
	private static final long serialVersionUID = 5231134212346077681L;
	private String emp_pk_id;// 主键id
	private String emp_type;// 员工类型 O:组织机构 U:用户 S:内聊
	private String emp_id;// 员工id
	private String emp_ref_id;//关联ID 一般情况下是机构ID
	private String emp_name;// 员工名字
	private String emp_sex;// 员工性别
	private String emp_head_img;// 头像地址
	private String emp_mob;// 联系方式
	private String emp_email;// 邮箱
	private String emp_sort_by;// 按什么排序（组织机构）
	private String emp_dept;//部门
	private String emp_work_num;//工号
	private String emp_py;//用户名拼音
	public Date update_time;// 更新时间
	public int arrayIndexDisplay;
	/**
	 * JSON object of attributes without their own column; the map constructors fill it from
	 * leftover keys and putValue rewrites it.
	 */
	public String otherInfo;

	private String SortLetters;

	public boolean isSelected;

	public Contact(Map<String, Object> userInfo) {
		emp_head_img = StrUtils.o2s(userInfo.get("avatar"));
		emp_id = StrUtils.o2s(userInfo.get("id"));
		emp_name = StrUtils.o2s(userInfo.get("name"));
		// The key is pid and id joined by an underscore: pid "12" and id "34" give "12_34", and a
		// blank pid gives "_34".
		emp_pk_id =(StrUtils.isBlank(userInfo.get("pid")) ? "" :StrUtils.o2s(userInfo.get("pid"))) + "_" +StrUtils.o2s(userInfo.get("id"));
	}

	/**
	 * Full import from a user or org map; it removes the consumed keys from the caller's userInfo,
	 * so the caller's map no longer holds them afterwards.
	 */
	public Contact(Map<String, Object> userInfo, boolean isOrg,Map<String, Object> addition) {
		emp_head_img = StrUtils.o2s(userInfo.get("avatar"));
		emp_id = StrUtils.o2s(userInfo.get("id"));
		emp_name = StrUtils.o2s(userInfo.get("name"));
		emp_py = PinyinUtils.tinytoHanyuPinyin(emp_name);
		emp_type=isOrg?"O":"U";
		// Users carrying addressBookGroups take department and ref id from the first group only,
		// and an empty list leaves both null; orgs, and users without that key, take the else
		// branch.
		if(!isOrg&&userInfo.get("addressBookGroups")!=null) {
			// Unchecked cast: a value that is not a list throws ClassCastException here.
			List<Map<String, Object>> addressBookGroups = (List<Map<String, Object>>) userInfo.get("addressBookGroups");
			if (addressBookGroups != null && addressBookGroups.size() > 0) {
				Map<String, Object> mapppp = addressBookGroups.get(0);
				emp_dept = StrUtils.o2s(mapppp.get("name"));
				emp_ref_id =  StrUtils.o2s(mapppp.get("id"));
			}
		}else {
			emp_ref_id =  StrUtils.o2s(userInfo.get("pid"));
			// A non-null addition "class" value wins over userInfo's "dept": with class "3B" and
			// dept "Sales", emp_dept becomes "3B".
			emp_dept = addition!=null&&addition.get("class")!=null?addition.get("class").toString():  StrUtils.o2s(userInfo.get("dept"));
		}
		emp_sex = StrUtils.o2s(userInfo.get("sex"));
		emp_sort_by = StrUtils.o2s(userInfo.get("state"));
		emp_mob = StrUtils.o2s(userInfo.get("phone"));
		emp_email = StrUtils.o2s(userInfo.get("email"));
		emp_work_num =  StrUtils.o2s(userInfo.get("identity"));
		// Here pid is concatenated without the blank check used by the first constructor: pid "7"
		// and id "9" give "7_9".
		emp_pk_id =userInfo.get("pid")+ "_" +StrUtils.o2s(userInfo.get("id"));
		// Consumed keys are dropped so otherInfo carries only the rest; addressBookGroups is not
		// in this list and so stays in the JSON.
		userInfo.remove("avatar");
		userInfo.remove("id");
		userInfo.remove("pid");
		userInfo.remove("sex");
		userInfo.remove("state");
		userInfo.remove("phone");
		userInfo.remove("email");
		userInfo.remove("dept");
		userInfo.remove("identity");
		userInfo.remove("name");
		otherInfo = toJson(userInfo);
		update_time = new Date();
	}

	/**
	 * Builds a contact of the given type; otherInfo gets the map with only emp_id and emp_name
	 * removed, so id, name, pid and avatar also stay in the JSON.
	 */
	public Contact(Map<String, Object> userInfo,String type) {
		emp_id = StrUtils.o2s(userInfo.get("id"));
		emp_name = StrUtils.o2s(userInfo.get("name"));		
		emp_head_img = StrUtils.o2s(userInfo.get("avatar"));
		emp_pk_id =userInfo.get("pid")+ "_" +StrUtils.o2s(userInfo.get("id"));
		emp_type=type;
		userInfo.remove("emp_id");
		userInfo.remove("emp_name");
		otherInfo = toJson(userInfo);
		update_time = new Date();
	}
	
	
	
	public Contact() {

	}
	 
	public Contact(String emp_pk_id, String emp_type, String emp_id,String emp_ref_id,
			String emp_name, String emp_sex,String emp_head_img,String emp_mob,String emp_email,String emp_sort_by,
			String emp_dept,String emp_work_num,String emp_py,
			Date update_time, String otherInfo) {
		super();
		this.emp_pk_id = emp_pk_id;
		this.emp_type = emp_type;
		this.emp_id = emp_id;
		this.emp_ref_id=emp_ref_id;
		this.emp_name = emp_name;
		this.emp_sex = emp_sex;
		this.emp_head_img = emp_head_img;
		this.emp_mob = emp_mob;
		this.emp_email = emp_email;
		this.emp_sort_by = emp_sort_by;
		this.emp_dept = emp_dept;
		this.emp_work_num = emp_work_num;
		this.emp_py = emp_py;
		this.update_time = update_time;
		this.otherInfo = otherInfo;
	}

	public Map<String, Object> getContent() {
		return super.getOtherInfoContentMap(otherInfo);
	}

	/**
	 * Parses otherInfo on every call, so read getContent() once when several keys are needed.
	 */
	public Object getValue(String key) {
		return getContent().get(key);
	}

	/**
	 * Read-modify-write of otherInfo: a blank value starts an empty map, otherwise the JSON is
	 * parsed; the key is then set, overwriting any old value, and the whole map is serialized back
	 * and returned. Gson reads JSON numbers into a raw HashMap as Double, so a stored 5 comes back
	 * as 5.0.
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
	
	public boolean isOrg() {
		return  "O".equals(emp_type);
	}
	
	public boolean isUser() {
		return  "U".equals(emp_type);
	}
	
	public boolean isSession() {
		return  "S".equals(emp_type);
	}

	public void setSortLetters(String SortLetter) {
		this.SortLetters = SortLetter;
	}

	public String getSortLetters() {
		return SortLetters;
	}


	public String getEmp_id() {
		return emp_id;
	}

	public void setEmp_id(String emp_id) {
		this.emp_id = emp_id;
	}

	public String getName() {
		return this.emp_name;
	}

	public void setEmp_name(String emp_name) {
		this.emp_name = emp_name;
	}

	public String getEmp_sex() {
		return emp_sex;
	}

	public void setEmp_sex(String emp_sex) {
		this.emp_sex = emp_sex;
	}

	public String getHeadImg() {
		return this.emp_head_img;
	}

	public void setEmp_head_img(String emp_head_img) {
		this.emp_head_img = emp_head_img;
	}
	

	public String getEmp_type() {
		return emp_type;
	}

	public void setEmp_type(String emp_type) {
		this.emp_type = emp_type;
	}

	public String getEmp_pk_id() {
		return emp_pk_id;
	}

	public void setEmp_pk_id(String emp_pk_id) {
		this.emp_pk_id = emp_pk_id;
	}



	public String getEmp_ref_id() {
		return emp_ref_id;
	}

	public void setEmp_ref_id(String emp_ref_id) {
		this.emp_ref_id = emp_ref_id;
	}

	public String getEmp_sort_by() {
		return emp_sort_by;
	}

	public void setEmp_sort_by(String emp_sort_by) {
		this.emp_sort_by = emp_sort_by;
	}
	public String getEmp_mob() {
		return emp_mob;
	}

	public void setEmp_mob(String emp_mob) {
		this.emp_mob = emp_mob;
	}

	public String getEmp_name() {
		return emp_name;
	}

	public String getEmp_head_img() {
		return emp_head_img;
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

	public String getEmp_email() {
		return emp_email;
	}

	public void setEmp_email(String emp_email) {
		this.emp_email = emp_email;
	}

	public String getEmp_work_num() {
		return emp_work_num;
	}

	public void setEmp_work_num(String emp_work_num) {
		this.emp_work_num = emp_work_num;
	}

	public String getEmp_dept() {
		return emp_dept;
	}

	public void setEmp_dept(String emp_dept) {
		this.emp_dept = emp_dept;
	}

	public String getEmp_py() {
		return emp_py;
	}

	public void setEmp_py(String emp_py) {
		this.emp_py = emp_py;
	}

}
