/*
 * Holds one page of a server list: its items plus the page position, page size and totals.
 */
package core.eamp.cc.net.bean

/**
 * 分页列表：服务器返回的一页数据与分页信息
 */
class ListBean<T> {
    /** 当前页（从1开始，部分接口为0） */
    var pageIndex: Int = 0
    var pageSize: Int = 0
    var totalPage: Int = 0
    /** 总条数 */
    var total: Int = 0
    /** 本页数据 */
    var contents: ArrayList<T>? = null
}
