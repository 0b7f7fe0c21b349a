/*
 * Initialises xUtils when the process starts and builds one shared database configuration, which
 * activities pass to x.getDb to open the local database.
 */
package nuclear.app.jpyinglian.com;

import android.app.Application;

import org.xutils.DbManager;
import org.xutils.x;

public class App extends Application {
    private DbManager.DaoConfig daoConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        daoConfig = new DbManager.DaoConfig().setDbName("jpyinglian.db").setDbVersion(1);
    }

    public DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }
}
