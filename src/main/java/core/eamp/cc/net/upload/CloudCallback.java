package core.eamp.cc.net.upload;

/**
 * Cloud callback function interface
 *
 */
public interface CloudCallback {
	
	/**
	 * Callback upload completion for all
	 * @param cmd command execution
	 * @param obj supports the send parameter incoming object
	 * @param serverResponese For the service side json package
	 * @param isSucceed identifiable execution success: true success; false failed
	 * @param code command execution code, service side through code
	 * @param desc command execution description. For details. Through description
	 */
	public boolean cloudCallback(String cmd, Object obj,String serverResponese, boolean isSucceed, int code, String desc);
}
