/*
 * Groups greenDAO's data access objects for download tasks, liked resources and play history over
 * one SQLite database. The constructor copies each DAO's config from the shared map, gives the
 * copy an identity scope of the requested type, builds the DAO with it and registers it under its
 * entity class. clear empties those scopes.
 */
package com.milalix.tinyapp.daos;

import android.database.sqlite.SQLiteDatabase;

import com.milalix.tinyapp.daos.models.DownloadTask;
import com.milalix.tinyapp.daos.models.PlayHistory;
import com.milalix.tinyapp.daos.models.ResourceLike;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies; each holds the identity scope that caches entities for its DAO.
     */
    private final DaoConfig downloadTaskDaoConfig;
    private final DaoConfig resourceLikeDaoConfig;
    private final DaoConfig playHistoryDaoConfig;
    private final DownloadTaskDao downloadTaskDao;
    private final ResourceLikeDao resourceLikeDao;
    private final PlayHistoryDao playHistoryDao;

    /**
     * The map needs an entry for each of the three DAO classes, otherwise get returns null and
     * clone fails. Cloning keeps the identity scope set up here on this session's copy rather than
     * on the shared map entry.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        downloadTaskDaoConfig = daoConfigMap.get(DownloadTaskDao.class).clone();
        downloadTaskDaoConfig.initIdentityScope(type);

        resourceLikeDaoConfig = daoConfigMap.get(ResourceLikeDao.class).clone();
        resourceLikeDaoConfig.initIdentityScope(type);

        playHistoryDaoConfig = daoConfigMap.get(PlayHistoryDao.class).clone();
        playHistoryDaoConfig.initIdentityScope(type);

        downloadTaskDao = new DownloadTaskDao(downloadTaskDaoConfig, this);
        resourceLikeDao = new ResourceLikeDao(resourceLikeDaoConfig, this);
        playHistoryDao = new PlayHistoryDao(playHistoryDaoConfig, this);

        // Registering by entity class lets the base session's generic methods find the right DAO
        // for a given object.
        registerDao(DownloadTask.class, downloadTaskDao);
        registerDao(ResourceLike.class, resourceLikeDao);
        registerDao(PlayHistory.class, playHistoryDao);
    }
    
    /**
     * Empties only the in-memory entity caches and leaves database rows untouched, so later loads
     * build fresh objects from the database.
     */
    public void clear() {
        downloadTaskDaoConfig.getIdentityScope().clear();
        resourceLikeDaoConfig.getIdentityScope().clear();
        playHistoryDaoConfig.getIdentityScope().clear();
    }

    public DownloadTaskDao getDownloadTaskDao() {
        return downloadTaskDao;
    }

    public ResourceLikeDao getResourceLikeDao() {
        return resourceLikeDao;
    }

    public PlayHistoryDao getPlayHistoryDao() {
        return playHistoryDao;
    }

}
