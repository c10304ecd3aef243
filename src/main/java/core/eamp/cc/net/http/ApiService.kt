/*
 * Declares a Retrofit interface in which each method takes the full target address through @Url
 * and returns an RxJava Observable of the raw Response with a String body, so callers get the
 * status and error body unparsed. The overloads differ only in which of query map, request body or
 * multipart parts they carry.
 */
package core.eamp.cc.net.http

import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ApiService {

   // eamp标准的HttpService，在这里实现http请求
   // 做的请求都是通用模板请求，在(RequestInternetBody)里区分get与其余请求

   @POST
   fun  doPost(@Url url:String,@Body info: RequestBody): Observable<Response<String>>

   /**
    * Query map entries are appended to the address passed in url, next to any query string it
    * already holds.
    */
   @POST
   fun  doPost(@Url url: String, @QueryMap map: Map<String,String>, @Body info: RequestBody): Observable<Response<String>>

   @Multipart
   @POST
   fun doPost(@Url url: String, @Part files: MutableList<MultipartBody.Part>): Observable<Response<String>>

   @GET
   fun doGet(@Url url: String, @QueryMap map: Map<String, String>): Observable<Response<String>>

   @DELETE
   fun doDelete(@Url url: String): Observable<Response<String>>

   @DELETE
   fun doDelete(@Url url: String,@QueryMap map: Map<String,String>): Observable<Response<String>>

   @PUT
   fun doPut(@Url url: String): Observable<Response<String>>

   @PUT
   fun doPut(@Url url: String,@QueryMap map: Map<String,String>): Observable<Response<String>>

   @PUT
   fun doPut(@Url url: String,@Body info: RequestBody): Observable<Response<String>>

   @PUT
   fun doPut(@Url url: String,@Body info: RequestBody,@QueryMap map: Map<String,String>): Observable<Response<String>>

   @HTTP(method = "DELETE", hasBody = true)
   fun doDelete(@Url url: String, @Body info: RequestBody): Observable<Response<String>>

   @HTTP(method = "DELETE", hasBody = true)
   fun doDelete(@Url url: String, @QueryMap map: Map<String, String>, @Body info: RequestBody): Observable<Response<String>>
}
