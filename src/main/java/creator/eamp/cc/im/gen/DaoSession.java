/*
 * Holds one greenDAO DAO for each of the four entity types (addition messages, messages, message
 * sessions and system messages) over a single database. The constructor clones each DaoConfig from
 * the supplied map before giving it an identity scope of the requested type, so every session gets
 * its own entity cache and the shared configs stay unchanged. Each DAO is built with this session
 * and registered under its entity class, which lets the base session's generic entity methods
 * route to the right DAO. clear() empties all four caches and leaves stored rows alone.
 */
package creator.eamp.cc.im.gen;

import creator.eamp.cc.im.moudle.AdditionMessage;
import creator.eamp.cc.im.moudle.Message;
import creator.eamp.cc.im.moudle.MessageSession;
import creator.eamp.cc.im.moudle.SystemMessage;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig additionMessageDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig messageSessionDaoConfig;
    private final DaoConfig systemMessageDaoConfig;

    private final AdditionMessageDao additionMessageDao;
    private final MessageDao messageDao;
    private final MessageSessionDao messageSessionDao;
    private final SystemMessageDao systemMessageDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The map must hold a config for each of the four DAO classes; a missing one makes get
        // return null and the clone call throw.
        additionMessageDaoConfig = daoConfigMap.get(AdditionMessageDao.class).clone();
        additionMessageDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        messageSessionDaoConfig = daoConfigMap.get(MessageSessionDao.class).clone();
        messageSessionDaoConfig.initIdentityScope(type);

        systemMessageDaoConfig = daoConfigMap.get(SystemMessageDao.class).clone();
        systemMessageDaoConfig.initIdentityScope(type);

        // Each DAO is created only after its config's identity scope has been initialised.
        additionMessageDao = new AdditionMessageDao(additionMessageDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        messageSessionDao = new MessageSessionDao(messageSessionDaoConfig, this);
        systemMessageDao = new SystemMessageDao(systemMessageDaoConfig, this);

        registerDao(AdditionMessage.class, additionMessageDao);
        registerDao(Message.class, messageDao);
        registerDao(MessageSession.class, messageSessionDao);
        registerDao(SystemMessage.class, systemMessageDao);
    }
    
    /**
     * Drops cached entity instances so that later reads build fresh objects from the database; no
     * rows are deleted.
     */
    public void clear() {
        additionMessageDaoConfig.clearIdentityScope();
        messageDaoConfig.clearIdentityScope();
        messageSessionDaoConfig.clearIdentityScope();
        systemMessageDaoConfig.clearIdentityScope();
    }

    public AdditionMessageDao getAdditionMessageDao() {
        return additionMessageDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public MessageSessionDao getMessageSessionDao() {
        return messageSessionDao;
    }

    public SystemMessageDao getSystemMessageDao() {
        return systemMessageDao;
    }

}
