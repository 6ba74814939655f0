package app.context;

import android.content.Context;

public class  AppContext {
    public Context context;


    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Created eagerly. context stays null until setContext is called.
     */
    public static AppContext instance = new AppContext();

    public static AppContext getInstance() {
        return instance;
    }


}
