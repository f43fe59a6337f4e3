/*
 * Holds the application, context and SDK config for the whole process in one lazily created
 * instance. getInstance checks again under the class lock, so only one instance is made. Each
 * getter returns null until its setter runs, and EventBuilder reads the config through this
 * instance.
 */
package app;

import android.app.Application;
import android.content.Context;

import com.syvinor.market.MkConfig;

public class AppState {
    private static AppState instance;

    private MkConfig config;
    private Context context;
    private Application application;

    public static AppState getInstance() {
        if (instance == null) {
            synchronized (AppState.class) {
                if (instance == null) {
                    instance = new AppState();
                }
            }
        }
        return instance;
    }

    public Application getApplication() {
        return this.application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Context getContext() {
        return this.context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public MkConfig getConfig() {
        return config;
    }

    public void setConfig(MkConfig config) {
        this.config = config;
    }
}
