/*
 * Stores and reads cached mail rows through greenDAO DAOs taken from the shared MailDBHelper
 * session, and maps attachment file suffixes to Android drawable and color resource ids. Each
 * database method dispatches on folder_type: "INBOX" uses the MailReceiver table, "已发送" the
 * MailSender table and "草稿箱" the MailDrafter table. Any other value matches no branch, so writes
 * do nothing and queries return null or 0. Rows are keyed by user address, mail uid and folder
 * type, and updateDBWithMail keeps that key to one row, which the unique() lookups in updateStatus
 * and queryMailById rely on. The three resource mappers share isFileSuffix for their suffix tests.
 */
package creator.eamp.cc.email.database.helper;

import creator.eamp.cc.email.R;
import creator.eamp.cc.email.database.entity.MailDrafter;
import creator.eamp.cc.email.database.entity.MailReceiver;
import creator.eamp.cc.email.database.entity.MailSender;
import creator.eamp.cc.email.database.gen.DaoSession;
import creator.eamp.cc.email.database.gen.MailDrafterDao;
import creator.eamp.cc.email.database.gen.MailReceiverDao;
import creator.eamp.cc.email.database.gen.MailSenderDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MailUtils {
    /**
     * Builds one entity per map, and for each one first deletes any existing row with the same
     * user address, mail uid and folder type, so a re-synced mail replaces its old copy instead of
     * sitting beside it. After the loop, all new entities are written together. The deletes run
     * one statement at a time before that write, not inside its transaction. An empty list deletes
     * nothing and inserts nothing.
     */
    public static void updateDBWithMail(List<Map<String, String>> dataList, String folder_type) throws SQLException {
        DaoSession daoSession = MailDBHelper.getInstance().getDaoSession();
        if ("INBOX".equals(folder_type)) {
            MailReceiverDao mailReceiverDao = daoSession.getMailReceiverDao();
            List<MailReceiver> mailReceivers = new ArrayList<>();
            for (Map<String, String> data : dataList) {
                MailReceiver mailReceiver = new MailReceiver(data);
                mailReceivers.add(mailReceiver);

                // executeDeleteWithoutDetachingEntities runs a bulk SQL delete and leaves any
                // entities already loaded into the session's identity scope in place.
                mailReceiverDao.queryBuilder()
                        .where(MailReceiverDao.Properties.User_address.eq(mailReceiver.getUser_address()),
                                MailReceiverDao.Properties.Mail_uiid.eq(mailReceiver.getMail_uiid()),
                                MailReceiverDao.Properties.Folder_type.eq(folder_type))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }
            // Writes the whole batch in a single transaction; a row whose primary key already
            // exists is overwritten rather than rejected.
            mailReceiverDao.insertOrReplaceInTx(mailReceivers);
            // Ends the method here because the inbox batch is complete.
            return;
        }
        // Same delete-then-insert sequence as the inbox branch, applied to the sender table.
        if ("已发送".equals(folder_type)) {
            MailSenderDao mailSenderDao = daoSession.getMailSenderDao();
            List<MailSender> mailSenders = new ArrayList<>();
            for (Map<String, String> data : dataList) {
                MailSender mailSender = new MailSender(data);
                mailSenders.add(mailSender);

                mailSenderDao.queryBuilder()
                        .where(MailSenderDao.Properties.User_address.eq(mailSender.getUser_address()),
                                MailSenderDao.Properties.Mail_uiid.eq(mailSender.getMail_uiid()),
                                MailSenderDao.Properties.Folder_type.eq(folder_type))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();

            }
            mailSenderDao.insertOrReplaceInTx(mailSenders);
        }
        // Same delete-then-insert sequence, applied to the drafter table.
        if ("草稿箱".equals(folder_type)) {
            MailDrafterDao mailDrafterDao = daoSession.getMailDrafterDao();

            List<MailDrafter> mailDrafters = new ArrayList<>();

            for (Map<String, String> data : dataList) {
                MailDrafter mailDrafter = new MailDrafter(data);
                mailDrafters.add(mailDrafter);

                mailDrafterDao.queryBuilder()
                        .where(MailDrafterDao.Properties.User_address.eq(mailDrafter.getUser_address()),
                                MailDrafterDao.Properties.Mail_uiid.eq(mailDrafter.getMail_uiid()),
                                MailDrafterDao.Properties.Folder_type.eq(folder_type))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }
            mailDrafterDao.insertOrReplaceInTx(mailDrafters);
        }
    }

    /**
     * Loads the one row for this user, mail uid and folder, overwrites only its read and opened
     * flags, and writes it back. If no row matches, nothing changes and no error is raised.
     * unique() throws a greenDAO DaoException when more than one row matches, so it depends on the
     * one-row-per-key rule that updateDBWithMail keeps.
     */
    public static void updateStatus(String mail_id,String user_address,  String folder_type,
                                    String is_read, String is_open_mail) throws SQLException {
        DaoSession daoSession = MailDBHelper.getInstance().getDaoSession();
        if ("INBOX".equals(folder_type)) {
            MailReceiverDao mailReceiverDao = daoSession.getMailReceiverDao();
            MailReceiver mailReceiver = mailReceiverDao
                    .queryBuilder()
                    .where(MailReceiverDao.Properties.User_address.eq(user_address),
                            MailReceiverDao.Properties.Mail_uiid.eq(mail_id),
                            MailReceiverDao.Properties.Folder_type.eq(folder_type))
                    .build()
                    .unique();
            if (mailReceiver != null) {
                mailReceiver.setIs_read(is_read);
                mailReceiver.setIs_open_mail(is_open_mail);
                // update writes the modified entity back by its primary key, leaving all other
                // columns as loaded.
                mailReceiverDao.update(mailReceiver);
            }
            return;
        }
        if ("已发送".equals(folder_type)) {
            MailSenderDao mailSenderDao = daoSession.getMailSenderDao();
            MailSender mailSender = mailSenderDao
                    .queryBuilder()
                    .where(MailSenderDao.Properties.User_address.eq(user_address),
                            MailSenderDao.Properties.Mail_uiid.eq(mail_id),
                            MailSenderDao.Properties.Folder_type.eq(folder_type))
                    .build()
                    .unique();
            // A missing sender row is skipped silently, as in the inbox branch.
            if (mailSender != null) {
                mailSender.setIs_read(is_read);
                mailSender.setIs_open_mail(is_open_mail);
                mailSenderDao.update(mailSender);
            }
        }
        if ("草稿箱".equals(folder_type)) {
            MailDrafterDao mailDrafterDao = daoSession.getMailDrafterDao();
            MailDrafter mailDrafter = mailDrafterDao
                    .queryBuilder()
                    .where(MailDrafterDao.Properties.User_address.eq(user_address),
                            MailDrafterDao.Properties.Mail_uiid.eq(mail_id),
                            MailDrafterDao.Properties.Folder_type.eq(folder_type))
                    .build()
                    .unique();
            // A missing draft row is skipped silently as well.
            if (mailDrafter != null) {
                mailDrafter.setIs_read(is_read);
                mailDrafter.setIs_open_mail(is_open_mail);
                mailDrafterDao.update(mailDrafter);
            }
        }
    }

    /**
     * Deletes every row matching the user address, mail uid and folder type; zero matches is a
     * no-op. The argument order here is mailId then userAddress, the reverse of queryMailById, so
     * callers must not swap them.
     */
    public static void deleteMailById(String mailId, String userAddress, String folder_type) throws SQLException {

        DaoSession daoSession = MailDBHelper.getInstance().getDaoSession();
        // Unlike the other methods, these branches have no return or else, but at most one of the
        // three strings can equal folder_type.
        if ("INBOX".equals(folder_type)) {
            MailReceiverDao mailReceiverDao = daoSession.getMailReceiverDao();
            mailReceiverDao.queryBuilder()
                    .where(MailReceiverDao.Properties.User_address.eq(userAddress),
                            MailReceiverDao.Properties.Mail_uiid.eq(mailId),
                            MailReceiverDao.Properties.Folder_type.eq(folder_type))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
        if ("已发送".equals(folder_type)) {
            MailSenderDao mailSenderDao = daoSession.getMailSenderDao();
            mailSenderDao.queryBuilder()
                    .where(MailSenderDao.Properties.User_address.eq(userAddress),
                            MailSenderDao.Properties.Mail_uiid.eq(mailId),
                            MailSenderDao.Properties.Folder_type.eq(folder_type))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
        if ("草稿箱".equals(folder_type)) {
            MailDrafterDao mailDrafterDao = daoSession.getMailDrafterDao();
            mailDrafterDao.queryBuilder()
                    .where(MailDrafterDao.Properties.User_address.eq(userAddress),
                            MailDrafterDao.Properties.Mail_uiid.eq(mailId),
                            MailDrafterDao.Properties.Folder_type.eq(folder_type))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Returns the single matching entity as a plain Object: a MailReceiver, MailSender or
     * MailDrafter depending on folder_type. It returns null when no row matches or the folder is
     * unknown, so callers must cast according to the folder they passed. More than one matching
     * row makes unique() throw.
     */
    public static Object queryMailById(String userAddress, String mailId, String folder_type) throws SQLException {
        DaoSession daoSession = MailDBHelper.getInstance().getDaoSession();
        Object o = null;
        if ("INBOX".equals(folder_type)) {
            MailReceiverDao mailReceiverDao = daoSession.getMailReceiverDao();
            o = mailReceiverDao.queryBuilder()
                    .where(MailReceiverDao.Properties.User_address.eq(userAddress),
                            MailReceiverDao.Properties.Mail_uiid.eq(mailId),
                            MailReceiverDao.Properties.Folder_type.eq(folder_type))
                    .build()
                    .unique();
        } else if ("已发送".equals(folder_type)) {
            MailSenderDao mailSenderDao = daoSession.getMailSenderDao();
            o = mailSenderDao.queryBuilder()
                    .where(MailSenderDao.Properties.User_address.eq(userAddress),
                            MailSenderDao.Properties.Mail_uiid.eq(mailId),
                            MailSenderDao.Properties.Folder_type.eq(folder_type))
                    .build()
                    .unique();
        } else if ("草稿箱".equals(folder_type)) {
            MailDrafterDao mailDrafterDao = daoSession.getMailDrafterDao();
            o = mailDrafterDao.queryBuilder()
                    .where(MailDrafterDao.Properties.User_address.eq(userAddress),
                            MailDrafterDao.Properties.Mail_uiid.eq(mailId),
                            MailDrafterDao.Properties.Folder_type.eq(folder_type))
                    .build()
                    .unique();
        }
        return o;
    }
    /**
     * Returns all rows for this user and folder, ordered by Mail_uiid descending, as a List of the
     * folder's entity type held in an Object. A folder with no rows yields an empty list, but an
     * unknown folder_type yields null, so callers need both a null check and a cast.
     */
    public static Object queryAll(String userAddress,String folder_type) throws SQLException{
        DaoSession daoSession = MailDBHelper.getInstance().getDaoSession();
        Object o = null;
        if ("INBOX".equals(folder_type)) {
            MailReceiverDao mailReceiverDao = daoSession.getMailReceiverDao();
            List<MailReceiver> mailReceivers = new ArrayList<>();
            mailReceivers = mailReceiverDao.queryBuilder()
                    .orderDesc(MailReceiverDao.Properties.Mail_uiid)
                    .where(MailReceiverDao.Properties.User_address.eq(userAddress),
                            MailReceiverDao.Properties.Folder_type.eq(folder_type))
                    .build()
                    .list();
            o=mailReceivers;
        } else if ("已发送".equals(folder_type)) {
            MailSenderDao mailSenderDao = daoSession.getMailSenderDao();
            List<MailSender> mailSenders = new ArrayList<>();
            mailSenders = mailSenderDao.queryBuilder()
                    .orderDesc(MailSenderDao.Properties.Mail_uiid)
                    .where(MailSenderDao.Properties.User_address.eq(userAddress),
                            MailSenderDao.Properties.Folder_type.eq(folder_type))
                    .build()
                    .list();
            o=mailSenders;
        } else if ("草稿箱".equals(folder_type)) {
            MailDrafterDao mailDrafterDao = daoSession.getMailDrafterDao();
            List<MailDrafter> mailList = new ArrayList<>();
            mailList = mailDrafterDao.queryBuilder()
                    .orderDesc(MailDrafterDao.Properties.Mail_uiid)
                    .where(MailDrafterDao.Properties.User_address.eq(userAddress),
                            MailDrafterDao.Properties.Folder_type.eq(folder_type))
                    .build()
                    .list();
            o=mailList;
        }
        return o;
    }
    /**
     * Counts rows for this user and folder whose Is_read column equals the string "0". It does
     * this by loading all matching entities and taking the list size. Example: five inbox rows,
     * two with Is_read "0" and three with "1", gives 2. Rows with any other value, or null, are
     * not counted. An unknown folder returns 0, and the ordering has no effect on the count.
     */
    public static int queryAllUnread(String userAddress,String folder_type) throws SQLException{
        int unReadNum=0;
        DaoSession daoSession = MailDBHelper.getInstance().getDaoSession();
        if ("INBOX".equals(folder_type)) {
            MailReceiverDao mailReceiverDao = daoSession.getMailReceiverDao();
            List<MailReceiver> mailReceivers = new ArrayList<>();
            mailReceivers = mailReceiverDao.queryBuilder()
                    .orderDesc(MailReceiverDao.Properties.Mail_uiid)
                    .where(MailReceiverDao.Properties.User_address.eq(userAddress),
                            MailReceiverDao.Properties.Folder_type.eq(folder_type),MailReceiverDao.Properties.Is_read.eq("0"))
                    .build()
                    .list();
            // A null or empty list gives 0; otherwise the list size is the count.
            unReadNum=(mailReceivers!=null&&mailReceivers.size()>0)?mailReceivers.size():0;
        } else if ("已发送".equals(folder_type)) {
            MailSenderDao mailSenderDao = daoSession.getMailSenderDao();
            List<MailSender> mailSenders = new ArrayList<>();
            mailSenders = mailSenderDao.queryBuilder()
                    .orderDesc(MailSenderDao.Properties.Mail_uiid)
                    .where(MailSenderDao.Properties.User_address.eq(userAddress),
                            MailSenderDao.Properties.Folder_type.eq(folder_type),MailSenderDao.Properties.Is_read.eq("0"))
                    .build()
                    .list();
            unReadNum=(mailSenders!=null&&mailSenders.size()>0)?mailSenders.size():0;
        } else if ("草稿箱".equals(folder_type)) {
            MailDrafterDao mailDrafterDao = daoSession.getMailDrafterDao();
            List<MailDrafter> mailList = new ArrayList<>();
            mailList = mailDrafterDao.queryBuilder()
                    .orderDesc(MailDrafterDao.Properties.Mail_uiid)
                    .where(MailDrafterDao.Properties.User_address.eq(userAddress),
                            MailDrafterDao.Properties.Folder_type.eq(folder_type),MailDrafterDao.Properties.Is_read.eq("0"))
                    .build()
                    .list();
            unReadNum=(mailList!=null&&mailList.size()>0)?mailList.size():0;
        }
        return unReadNum;
    }

    /**
     * Lowercases the argument first, so ".PDF" matches ".pdf". A null suffix therefore throws
     * NullPointerException here. The checks run in order and the first match wins. Because
     * matching uses endsWith, a full file name works too: "Report.DOCX" becomes "report.docx",
     * ends with ".docx" and gets the word icon. With no match, the unknown-file drawable is
     * returned.
     */
    public static int getFileIconBySuffix(String suffix){
        int type= R.drawable.email_file_unknow;
        String fileSuffix=suffix.toLowerCase();
        if (isFileSuffix(fileSuffix,new String[]{".txt"})){
            type= R.drawable.email_file_txt;
        }else if (isFileSuffix(fileSuffix,new String[]{".pdf",".pdfs",".ppts"})){
            type= R.drawable.email_file_pdf;
        }else if (isFileSuffix(fileSuffix,new String[]{".excel",".xlsx",".xls"})){
            type= R.drawable.email_file_excel;
        }else if (isFileSuffix(fileSuffix,new String[]{".doc",".docs",".docx"})){
            type= R.drawable.email_file_word;
        }else if (isFileSuffix(fileSuffix,new String[]{".zip",".rar",".tar"})){
            type=R.drawable.email_file_zip;
        }else if (isFileSuffix(fileSuffix,new String[]{".3gp",".mp4","mkv"})){
            type= R.drawable.email_file_video;
        }else if (isFileSuffix(fileSuffix,new String[]{".png",".jpg",".jpeg"})){
            type= R.drawable.email_file_picture;
        }
        return type;
    }
    /**
     * Uses the same suffix groups and order as getFileIconBySuffix, but with a different drawable
     * set. It does not lowercase, so the comparison is case-sensitive: ".PDF" falls through to the
     * unknown icon. A null suffix returns the unknown icon instead of throwing, because
     * isFileSuffix treats a null name as no match.
     */
    public static int getAttachIconBySuffix(String suffix){
        int type= R.drawable.email_icon_file_type_unknown;
        String fileSuffix=suffix;
        if (isFileSuffix(fileSuffix,new String[]{".txt"})){
            type= R.drawable.email_icon_file_type_txt;
        }else if (isFileSuffix(fileSuffix,new String[]{".pdf",".pdfs",".ppts"})){
            type= R.drawable.email_icon_file_type_pdf;
        }else if (isFileSuffix(fileSuffix,new String[]{".excel",".xlsx",".xls"})){
            type= R.drawable.email_icon_file_type_ex;
        }else if (isFileSuffix(fileSuffix,new String[]{".doc",".docs",".docx"})){
            type= R.drawable.email_icon_file_type_word;
        }else if (isFileSuffix(fileSuffix,new String[]{".zip",".rar",".tar"})){
            type=R.drawable.email_icon_file_type_zip;
        }else if (isFileSuffix(fileSuffix,new String[]{".3gp",".mp4","mkv"})){
            type= R.drawable.email_icon_file_type_video;
        }else if (isFileSuffix(fileSuffix,new String[]{".png",".jpg",".jpeg"})){
            type= R.drawable.email_icon_file_type_photo;
        }
        return type;
    }
    /**
     * Lowercases the suffix, so null throws NullPointerException. The PDF test is a separate if,
     * and the chain that follows runs regardless and can overwrite its result. Example:
     * "deck.ppts" first gets the PDF color, then matches ".ppts" in the next test and ends with
     * the PPT color. "a.pdf" matches only the first test and keeps the PDF color. Anything
     * unmatched keeps the unknown color.
     */
    public static int getAttachBackgroundColor(String suffix){
        int type= R.color.color_mail_attach_unknow;
        String fileSuffix=suffix.toLowerCase();
        if (isFileSuffix(fileSuffix,new String[]{".pdf",".pdfs",".ppts"})){
            type= R.color.color_mail_attach_pdf;
        }
        // This chain starts a new if, so a suffix that matched the PDF group above is checked
        // again from here.
        if(isFileSuffix(fileSuffix,new String[]{".pptx",".ppts"})){
            type= R.color.color_mail_attach_ppt;
        }else if (isFileSuffix(fileSuffix,new String[]{".excel",".xlsx",".xls"})){
            type= R.color.color_mail_attach_excel;
        }else if (isFileSuffix(fileSuffix,new String[]{".doc",".docs",".docx"})){
            type= R.color.color_mail_attach_word;
        }else if (isFileSuffix(fileSuffix,new String[]{".zip",".rar",".tar"})){
            type=R.color.color_mail_attach_zip;
        }else if (isFileSuffix(fileSuffix,new String[]{".3gp",".mp4","mkv"})){
            type= R.color.color_mail_attach_video;
        }else if (isFileSuffix(fileSuffix,new String[]{".txt",".text"})){
            type= R.color.color_mail_attach_text;
        }else if (isFileSuffix(fileSuffix,new String[]{".png",".jpg",".jpeg"})){
            type= R.color.color_mail_attach_photo;
        }
        return type;
    }
    /**
     * Returns true as soon as name ends with any entry of suffix, stopping at the first hit. A
     * null array, an empty array or a null name all give false, so callers never get a
     * NullPointerException from this method itself. The comparison is case-sensitive; callers that
     * want case-insensitive matching lowercase the name first.
     */
    public static boolean isFileSuffix(String name, String[] suffix){
        boolean ret=false;
        if (suffix!=null){
            for (String s: suffix){
                if (name!=null&&name.endsWith(s)){
                    ret=true;
                    break;
                }
            }
        }
        return ret;
    }
}
