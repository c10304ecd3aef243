/*
 * Callback contract that delivers a fetched mail list, its count and the mailbox folders as string
 * maps.
 */
package creator.eamp.cc.email.utils;

import java.util.List;
import java.util.Map;

public interface OnGetEmailListener {
    /**
     * 获取到的全部邮件信息
     */
    void onGetEmailListener(boolean result, String returnJson, int mailCount, List<Map<String, String>> emailInfoList, List<Map<String, String>> folders);
}
