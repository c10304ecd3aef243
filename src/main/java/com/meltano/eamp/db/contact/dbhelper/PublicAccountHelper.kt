/*
 * Exposes the public-account table operations as one object. Each method forwards its arguments
 * unchanged to the matching PublicAccountLogic companion function and returns that result. Null
 * handling, the first-match rule for single lookups and the transaction around the full rewrite
 * all live in PublicAccountLogic.
 */
package com.meltano.eamp.db.contact.dbhelper

import com.meltano.eamp.db.contact.entity.PublicAccount

object PublicAccountHelper {
    /**
     * 获取所有公众号
     *
     * @return List<PublicAccount>
     */
    fun getAllPublicAccount(): List<PublicAccount?>? {
        return PublicAccountLogic.getAllPublicAccount()
    }

    fun getPublicAccountByGroupId(appType: String?): List<PublicAccount?>? {
        // The appType argument is passed on as the group id, so this queries by group rather than
        // by app type.
        return PublicAccountLogic.getPublicAccountByGroupId(appType)
    }

    /**
     * 根据appType获取公众号
     *
     * @return List<PublicAccount>
     */
    fun getPublicAccountsByApptype(appType: String?): List<PublicAccount?>? {
        return PublicAccountLogic.getPublicAccountsByApptype(appType)
    }

    /**
     * 更新或者插入一条公众号记录到数据库
     */
    fun updatePublicAccount(publicAccount: PublicAccount?) {
        // A null account is ignored without touching the database.
        PublicAccountLogic.updatePublicAccount(publicAccount)
    }

    /**
     * 根据appId获取公众号
     */
    fun getPublicById(id: String?): PublicAccount? {
        return PublicAccountLogic.getPublicById(id)
    }

    fun getPublicByCode(code: String?): PublicAccount? {
        return PublicAccountLogic.getPublicByCode(code)
    }

    /**
     * 更新或者插入一批公众号记录到数据库
     */
    @Throws(Throwable::class)
    fun updata2DBWithOutDelete(updates: List<Map<String, Any>>) {
        // Rows already in the table but absent from updates are kept.
        PublicAccountLogic.updata2DBWithOutDelete(updates)
    }

    /**
     * 清空公众号表后重新写入，返回写入的记录
     */
    fun updataDBwithSQLiteStatement(updates: List<Map<String, Any>>): ArrayList<PublicAccount> {
        // A failed parse or clear-and-rewrite is thrown to the caller.
        return PublicAccountLogic.updataDBwithSQLiteStatement(updates)
    }

    /**
     * 返回数据库中不存在的appId列表，查询出错时返回空列表
     */
    fun isTableNoContainIds(ids: List<String>): List<String> {
        return PublicAccountLogic.isTableNoContainIds(ids)
    }
}
