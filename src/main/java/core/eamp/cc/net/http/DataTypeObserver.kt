/*
 * Observer that turns each string result, from the network or from cache, into an object of the
 * subclass's type argument V using Gson. The string callback runs first and the model callback
 * second. V is read at runtime from the subclass's generic superclass, so the observer must be
 * subclassed with a concrete type, for example as an anonymous object. When parsing yields null,
 * an empty instance is built instead.
 */
package core.eamp.cc.net.http

import android.os.Build
import com.velvavo.eamp.base.util.GsonUtil
import retrofit2.Response
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 返回Data:ENTITY
 */
abstract class DataTypeObserver<V> : DataAllObserver<String> {
    /**正常请求得到服务器返回的Server,ENTITY */
    abstract fun onNextModel(t: V)

    override fun onNext(t: String) {
        onNextString(t)
        onNextModel(getResult(t));
    }

    /**
     * 把字符串解析成V，解析结果为空时通过反射创建一个空实例返回
     */
    private fun getResult(t: String): V {
        val classOfT = getClassOfT()
        val any: V? = GsonUtil.fromJson(t, classOfT)
        if (any == null) {
            // Generic or java.util types have no usable class to instantiate directly, so the raw
            // type is taken instead; for example, List<Item> gives List, which ArrayList
            // satisfies.
            if(classOfT.typeNameCompat().startsWith("java.util.") ||
                    classOfT.typeNameCompat().startsWith("com.google.gson.internal") ||
                    classOfT.typeNameCompat().contains("<") ||
                    classOfT.typeNameCompat().contains(">")) {
                val rawType = (classOfT as ParameterizedType).rawType as Class<*>
                return (when {
                    rawType.isAssignableFrom(ArrayList::class.java) -> ArrayList<Any?>()
                    rawType.isAssignableFrom(LinkedHashMap::class.java) -> LinkedHashMap<Any?, Any?>()
                    rawType.isAssignableFrom(LinkedHashSet::class.java) -> LinkedHashSet<Any?>()
                    else -> rawType.newInstance()
                }) as V
            }
            // Plain classes are created through their no-argument constructor, which must exist.
            return (classOfT as Class<*>).newInstance() as V
        }
        return any!!
    }

    /**正常请求得到服务器返回的字符串 */
    open fun onNextString(t: String) {}
    /**服务器返回有缓存数据，可同网络请求成功回调同时生效 */
    open fun onCacheString(t: String) {}
    /**服务器返回有缓存数据，可同网络请求成功回调同时生效 */
    open fun onCacheModel(t: V) {}
    override fun onNextError(t: String) {}
    override fun onNetCallBack(t: Response<String>) {}
    final override fun onCache(t: String){
        onCacheString(t)
        onCacheModel(getResult(t));
    }

    override fun onError(e: Throwable) {}
    override fun onComplete() {}
    /**返回泛型V的实际类型*/
    fun getClassOfT(): Type {
        return (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
    }
}

/** API 28以下没有getTypeName，改用toString() */
fun Type.typeNameCompat(): String =
    if (Build.VERSION.SDK_INT >= 28)
        typeName
    else
        toString()
