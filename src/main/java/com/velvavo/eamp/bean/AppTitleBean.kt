package com.velvavo.eamp.bean

/**
 * @Description: 头部应用实体
 */
data class AppTitleBean(val appId:String, val id:String, val name:String, val tenant:String)
