package com.meltano.eamp.db.contact.gen

import com.meltano.eamp.db.contact.entity.LoginUser

/**
 * 人员管理类
 */
interface LoginUserDao {
    /**
     * 根据用户ID获取实体类
     * @param userId 用户ID
     * @return      人员实体类
     */
    fun queryByUserId(userId: String): LoginUser?

    /**
     * 根据数据列表对登录用户进行增量更新存库，如果对象已经存在则修改，不存在则进行新增操作
     * @param loginUser      登录用户列表
     */
    fun insertOrReplace(loginUser: List<LoginUser>)

    /**
     * 根据数据对登录用户进行更新存库，如果对象已经存在则修改，不存在则进行新增操作
     * @param loginUser      登录用户
     */
    fun insertOrReplace(loginUser: LoginUser)

}
