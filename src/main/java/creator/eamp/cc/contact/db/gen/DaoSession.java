/*
 * Holds one greenDAO session over a database. The constructor copies each of four DAO
 * configurations out of the supplied map and sets up its identity scope. It then builds the
 * matching DAO against that config and this session, and registers it under its entity class. Each
 * config is used only by its own DAO, so clear() empties the same identity scopes the DAOs read
 * from. The getters return the instances made at construction, so every caller of one session
 * works through the same DAOs and caches.
 */
package creator.eamp.cc.contact.db.gen;

import creator.eamp.cc.contact.db.entity.Contact;
import creator.eamp.cc.contact.db.entity.LoginUser;
import creator.eamp.cc.contact.db.entity.PubilcApp;
import creator.eamp.cc.contact.db.entity.PublicAccount;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig contactDaoConfig;
    private final DaoConfig loginUserDaoConfig;
    private final DaoConfig pubilcAppDaoConfig;
    private final DaoConfig publicAccountDaoConfig;

    private final ContactDao contactDao;
    private final LoginUserDao loginUserDao;
    private final PubilcAppDao pubilcAppDao;
    private final PublicAccountDao publicAccountDao;

    /**
     * The map must hold an entry for each of ContactDao, LoginUserDao, PubilcAppDao and
     * PublicAccountDao; a missing key makes get return null and the clone call throw. type decides
     * what kind of identity scope each cloned config gets.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Each DAO gets a clone rather than the map's own entry, and initIdentityScope is then
        // called on that clone only.
        contactDaoConfig = daoConfigMap.get(ContactDao.class).clone();
        contactDaoConfig.initIdentityScope(type);

        loginUserDaoConfig = daoConfigMap.get(LoginUserDao.class).clone();
        loginUserDaoConfig.initIdentityScope(type);

        pubilcAppDaoConfig = daoConfigMap.get(PubilcAppDao.class).clone();
        pubilcAppDaoConfig.initIdentityScope(type);

        publicAccountDaoConfig = daoConfigMap.get(PublicAccountDao.class).clone();
        publicAccountDaoConfig.initIdentityScope(type);

        contactDao = new ContactDao(contactDaoConfig, this);
        loginUserDao = new LoginUserDao(loginUserDaoConfig, this);
        pubilcAppDao = new PubilcAppDao(pubilcAppDaoConfig, this);
        publicAccountDao = new PublicAccountDao(publicAccountDaoConfig, this);

        // Registering by entity class lets the base session route entity-level calls to the DAO
        // for that class.
        registerDao(Contact.class, contactDao);
        registerDao(LoginUser.class, loginUserDao);
        registerDao(PubilcApp.class, pubilcAppDao);
        registerDao(PublicAccount.class, publicAccountDao);
    }
    
    /**
     * Drops cached entities from all four identity scopes, so later loads go back to the database.
     */
    public void clear() {
        contactDaoConfig.clearIdentityScope();
        loginUserDaoConfig.clearIdentityScope();
        pubilcAppDaoConfig.clearIdentityScope();
        publicAccountDaoConfig.clearIdentityScope();
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

    public LoginUserDao getLoginUserDao() {
        return loginUserDao;
    }

    public PubilcAppDao getPubilcAppDao() {
        return pubilcAppDao;
    }

    public PublicAccountDao getPublicAccountDao() {
        return publicAccountDao;
    }

}
