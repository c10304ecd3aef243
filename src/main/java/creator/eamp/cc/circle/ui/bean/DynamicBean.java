/*
 * Holds one post, built from a map or set field by field, and keeps the post body as a JSON
 * string. getValue and putValue parse that string with Gson on every call. The map constructor
 * reads keys such as dynamicId, createTime, content and the reply, group and like lists. Replies,
 * groups and like users are kept as raw lists of maps. The two layout positions default to zero
 * and are only changed through their setters.
 */
package creator.eamp.cc.circle.ui.bean;

import com.google.gson.Gson;

import core.eamp.cc.base.utils.DateUtil;
import core.eamp.cc.base.utils.StrUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态类型bean
 * 
 */
public class DynamicBean implements Serializable {

	public final static String CIRCLE_TYPE_TEXT = "text";
	public final static String CIRCLE_TYPE_IMAGE = "image";
	public final static String CIRCLE_TYPE_VIDEO = "video";

	private String dynamicId; //文章ID

	private String userId; //发布人ID

	private String userName; //发布人名称

	private String headImg; //发布人头像

	private Date createTime; //发布时间

	private String like; //是否点赞
	
	private String newMsgs; //新消息个数

	public List<Map<String, Object>> belongGroups; //所属分组

	private String contentJson; //文章内容

	public List<Map<String, Object>> circleReplies; //评论数据

	public List<Map<String, Object>> likeUsers; //点赞数据

	/**
	 * Layout index for the content part of this post. It starts at 0 and only setCirclePosition
	 * changes it.
	 */
	private int circlePosition = 0; //内容布局位置

	private int seReplyPosition = 0;//评论布局位置

    public DynamicBean() {
    }

    /**
     * 从map构建动态数据
     *
     * @param map
     */
    public DynamicBean(Map<String, Object> map) {
        this.setDynamicId(StrUtils.o2s(map.get("dynamicId")));
        // A non-null createTime must be a Double, or the cast throws ClassCastException.
        // DateUtil.double2Date converts it. When the key is absent, the current time is used
        // instead.
        this.setCreateTime(map.get("createTime") != null ? DateUtil.double2Date((Double) map.get("createTime")) : new Date());
        this.setUserId(StrUtils.o2s(map.get("userId")));
        this.setUserName(StrUtils.o2s(map.get("userName")));
        this.setHeadImg(StrUtils.o2s(map.get("headImg")));
        this.setLike(StrUtils.o2s(map.get("like")));
        // The body arrives under the key content and is stored as a string in contentJson, which
        // getValue and putValue later parse.
        this.setContentJson(StrUtils.o2s(map.get("content")));
        // These are unchecked casts, and the lists are stored by reference. Changes to the source
        // lists therefore show through, and a missing key leaves the field null.
        this.setCircleReplies((List<Map<String, Object>>) map.get("circleReplies"));
        this.setBelongGroups((List<Map<String, Object>>) map.get("belongGroups"));
        this.setLikeUsers((List<Map<String, Object>>) map.get("likeUsers"));
    }


    public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setBelongGroups(List<Map<String, Object>> belongGroups) {
		this.belongGroups = belongGroups;
	}

	public void setNewMsgs(String newMsgs) {
		this.newMsgs = newMsgs;
	}

	public String getNewMsgs() {
		return newMsgs;
	}

	public void setCircleReplies(List<Map<String, Object>> circleReplies) {
		this.circleReplies = circleReplies;
	}

	public void setLikeUsers(List<Map<String, Object>> likeUsers) {
		this.likeUsers = likeUsers;
	}

	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCirclePosition(int circlePosition) {
		this.circlePosition = circlePosition;
	}

	public void setSeReplyPosition(int seReplyPosition) {
		this.seReplyPosition = seReplyPosition;
	}

	public void setContentJson(String contentJson) {
		this.contentJson = contentJson;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public void setLike(String like) {
		this.like = like;
	}


	public String getUserId() {
		return userId;
	}

	public String getLike() {
		return like;
	}
	/**
	 * 获取 headImg
	 * 
	 * @return headImg
	 */
	public String getHeadImg() {
		return headImg;
	}

	/**
	 * 获取 dynamicId
	 * 
	 * @return dynamicId
	 */
	public String getDynamicId() {
		return dynamicId;
	}

	/**
	 * 获取 contentJson
	 * 
	 * @return contentJson
	 */
	public String getContentJson() {
		return contentJson;
	}

	/**
	 * 获取 createTime
	 * 
	 * @return createTime
	 */
	public Date getCreateTime() {
		return createTime;
	}

	public int getCirclePosition() {
		return this.circlePosition;
	}

	public int getSeReplyPosition() {
		return this.seReplyPosition;
	}

	public List<Map<String, Object>> getBelongGroups() {
		return belongGroups;
	}

	public List<Map<String, Object>> getCircleReplies() {
		return circleReplies;
	}

	public List<Map<String, Object>> getLikeUsers() {
		return likeUsers;
	}

	/**
	 * 从ContentJson中获取内容，ContentJson为空时返回空Map。
	 * 
	 * @param key
	 * @return
	 */
	public Object getValue(String key) {
		// Blank content returns an empty map object rather than null. A non-blank body can still
		// return null when the key is missing.
		if (StrUtils.isBlank(contentJson)) {
			return new HashMap<String, String>();
		} else {
			Gson gson = new Gson();
			Map<String, Object> map = new HashMap<String, Object>();
			// Passing the runtime HashMap class makes Gson build a plain map. JSON numbers come
			// back as Double, so {"n":3} yields 3.0 for key n.
			map = gson.fromJson(contentJson, map.getClass());
			return map.get(key);
		}
	}

	/**
	 * 设置内容。
	 * 
	 * @param key
	 * @param context
	 */
	public void putValue(String key, String context) {
		Gson gson = new Gson();
		Map<String, Object> map;
		// Blank content starts a fresh map. Otherwise the existing keys are kept and only the
		// given key is replaced.
		if (StrUtils.isBlank(contentJson)) {
			map = new HashMap<String, Object>();
		} else {
			map = gson.fromJson(contentJson, HashMap.class);
		}
		map.put(key, context);
		// The whole map is serialized again, so putValue("text","hi") on blank content stores
		// {"text":"hi"}.
		contentJson = gson.toJson(map);
	}

}
