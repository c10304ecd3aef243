/*
 * Static facade over ContactDaoLogic. Each method passes its arguments unchanged and returns the
 * result as is, so callers depend on this class while the query and insert logic stays in
 * ContactDaoLogic. It holds no state of its own.
 */
package creator.eamp.cc.contact.db.dbhelper;

import creator.eamp.cc.contact.db.entity.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactDaoHelper {

    /**
     * Returns the boolean from ContactDaoLogic.initLocalDBContacts without change.
     */
    public static boolean initLocalDBContacts(List<Map<String, Object>> updates, boolean isOrg, Map<String, Object> addition) {
        return ContactDaoLogic.initLocalDBContacts(updates, isOrg, addition);

    }

    public static void insertContactsByType(List<Map<String, Object>> updates, String type) {
        ContactDaoLogic.insertContactsByType(updates, type);
    }

    public static List<Contact> getContactByType(boolean isGroup) {
        return ContactDaoLogic.getContactByType(isGroup);
    }

    public static List<String> isTableNoContainIds(List<String> ids) {
        return ContactDaoLogic.isTableNoContainIds(ids);
    }

    public static List<Contact> getGroupMembers(String ids) {
        return ContactDaoLogic.getGroupMembers(ids);
    }

    public static List<Contact> getRootPath(String userId) {
        return ContactDaoLogic.getRootPath(userId);
    }

    public static Contact queryContactById(String id) {
        return ContactDaoLogic.queryContactById(id);
    }

    public static List<Contact> queryContactByPKIds(List<String> pkids) {
        return ContactDaoLogic.queryContactByPKIds(pkids);
    }

    public static List<Contact> queryContactByIds(List<String> ids) {
        return ContactDaoLogic.queryContactByIds(ids);
    }

    /**
     * The returned ArrayList comes straight from ContactDaoLogic.getSearchResult.
     */
    public static ArrayList<Contact> getSearchResult(String searchKey) {
        return ContactDaoLogic.getSearchResult(searchKey);
    }
}
