/*
 * Receives a request's outcome; C2AuthUtils calls both methods on the main thread.
 */
package core.eamp.cc.net.c2;

import java.util.Map;

public interface ReqCallBack
{
	/**
	 * 响应成功
	 */
	public  void onReqSuccess(Map result);
	/**
	 * 响应失败
	 */
	public void onReqFailed(String errorMsg);


}
