/*
 * On any uncaught exception it prints the trace, starts MainWindow from the held activity, then
 * kills its own process, so the restarted screen runs in a new process.
 */
package dmv.ms.gamestore;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

/**
 * Restarts the app at MainWindow after an uncaught exception and ends the crashed process.
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Activity activity;

    public MyExceptionHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        throwable.printStackTrace();
        Intent intent = new Intent(activity, MainWindow.class);
        // NEW_TASK lets a fresh task start, and CLEAR_TASK drops the crashed back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        Process.killProcess(Process.myPid());
    }
}
