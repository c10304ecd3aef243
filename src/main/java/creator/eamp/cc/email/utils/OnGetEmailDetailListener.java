/*
 * Callback contract for a request that fetches one e-mail's detail, content and saved attachment
 * paths.
 */
package creator.eamp.cc.email.utils;

import java.util.List;

public interface OnGetEmailDetailListener {
    void onGetEmailDetailListener(boolean result, String returnJson, int totalEmailNum, String detailContent, List<String> attachFilePaths);
}
