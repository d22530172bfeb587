package startup;

import android.content.Context;

/**
 * Stand-in for an outside start-up hook that Global creates; nothing calls more of it.
 */
public class StartupTask {
    public final Context context;

    public StartupTask(Context context) {
        this.context = context;
    }
}
