/*
 * Static entry point for cloud file operations: writeFile hands a local file off for upload to a
 * save path and createPath asks for a folder, both passing their arguments unchanged to
 * CloudEngineLogic.
 */
package core.eamp.cc.net.upload;

public class CloudEngine {

    public final static String UPLOAD_TYPE_PICTURE = "picture";
    public final static String UPLOAD_TYPE_AUDIO = "audio";
    public final static String UPLOAD_TYPE_VIDEO = "video";

    public static void writeFile(String clientPath, String savePath, Object param, CloudCallback callback) {
        CloudEngineLogic.writeFile(clientPath, savePath, param, callback);
    }

    public static void createPath(String pathName, Object param, CloudCallback callback) {
        CloudEngineLogic.createPath(pathName, param, callback);
    }
}
