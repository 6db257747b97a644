/*
 * Process-wide handler for uncaught exceptions, installed through init on the single instance. On
 * a non-null throwable it logs the stack trace with all causes and writes it to a file when an SD
 * root path is available. It then shows a toast from a new looper thread, waits two seconds,
 * finishes the last tracked activity and kills the process.
 */
package com.selrerio.zijiayou.global.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.selrerio.zijiayou.model.util.FileUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getSimpleName();

    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defalutHandler;
    private Context context;

    private LastActivityManager lastActivityManager;

    private CrashHandler() {
    }

    /**
     * Lazily creates the one instance; the second null check inside the lock stops two racing
     * first calls from each building one.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any crash: uncaughtException relies on context and lastActivityManager, and
     * both are set only here.
     */
    public void init(Application context) {

        this.context = context;
        defalutHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        lastActivityManager = new LastActivityManager(context);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A null throwable does nothing at all, not even ending the process.
        if (ex != null) {
            String errInfo = getStackTraceText(ex);
            Log.e(TAG, errInfo);
            // The file name is appended with no separator, so the returned root must already end
            // with one for the file to land inside that directory.
            String path = FileUtil.getSDRoot();
            if (path != null && path.length() > 0) {
                // The trace is written straight to this file, overwriting any earlier crash.
                path += "zijiayou_crash";
                try {
                    // A makeFile failure is only printed; the write below still tries to open the
                    // path.
                    FileUtil.makeFile(path);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                try {
                    FileOutputStream fos = new FileOutputStream(path);
                    fos.write(errInfo.getBytes());
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            // A toast needs a thread with a Looper, so a fresh thread prepares one and loops to
            // keep it displaying while this thread waits.
            new Thread() {
                public void run() {
                    Looper.prepare();
                    Toast.makeText(context, "抱歉，程序出现异常", Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }.start();

            try {
                // The two-second pause gives the toast time to appear before the process is
                // killed.
                Thread.sleep(2000);
            } catch (InterruptedException e1) {
                Log.e(TAG, "error : ", e1);
            }
            endApplication();
        }
    }

    /**
     * Starts with th.toString(), then lists every frame of th and of each cause in turn as a tab,
     * "at " and the frame. Unlike printStackTrace, there is no "Caused by" header, so cause frames
     * follow directly.
     */
    private String getStackTraceText(@Nullable Throwable th) {
        StringBuilder res = new StringBuilder();
        res.append(th.toString()).append("\n");
        for (Throwable cause = th; cause != null; cause = cause.getCause()) {
            StackTraceElement[] stackTraceElements = cause.getStackTrace();
            for (StackTraceElement e : stackTraceElements) {
                res.append("\tat ");
                res.append(e.toString());
                res.append("\n");
            }
        }
        return res.toString();
    }

    /**
     * Finishes the last activity recorded by LastActivityManager and clears that record, then
     * kills this process by its own pid.
     */
    private void endApplication() {
        Activity lastActivity = lastActivityManager.getLastActivity();
        if (lastActivity != null) {
            lastActivity.finish();
            lastActivityManager.clearLastActivity();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
}
