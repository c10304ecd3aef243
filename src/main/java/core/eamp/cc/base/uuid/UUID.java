/*
 * Builds string identifiers from the clock and Math.random. timeUUID gives a millisecond timestamp
 * with two trailing characters, uuid() gives a 36-character string in version-4 shape, and
 * MsgClientId gives a prefixed client id capped in length. The last timestamp used is kept in
 * static state shared between calls.
 */
package core.eamp.cc.base.uuid;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 类功能：取得UUID的帮助类
 */
public class UUID {

  private static final long ONE_STEP = 100L;
  private static long lastTime = System.currentTimeMillis();

  private static String addZero(int value, int width)
  {
    String str = String.valueOf(value);
    int len = str.length();
    for (int i = len; i < width; i++) {
      str = "0" + str;
    }
    return str;
  }

  private static String generateId() {
    boolean done = false;
    String randomPart = "";
    String zeroPart = "";
    while (!done) {
      long now = System.currentTimeMillis();
      // Within the same millisecond as the previous call, two random digits replace the "00"
      // suffix, so the result is 17 timestamp digits plus two characters.
      if (now == lastTime)
      {
        int i = 0;
        if (i == 100L) {
          continue;
        }
        randomPart = uuid(2);
      } else {
        lastTime = now;
        zeroPart = "00";
      }
      done = true;
    }
    return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date(lastTime)) + randomPart + zeroPart;
  }

  public static String timeUUID() {
    return generateId();
  }

  private static final char[] CHARS = "0123456789".toCharArray();

  private static String uuid(int length)
  {
    return uuid(length, CHARS.length);
  }

  private static String uuid(int length, int radix)
  {
    // A radix above 10 would index past CHARS, so it is rejected; Math.random()*radix stays in [0,
    // radix).
    if (radix > CHARS.length) {
      throw new IllegalArgumentException();
    }
    char[] chars = new char[length];
    for (int i = 0; i < length; i++) {
      chars[i] = CHARS[(int)(Math.random() * radix)];
    }
    return new String(chars);
  }

  //生成形如xxxxxxxx-xxxx-4xxx-yxxx-xxxxxxxxxxxx的随机字符串
  public static String uuid()
  {
    char[] alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
    char[] result = new char[36];

    result[8] = (result[13] = result[18] = result[23] = '-');
    result[14] = '4';
    for (int i = 0; i < 36; i++) {
      if (result[i] == 0)
      {
        int rnd = (int)(Math.random() * 16.0D);
        // rnd is 0 to 15, so only the first 16 alphabet characters (0-9, A-F) appear. At index 19,
        // rnd & 0x3 | 0x8 gives 8 to 11; for example, rnd 13 becomes 9.
        result[i] = alphabet[((i == 19 ? rnd & 0x3 | 0x8 :  rnd & 0xF))];
      }
    }
    return new String(result);
  }

  public static String MsgClientId(String userid) {
    String cliendIDTemp="csu_"+userid;
    // The four-character prefix leaves room for 16 characters of userid.
    if (cliendIDTemp.length() > 20) {//最大长度20位
      cliendIDTemp = cliendIDTemp.substring(0, 20);
    }
    return cliendIDTemp;
  }
}
