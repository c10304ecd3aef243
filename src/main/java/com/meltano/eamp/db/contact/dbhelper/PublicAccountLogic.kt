/*
 * Reads and writes PublicAccount rows through the publicAccount DAO of the AdBookContactDBHelper
 * singleton, which each function fetches afresh and asserts non-null. Lookups by id or code return
 * only the first match or null, and list queries return null for a null key. Writes either upsert
 * rows built from maps or, in the full rewrite, parse every map first and then clear and refill
 * the table inside one transaction. isTableNoContainIds works by subtracting the found appIds from
 * a copy of the requested list.
 */
package com.meltano.eamp.db.contact.dbhelper

import com.meltano.eamp.db.contact.entity.PublicAccount

class PublicAccountLogic {

    companion object {
        /**
         * 获取所有公众号
         *
         * @return List<PublicAccount>
         */
        @JvmStatic
        fun getAllPublicAccount(): List<PublicAccount?>? {
            return AdBookContactDBHelper.getInstance()!!.publicAccount().queryAll()
        }

        @JvmStatic
        fun getPublicById(id: String?): PublicAccount? {
            // A null id skips the query and yields null, as does an empty result; when several
            // rows share the appId, only the first one returned is kept.
            var bean: PublicAccount? = null
            if (id != null) {
                val list = AdBookContactDBHelper.getInstance()!!.publicAccount().queryByAppId(id)
                if (!list.isEmpty()) {
                    bean = list[0]
                }
            }
            return bean
        }

        @JvmStatic
        fun getPublicByCode(code: String?): PublicAccount? {
            var bean: PublicAccount? = null
            if (code != null) {
                val list = AdBookContactDBHelper.getInstance()!!.publicAccount().queryByAppCode(code)
                if (!list.isEmpty()) {
                    bean = list[0]
                }
            }
            return bean
        }

        /**
         * 更新或者插入一批公众号记录到数据库
         */
        @JvmStatic
        @Throws(Throwable::class)
        fun updata2DBWithOutDelete(updates: List<Map<String, Any>>) {
            val contentDao = AdBookContactDBHelper.getInstance()!!.publicAccount()
            try {
                val resultList = ArrayList<PublicAccount>()
                // Every map is converted before the upsert, so a map that fails to convert throws
                // before anything is written; existing rows not in updates stay in the table.
                for (m in updates) {
                    resultList.add(PublicAccount(m))
                }
                contentDao.insertOrReplace(resultList)
                return
            } catch (e: Exception) {
                throw e
            }

        }

        /**
         * 更新或者插入一条公众号记录到数据库
         */
        @JvmStatic
        fun updatePublicAccount(contabctbean: PublicAccount?) {
            // A null argument returns without reading or writing the database; the catch passes
            // any failure up unchanged.
            if (contabctbean != null) {
                val contentDao = AdBookContactDBHelper.getInstance()!!.publicAccount()
                try {
                    contentDao.insertOrReplace(contabctbean)
                    return
                } catch (e: Exception) {
                    throw e
                }

            }
        }

        /**
         * 清空公众号表后重新写入，返回写入的记录
         */
        @JvmStatic
        fun updataDBwithSQLiteStatement(updates: List<Map<String, Any>>): ArrayList<PublicAccount> {
            val contentDao = AdBookContactDBHelper.getInstance()!!.publicAccount()
            val pubs = ArrayList<PublicAccount>()
            try {
                for (m in updates) {
                    pubs.add(PublicAccount(m))
                }
                // Rows are parsed before the table is cleared, so a bad input map stops the call
                // before anything is deleted. Delete then insert run as one transaction, so a
                // reader never sees the table empty and a failed insert leaves the old rows.
                AdBookContactDBHelper.getInstance()!!.runInTransaction {
                    contentDao.delete(contentDao.queryAll())
                    contentDao.insertOrReplace(pubs)
                }
            } catch (e: Exception) {
                throw e
            }
            return pubs
        }

        /**
         * 根据appType获取公众号
         *
         * @return List<PublicAccount>
         */
        @JvmStatic
        fun getPublicAccountsByApptype(appType: String?): List<PublicAccount?>? {
            // A null key yields null instead of an empty list, so callers must handle both.
            return if (appType == null) {
                null
            } else AdBookContactDBHelper.getInstance()!!.publicAccount().queryByAppType(appType)
        }

        @JvmStatic
        fun getPublicAccountByGroupId(groupId: String?): List<PublicAccount?>? {
            return if (groupId == null) {
                null
            } else AdBookContactDBHelper.getInstance()!!.publicAccount().queryByGroupId(groupId)
        }

        /**
         * 返回数据库中不存在的appId列表，查询出错时返回空列表
         */
        @JvmStatic
        fun isTableNoContainIds(allIds: List<String>): List<String> {
            val tempIds = ArrayList<String>()
            // Works on a copy so the caller's list is not changed by the removals below.
            tempIds.addAll(allIds)
            val contentDao = AdBookContactDBHelper.getInstance()!!.publicAccount()
            try {
                val list: List<PublicAccount>? =
                    contentDao.queryByAppIds(tempIds.toTypedArray() )
                if (list != null && list.size > 0) {
                    // Each row found drops its appId from the copy, leaving only the ids the table
                    // lacks; e.g. asking for [a, b, c] when rows a and c exist returns [b]. remove
                    // takes out one matching entry per row.
                    for (bean in list) {
                        tempIds.remove(bean.appId)
                    }
                }
            } catch (e: Exception) {
                return ArrayList<String>()
            }

            return tempIds
        }
    }
}
