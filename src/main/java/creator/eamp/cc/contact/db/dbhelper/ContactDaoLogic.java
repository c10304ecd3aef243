/*
 * Reads and writes the local contact table through the greenDAO session held by
 * AdBookContactDBHelper. Writes come in two kinds. Full refreshes delete every row of one
 * emp_type, or of one dept, and then insert the new rows. Incremental syncs upsert or delete row
 * by row according to an OPERATE flag. Reads use greenDAO query builders for simple filters and
 * raw SQL cursors for distinct projections, group-member lookups and text search. Most methods
 * take or return Contact entities built from server maps.
 */
package creator.eamp.cc.contact.db.dbhelper;

import android.database.Cursor;

import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.contact.db.entity.Contact;
import creator.eamp.cc.contact.db.gen.ContactDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public class ContactDaoLogic {
	public static final String CONTACT_TYPE_GROUP="O";
	public static final String CONTACT_TYPE_USER="U";
	public static final String CONTACT_TYPE_ROOT="R";
	public static final String CONTACT_TYPE_MYGROUP="G";
	public static final String CONTACT_TYPE_SESSION="S";
    public static final String CONTACT_TYPE_CLASS="C";
	public static final String BOOK_TYPE_PUBLIC="public";
	
	public static final String BOOK_TYPE_PRIVATE="private";
	
	/**
	 * Replaces every row of the given emp_type with contacts built from the maps. The delete runs
	 * in SQL without detaching entities the session has already loaded, and the insert runs as one
	 * upsert transaction.
	 */
	protected static boolean initLocalDBContactsTyps(List<Map<String, Object>> updates,String type) {
		ContactDao contactDao = AdBookContactDBHelper.getInstance().getDaoSession().getContactDao();
		contactDao.queryBuilder().where(ContactDao.Properties.Emp_type.eq(type)).buildDelete().executeDeleteWithoutDetachingEntities();
		ArrayList<Contact> tables = new ArrayList<>();
		for (int i = 0; i < updates.size(); i++) {
			Contact contact = new Contact(updates.get(i), type);
			tables.add(contact);
		}
		AdBookContactDBHelper.getInstance().getDaoSession().getContactDao().insertOrReplaceInTx(tables);

		return true;
	}

	/**
	 * The "class" entry in addition narrows the delete. For example, with addition {class: "7"}
	 * and isOrg false, only rows with emp_type "U" and emp_dept "7" are removed, and other depts
	 * survive. Without that entry, every "O" or "U" row is cleared. Each new Contact also receives
	 * addition.
	 */
	protected static boolean initLocalDBContacts(List<Map<String, Object>> updates, boolean isOrg,Map<String, Object> addition) {
  		if (addition!=null && addition.get("class")!=null){
  		    String classId= StrUtils.o2s(addition.get("class"));
            AdBookContactDBHelper.getInstance().getDaoSession().getContactDao().queryBuilder()
                    .where(ContactDao.Properties.Emp_type.eq(isOrg?"O":"U"))
                    .where(ContactDao.Properties.Emp_dept.eq(classId)).buildDelete().executeDeleteWithoutDetachingEntities();
        }else{
            AdBookContactDBHelper.getInstance().getDaoSession().getContactDao().queryBuilder().where(ContactDao.Properties.Emp_type.eq(isOrg?"O":"U")).buildDelete().executeDeleteWithoutDetachingEntities();
        }
		ArrayList<Contact> tables = new ArrayList<>();
		for (Map<String,Object> item : updates){
			Contact contact = new Contact(item,isOrg,addition);
			tables.add(contact);
		}

        AdBookContactDBHelper.getInstance().getDaoSession().getContactDao()
                .insertOrReplaceInTx(tables);
		return true;
	}
	
	/**
	 * Incremental sync: each map whose OPERATE is "D" becomes a delete, and every other map
	 * becomes an upsert. The upserts run before the deletes, each batch in its own transaction,
	 * and deletion goes by the entity key of the built Contact.
	 */
	protected static void insertContactsByType(List<Map<String, Object>> updates,String type) {
		ArrayList<Contact> update_tables = new ArrayList<>();
		ArrayList<Contact> delete_tables = new ArrayList<>();
		for (int i = 0; i < updates.size(); i++) {
			Map<String, Object> map=updates.get(i);
			Contact contact = new Contact(map, type);
			if ("D".equals(map.get("OPERATE"))){
				delete_tables.add(contact);
            }else{
            	update_tables.add(contact);
            }
		}
		AdBookContactDBHelper.getInstance().getDaoSession().getContactDao()
				.insertOrReplaceInTx(update_tables);
		AdBookContactDBHelper.getInstance().getDaoSession().getContactDao().deleteInTx(delete_tables);
	}
	
	protected static List<Contact> getContactByType(boolean isGroup) {
		ContactDao contactDao = AdBookContactDBHelper.getInstance().getDaoSession().getContactDao();
		QueryBuilder<Contact> cb = contactDao.queryBuilder();

		// These flags are static on QueryBuilder, so setting them turns on SQL and value logging
		// for every greenDAO query in the process.
		QueryBuilder.LOG_SQL = true;
		QueryBuilder.LOG_VALUES = true;

		// "O" selects group rows and "U" selects user rows, sorted by emp_py ascending.
		List<Contact> contacts = cb.where(ContactDao.Properties.Emp_type.eq(isGroup?"O":"U"))
				.orderAsc(ContactDao.Properties.Emp_py)
				.list();
		return contacts;
	}

	/**
	 * Removes the ids already stored locally from the given list and returns it.
	 */
	protected static List<String> isTableNoContainIds(List<String> ids){
		ContactDao contactDao = AdBookContactDBHelper.getInstance().getDaoSession().getContactDao();
		QueryBuilder<Contact> cb = contactDao.queryBuilder();
		// Any query failure, such as an oversized IN list, makes the method return an empty list
		// instead of the input.
		try {
			List<Contact> contacts = cb.where(ContactDao.Properties.Emp_id.in(ids))
					.list();
			if (contacts!=null && contacts.size()>0){
				for (Contact contact : contacts){
					// remove(Object) drops only the first matching entry, so an id given twice
					// keeps one copy.
					ids.remove(contact.getEmp_id());
				}
			}
		}catch (Exception e){
			ids = new ArrayList<>();
		}

		return ids;
	}
	
	/**
	 * ids is a comma-separated string that splitIdList turns into bound arguments, so ids never
	 * enter the SQL text. A null or blank string returns an empty list without touching the
	 * database.
	 */
	protected static List<Contact> getGroupMembers(String ids) {

		List<String> idArgs = splitIdList(ids);
		List<Contact> contacts =  new ArrayList<>();
		if (idArgs.isEmpty()) {
			return contacts;
		}
		// One placeholder per id, for example 3 ids give "?,?,?".
		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < idArgs.size(); i++) {
			placeholders.append(i == 0 ? "?" : ",?");
		}
		ContactDao contactDao = AdBookContactDBHelper.getInstance().getDaoSession().getContactDao();
		// The inner group-by yields each EMP_ID once, so the outer filter is effectively EMP_ID IN
		// the given ids. DISTINCT collapses rows only when all six selected columns match.
		Cursor cursor = contactDao.getDatabase().rawQuery("select distinct EMP_ID,EMP_NAME,EMP_HEAD_IMG,EMP_TYPE,EMP_PY,EMP_DEPT" +
				" from CONTACT where EMP_ID in (select a from( select EMP_ID, max(EMP_ID) a from CONTACT group by EMP_ID)" +
				" t  where t.EMP_ID in (" + placeholders + "))", idArgs.toArray(new String[0]));
		while (cursor.moveToNext()) {
			Contact contact = new Contact();
			contact.setEmp_id(cursor.getString(cursor.getColumnIndex("EMP_ID")));
			contact.setEmp_name(cursor.getString(cursor.getColumnIndex("EMP_NAME")));
            contact.setEmp_head_img(cursor.getString(cursor.getColumnIndex("EMP_HEAD_IMG")));
            contact.setEmp_type(cursor.getString(cursor.getColumnIndex("EMP_TYPE")));
            contact.setEmp_work_num(cursor.getString(cursor.getColumnIndex("EMP_PY")));
            contact.setEmp_dept(cursor.getString(cursor.getColumnIndex("EMP_DEPT")));
            contacts.add(contact);
		}
		cursor.close();
		return contacts;
	}

	/**
	 * Splits on commas, trims, skips empty pieces and strips one pair of matching single or double
	 * quotes, undoubling that quote inside. For example, "'a''b', \"c\" ,,d" becomes [a'b, c, d].
	 * A lone quote or mismatched quotes are kept as-is.
	 */
	private static List<String> splitIdList(String ids) {
		List<String> result = new ArrayList<>();
		if (ids == null) {
			return result;
		}
		for (String part : ids.split(",")) {
			String id = part.trim();
			if (id.isEmpty()) {
				continue;
			}
			if (id.length() >= 2 && ((id.startsWith("'") && id.endsWith("'"))
					|| (id.startsWith("\"") && id.endsWith("\"")))) {
				char quote = id.charAt(0);
				id = id.substring(1, id.length() - 1).replace("" + quote + quote, "" + quote);
			}
			result.add(id);
		}
		return result;
	}
	
	protected static List<Contact> getContactsByPkId(boolean isGroup,String pkid) {
		ContactDao contactDao = AdBookContactDBHelper.getInstance().getDaoSession().getContactDao();
		QueryBuilder<Contact> cb = contactDao.queryBuilder();

		QueryBuilder.LOG_SQL = true;
		QueryBuilder.LOG_VALUES = true;

		// LIKE pkid% is a prefix match on emp_ref_id, so pkid "10" also matches "101".
		cb.where(ContactDao.Properties.Emp_type.eq(isGroup?"O":"U")).where(ContactDao.Properties.Emp_ref_id.like(pkid+"%"));
		List<Contact> contacts = cb.list();
		return contacts;
	}
	protected static List<Contact> getAllContacts() {
		ContactDao contactDao = AdBookContactDBHelper.getInstance().getDaoSession().getContactDao();
		// Returns only user rows ('U'), ordered by work number. DISTINCT removes rows that repeat
		// all six selected columns.
		Cursor cursor = contactDao.getDatabase().rawQuery("select distinct EMP_ID,EMP_NAME,EMP_HEAD_IMG,EMP_TYPE,EMP_WORK_NUM,EMP_DEPT" +
				" from CONTACT where emp_type = 'U' order by EMP_WORK_NUM", null);
		List<Contact> contacts =  new ArrayList<>();
		// The finally block closes the cursor even if reading a column throws.
		try {
			while (cursor.moveToNext()) {
				Contact contact = new Contact();
				contact.setEmp_id(cursor.getString(cursor.getColumnIndex("EMP_ID")));
				contact.setEmp_name(cursor.getString(cursor.getColumnIndex("EMP_NAME")));
				contact.setEmp_head_img(cursor.getString(cursor.getColumnIndex("EMP_HEAD_IMG")));
				contact.setEmp_type(cursor.getString(cursor.getColumnIndex("EMP_TYPE")));
				contact.setEmp_work_num(cursor.getString(cursor.getColumnIndex("EMP_WORK_NUM")));
				contact.setEmp_dept(cursor.getString(cursor.getColumnIndex("EMP_DEPT")));
				contacts.add(contact);
			}
		}finally {
			cursor.close();
		}

		return contacts;
	}
	
	/**
	 * Walks up the reference chain from the given user and collects each parent contact.
	 */
	protected static List<Contact> getRootPath(String userId) {
		List<Contact> contactList=new ArrayList<>();
		// A missing user yields an empty ref id, so the loop is skipped and an empty list is
		// returned.
		Contact myContact=queryContactById(userId);
		String rf_id=myContact!=null?myContact.getEmp_ref_id():"";
		
		// Each step looks up the contact whose emp_id equals the current ref id and then follows
		// that contact's own ref id. For example, a user ref D2, with D2 ref D1 and D1 ref "",
		// gives [D2, D1], nearest parent first. The loop stops on a blank ref id or an id with no
		// matching row.
		while (!StrUtils.isBlank(rf_id)) {
			List<Contact> contactByRFID= getContactByRFID(rf_id);
			if (contactByRFID!=null && contactByRFID.size()>0){
				// When several rows share the emp_id, only the first returned is followed.
				Contact contact1=contactByRFID.get(0);
				contactList.add(contact1);
				rf_id=contact1.getEmp_ref_id();
			}else{
				rf_id="";
			}
		}
		return contactList;
	}
	
	private static List<Contact> getContactByRFID(String rf_id) {
		ContactDao contactDao = AdBookContactDBHelper.getInstance().getDaoSession().getContactDao();
		return  contactDao.queryBuilder().where(ContactDao.Properties.Emp_id.eq(rf_id)).list();
	}
	
	/**
	 * Returns every row with this emp_id, for example one per dept. queryContactById returns just
	 * the first of these or null.
	 */
	protected static List<Contact> getContactById(String id) {
		ContactDao contactDao = AdBookContactDBHelper.getInstance().getDaoSession().getContactDao();
		QueryBuilder<Contact> cb = contactDao.queryBuilder();

		QueryBuilder.LOG_SQL = true;
		QueryBuilder.LOG_VALUES = true;

		List<Contact> contacts = cb.where(ContactDao.Properties.Emp_id.eq(id)).list();
		return contacts;
	}

	protected static Contact queryContactById(String id) {
		ContactDao contactDao = AdBookContactDBHelper.getInstance().getDaoSession().getContactDao();
		QueryBuilder<Contact> cb = contactDao.queryBuilder();

		QueryBuilder.LOG_SQL = true;
		QueryBuilder.LOG_VALUES = true;

		List<Contact> contacts = cb.where(ContactDao.Properties.Emp_id.eq(id)).list();

		return contacts!=null&&contacts.size()>0?contacts.get(0):null;
	}
	
	/**
	 * The key is wrapped as %key% and bound to all three LIKE placeholders, so it matches anywhere
	 * in name, mobile or emp_py. GROUP BY EMP_ID returns one row per contact id.
	 */
	protected static ArrayList<Contact> getSearchResult(String searchKey) {
		String rawQueryStr="select * from CONTACT where EMP_NAME like ? "
				+ "or EMP_MOB like ? "
						+ "or EMP_PY like ? group by EMP_ID";
		String pattern="%"+searchKey+"%";
		ContactDao contactDao = AdBookContactDBHelper.getInstance().getDaoSession().getContactDao();
		Cursor cursor = contactDao.getDatabase().rawQuery(rawQueryStr, new String[]{pattern, pattern, pattern});
		ArrayList<Contact> contacts = new ArrayList<>();
		while (cursor.moveToNext()){
			Contact contact = new Contact();
			contact.setEmp_pk_id(cursor.getString(cursor.getColumnIndex("EMP_PK_ID")));
			contact.setEmp_id(cursor.getString(cursor.getColumnIndex("EMP_ID")));
			contact.setEmp_name(cursor.getString(cursor.getColumnIndex("EMP_NAME")));
			contact.setEmp_mob(cursor.getString(cursor.getColumnIndex("EMP_MOB")));
			contact.setEmp_head_img(cursor.getString(cursor.getColumnIndex("EMP_HEAD_IMG")));
			contact.setEmp_type(cursor.getString(cursor.getColumnIndex("EMP_TYPE")));
			contact.setEmp_work_num(cursor.getString(cursor.getColumnIndex("EMP_WORK_NUM")));
			contact.setEmp_dept(cursor.getString(cursor.getColumnIndex("EMP_DEPT")));
			contacts.add(contact);
		}
		cursor.close();
		return contacts;
	}
	/**
	 * Matches on emp_pk_id and returns null, not an empty list, when nothing matches, so callers
	 * must null-check.
	 */
	protected static List<Contact> queryContactByPKIds(List<String> ids){
		ContactDao contactDao = AdBookContactDBHelper.getInstance().getDaoSession().getContactDao();
		QueryBuilder<Contact> cb = contactDao.queryBuilder();

		QueryBuilder.LOG_SQL = true;
		QueryBuilder.LOG_VALUES = true;
		List<Contact> contacts = cb.where(ContactDao.Properties.Emp_pk_id.in(ids)).list();
		if (contacts==null || contacts.size() <= 0){
			contacts = null;
		}
		return contacts;
	}

	/**
	 * Same as queryContactByPKIds but matches emp_id. This also returns null when there is no
	 * match.
	 */
	protected static List<Contact> queryContactByIds(List<String> ids){
		ContactDao contactDao = AdBookContactDBHelper.getInstance().getDaoSession().getContactDao();
		QueryBuilder<Contact> cb = contactDao.queryBuilder();

		QueryBuilder.LOG_SQL = true;
		QueryBuilder.LOG_VALUES = true;
		List<Contact> contacts = cb.where(ContactDao.Properties.Emp_id.in(ids)).list();
		if (contacts==null || contacts.size() <= 0){
			contacts = null;
		}
		return contacts;
	}


}
