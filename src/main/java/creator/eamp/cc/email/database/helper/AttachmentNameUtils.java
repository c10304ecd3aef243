/*
 * Stores and looks up attachment-name rows through the DAO of the session held by MailDBHelper, so
 * both methods act on the database of the user that getInstance currently serves.
 */
package creator.eamp.cc.email.database.helper;

import creator.eamp.cc.email.database.entity.AttachmentName;
import creator.eamp.cc.email.database.gen.AttachmentNameDao;
import creator.eamp.cc.email.database.gen.DaoSession;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 附件名数据库操作工具类
 */
public class AttachmentNameUtils {

    /**
     * Turns each map into an AttachmentName and writes the batch in one transaction; a row whose
     * key already exists is replaced.
     */
    public static void updateDBWithMailReciver(List<Map<String, String>> db) throws SQLException {
        DaoSession daoSession = MailDBHelper.getInstance().getDaoSession();
        AttachmentNameDao attachmentNameDao = daoSession.getAttachmentNameDao();
        List<AttachmentName> attachmentNameList = new ArrayList<AttachmentName>();
        for (Map<String, String> map : db) {
            AttachmentName attachmentName = new AttachmentName(map);
            attachmentNameList.add(attachmentName);
        }
        attachmentNameDao.insertOrReplaceInTx(attachmentNameList);
    }

    public static List<AttachmentName> queryAttachmentNameById(String userAddress, String uiid
            , String folder_type) throws SQLException {
        DaoSession daoSession = MailDBHelper.getInstance().getDaoSession();
        AttachmentNameDao attachmentNameDao = daoSession.getAttachmentNameDao();
        // The three conditions are combined with AND, so a row is returned only when user address,
        // mail uiid and folder type all match.
        return attachmentNameDao.queryBuilder()
                .where(AttachmentNameDao.Properties.User_address.eq(userAddress)
                        , AttachmentNameDao.Properties.Mail_uiid.eq(uiid)
                        , AttachmentNameDao.Properties.Folder_type.eq(folder_type)).build().list();
    }
}
