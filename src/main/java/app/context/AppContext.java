package app.context;

import android.app.Application;
import android.content.Context;

import com.transsion.push.PushManager;

import app.util2.ThreadHelper;
import app.account.AccountHelper;
import app.ads.AdManager;
import app.analytics2.Analytics;
import app.config.AppConfig;
import app.config.ChannelInfo;
import app.crash.CrashCounter;
import app.crash.CrashHandler;
import app.foreground.ForegroundDetector;
import app.util.KeyValueStore;
import app.util.PrefsStore;
import app.util3.AppContextHolder;

public class  AppContext extends Application {
    public static Application context;

    // The same application context, read under the names its callers use.
    public static Application AppContext;
    public static Application appContext;
    public static Application app;
    public static Application application;

    // The app's preferences store ("com.afircanews.prefs"), read under the names its callers use.
    public static KeyValueStore keyValueStore;
    public static KeyValueStore prefsStore;
    public static KeyValueStore prefs;
    public static KeyValueStore store;
    public static KeyValueStore appPrefs;
    public static KeyValueStore preferences;

    public boolean initialized;
    public boolean pushEnabled;

    /**
     * The id the statistics module files this app's events under; it needs at least four digits.
     */
    public static final int ANALYTICS_APP_ID = 1000;

    public void setContext(Context context) {
        setAppContext(context);
    }

    /**
     * The running Application; set when it is attached, before any other code runs.
     */
    public static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    public static Application getContext() {
        return context;
    }

    public static void setAppContext(Context c) {
        Application ctx = c instanceof Application ? (Application) c : (Application) c.getApplicationContext();
        context = ctx;
        AppContext = ctx;
        appContext = ctx;
        app = ctx;
        PrefsStore sharedStore = new PrefsStore(ctx, "com.afircanews.prefs", Context.MODE_PRIVATE);
        keyValueStore = sharedStore;
        prefsStore = sharedStore;
        prefs = sharedStore;
        store = sharedStore;
        appPrefs = sharedStore;
        preferences = sharedStore;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        application = this;
        setAppContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ThreadHelper.initMainHandler();
        CrashCounter.getInstance().start(this);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        ForegroundDetector.init(this);
        ChannelInfo.init(this);
        AppContextHolder.init(this);
        initFramework(this);
    }

    /**
     * Starts the plug-in framework and registers the app's services with it; subclasses add theirs.
     */
    public void initFramework(Application application) {
    }

    /**
     * One-time start-up that waits for the installation id (see SplashActivity.initContent):
     * analytics, ads, push and the signed-in account.
     */
    public void init() {
        Analytics.start(this, ChannelInfo.getVersionName(), ANALYTICS_APP_ID, AppConfig.isTest);
        AdManager.initialize(this);
        AccountHelper.getInstance();
        PushManager.getInstance().init(this);
        pushEnabled = true;
    }
}
