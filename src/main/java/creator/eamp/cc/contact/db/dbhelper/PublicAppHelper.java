/*
 * Public facade that forwards each call to PublicAppLogic unchanged.
 */
package creator.eamp.cc.contact.db.dbhelper;

import creator.eamp.cc.contact.db.entity.PubilcApp;

import java.util.List;
import java.util.Map;

public class PublicAppHelper {
    public static void updataDBwithSQLiteStatement(List<Map<String, Object>> updates){
        PublicAppLogic.updataDBwithSQLiteStatement(updates);
    }
    public static PubilcApp getPublicById(String id){
        return PublicAppLogic.getPublicById(id);
    }

    /**
     * Returns the ids from the list that are not yet stored, after pruning the caller's list in
     * place.
     */
    public static List<String> isTableNoContainIds(List<String> ids){
        return PublicAppLogic.isTableNoContainIds(ids);
    }
}
