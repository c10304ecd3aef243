/*
 * Supplies one persistent device id. generateUUIDbyJava looks first in the in-memory global
 * variable, then in a "deviceid" file under the given directory. Only when both are blank does it
 * create a random UUID, write it to that file and cache it. The remaining methods are the
 * storage-state check and the plain file read and write helpers it uses.
 */
package core.eamp.cc.base.uuid;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.utils.StrUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 类功能：取得Java UUID的帮助类
 */
public class UUIDFactory {
  public static final String PREFS_DEVICE_ID = "PREFS_DEVICE_ID";
  //生成UUID，全局唯一
  public static String generateUUIDbyJava(Context context,String cc_deviceinfo_dir_path) {
    // Locking the class keeps two concurrent first calls from each creating and writing a
    // different UUID.
    synchronized (UUIDFactory.class)
    {
      java.util.UUID uuid = null;
      String uuidStr = DE.getGlobalVar(UUIDFactory.PREFS_DEVICE_ID);
      if (StrUtils.isBlank(uuidStr)) {
        if(checkSdcard()==false){
          Log.e("CC","SD卡不能正常使用，可能引起错误，请先确定SD卡有效性！");
        }
        // The path is built by plain concatenation, so cc_deviceinfo_dir_path must end with a
        // separator for this read to find the file that writeFileData creates with File(folder,
        // name).
        String uuidDataFilePath=cc_deviceinfo_dir_path + "deviceid";
        String fileUUID = readFileData(uuidDataFilePath);
        if (StrUtils.isBlank(fileUUID)) {
          uuid = java.util.UUID.randomUUID();
          writeFileData(cc_deviceinfo_dir_path, "deviceid",uuid.toString());
        }
        else {
          // fromString throws IllegalArgumentException if the file holds text that is not in UUID
          // form.
          uuid = java.util.UUID.fromString(fileUUID);
        }
        DE.setGlobalVar(UUIDFactory.PREFS_DEVICE_ID, uuid.toString());
      } else {
        uuid = java.util.UUID.fromString(uuidStr);
      }
      return uuid.toString();
    }
  }




  ////////////////////SD卡的读写///////////////////
  //sdcard存储对有效性判断
  public static boolean checkSdcard() {
    boolean flag = false;
    //判断SD卡是否可用
    String sdStatus = Environment.getExternalStorageState();
    // The result is true only when the state equals MEDIA_MOUNTED.
    if(!sdStatus.equals(Environment.MEDIA_MOUNTED)) {//检测sd是否可用
    }
    else {
      flag = true;
      if (sdStatus.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
        flag = false;
      }
    }
    return flag;
  }

  /**
   * 写入文件
   */
  public static void writeFileData(String fileFolder,String fileName,String message){
    FileOutputStream fout = null;
    try{
      File file = new File(fileFolder);
      if(file.exists()==false){
        file.mkdirs();
      }
      file = new File(fileFolder,fileName);
      //判断文件是否存在
      if(file.exists()==false){
        file.createNewFile();
      }
      // FileOutputStream replaces any previous contents, and the string is encoded with the
      // platform default charset.
      fout = new FileOutputStream(file);
      fout.write(message.getBytes());
    }catch(Exception e){
      e.printStackTrace();
    }finally{
      try{
        fout.close();
      }catch(Exception e){
        e.printStackTrace();
      }
    }

  }

  /**
   * 读取文件
   */
  public static String readFileData(String path){
    // Any failure, including a missing file, is printed and leaves the empty string, which the
    // caller treats as blank.
    String result="";
    try{
      FileInputStream fin = new FileInputStream(path);
      int length = fin.available();
      byte [] buffer = new byte[length];
      fin.read(buffer);
      result = new String(buffer,"UTF-8");
      fin.close();
    }catch(Exception e){
      e.printStackTrace();
    }
    return result;

  }
}
