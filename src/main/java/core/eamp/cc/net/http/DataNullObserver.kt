/*
 * Observer that accepts a successful response and discards its body.
 */
package core.eamp.cc.net.http

/**
 * 使用这个Observer表明你对得到的返回数据不感兴趣
 */
class DataNullObserver : DataStringObserver (){
    override fun onNext(t: String) {
        //返回数据不做处理
    }
}
