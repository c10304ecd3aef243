package com.meltano.eamp.db.contact.config;

/**
 * Static, mutable settings shared by the whole contact module; the non-final fields can be
 * reassigned at runtime and no null check is done here.
 */
public class ContactConfig {

	/** 通讯录获取的展示根 : 其中设置 "" 以为不选择根展示岗位+组织 **/
	public static String NAV_ROOT_NAME;
	/** 获取好友目录编码 : 目录编码只能有一个 ; 其中设置 "" 以为不查询好友数据 **/
	public static String FRIEND_ADRESS_CODE = "myFriends";

	/** 是否是聊聊 : 为 聊聊平台 , 需控制 个人中心好友管理 ,与个人中心 打开聊天, 邀请短信---- **/
	public static boolean IS_OLD_PLATFORM = true;
	/** 是否需要 好友目录 : true 为需要, 需要控制 个人中心好友管理,个人中心 导入, 搜索------ **/
	public static boolean IS_NEED_FRIEND = false;

	// 选择通讯录关键参数
    public static final String CHOOSE_MODEL = "isChooseMode";//是否是选择通讯录模式
    /**
     * The constants below are key names and values, so renaming one changes what callers look up.
     */
    public static final String CHOOSE_TYPE = "chooseType";//选择通讯录类型：包含单选和多选
    public static final String CHOOSE_TYPE_SINGLE = "CHOOSE_TYPE_SINGLE";//单选通讯录
    public static final String IS_CHOOSE_GROUP = "IS_CHOOSE_GROUP";//是否可以选择组织
    public static final String CHOOSE_INCLUDE_SELF = "CHOOSE_INCLUDE_SELF";//是否包含自己
    
    /**
	 * 聊聊的activity 路径
	 */
	public static String ChatActivity;
	/**
	 * 裸写的好友导入的activity 路径
	 */
	public static String ChooseUserActivity;
	/**
	 * 裸写的好友联系人详情activity 路径
	 */
	public static String ContactDetialActivity;
}
