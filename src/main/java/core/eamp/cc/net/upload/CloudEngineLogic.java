/*
 * Builds a RequestMap carrying the fixed client name and key plus the caller's save path, then
 * passes it with a command name, the request URL, the caller's param object and callback to
 * CouldHttpRequester.uploadFile together with the local file, or to CouldHttpRequester.createPath.
 */
package core.eamp.cc.net.upload;

import java.io.File;

public class CloudEngineLogic {
	
	private static String clientName = "mobile_SC";
	private static String clientKey = "1";
	
	/**
	 * 文件上传
	 * @param clientPath
	 * @param savePath
	 * @param param
	 * @param callback
	 */
	public static void writeFile(String clientPath,String savePath, Object param,CloudCallback callback){
		
		RequestMap map = new RequestMap();
		
		map.setClientKey(clientKey);
		map.setClientName(clientName);
		// RequestMap.getSavePath later puts the client name in front of this, so a save path of
		// "docs" reads back as "/mobile_SC/docs".
		map.setSavePath(savePath);
		
		//文件
		File uploadFile = new File(clientPath);
		CouldHttpRequester.uploadFile("writeFile",uploadFile,map,eamp_requestURL(),param, callback);
	}
	
	/**
	 * 创建文件夹
	 * @param savePath
	 * @param param
	 * @param callback
	 */
	public static void createPath(String savePath,Object param,CloudCallback callback){
		
		RequestMap map = new RequestMap();

		map.setClientKey(clientKey);
		map.setClientName(clientName);
		
		map.setSavePath(savePath);
		CouldHttpRequester.createPath("createPath",map,eamp_requestURL(),param,callback);
	}

	private static String eamp_requestURL(){
		
		return "";
	}
}
