/*
 * Holds one DAO per mail entity type (attachment names, drafts, receivers and senders), all
 * working on the database given to the constructor. The constructor clones each DAO's
 * configuration from the caller's map, gives each clone an identity scope of the requested type,
 * builds the DAO and registers it under its entity class, so generic session operations find the
 * right DAO. clear empties those identity scopes and drops cached entities.
 */
package creator.eamp.cc.email.database.gen;

import creator.eamp.cc.email.database.entity.AttachmentName;
import creator.eamp.cc.email.database.entity.MailDrafter;
import creator.eamp.cc.email.database.entity.MailReceiver;
import creator.eamp.cc.email.database.entity.MailSender;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig attachmentNameDaoConfig;
    private final DaoConfig mailDrafterDaoConfig;
    private final DaoConfig mailReceiverDaoConfig;
    private final DaoConfig mailSenderDaoConfig;

    private final AttachmentNameDao attachmentNameDao;
    private final MailDrafterDao mailDrafterDao;
    private final MailReceiverDao mailReceiverDao;
    private final MailSenderDao mailSenderDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map. The map must hold an entry for each of the four DAO classes, or get returns
        // null and clone throws.
        attachmentNameDaoConfig = daoConfigMap.get(AttachmentNameDao.class).clone();
        attachmentNameDaoConfig.initIdentityScope(type);

        mailDrafterDaoConfig = daoConfigMap.get(MailDrafterDao.class).clone();
        mailDrafterDaoConfig.initIdentityScope(type);

        mailReceiverDaoConfig = daoConfigMap.get(MailReceiverDao.class).clone();
        mailReceiverDaoConfig.initIdentityScope(type);

        mailSenderDaoConfig = daoConfigMap.get(MailSenderDao.class).clone();
        mailSenderDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config is ready, and each one receives this session.
        attachmentNameDao = new AttachmentNameDao(attachmentNameDaoConfig, this);
        mailDrafterDao = new MailDrafterDao(mailDrafterDaoConfig, this);
        mailReceiverDao = new MailReceiverDao(mailReceiverDaoConfig, this);
        mailSenderDao = new MailSenderDao(mailSenderDaoConfig, this);

        // Registering maps the entity class to its DAO, so session-level calls such as insert or
        // load dispatch by the object's class.
        registerDao(AttachmentName.class, attachmentNameDao);
        registerDao(MailDrafter.class, mailDrafterDao);
        registerDao(MailReceiver.class, mailReceiverDao);
        registerDao(MailSender.class, mailSenderDao);
    }
    
    public void clear() {
        // Only the caches are cleared; table rows stay untouched, and later reads load objects
        // again from the database.
        attachmentNameDaoConfig.clearIdentityScope();
        mailDrafterDaoConfig.clearIdentityScope();
        mailReceiverDaoConfig.clearIdentityScope();
        mailSenderDaoConfig.clearIdentityScope();
    }

    public AttachmentNameDao getAttachmentNameDao() {
        return attachmentNameDao;
    }

    public MailDrafterDao getMailDrafterDao() {
        return mailDrafterDao;
    }

    public MailReceiverDao getMailReceiverDao() {
        return mailReceiverDao;
    }

    public MailSenderDao getMailSenderDao() {
        return mailSenderDao;
    }

}
