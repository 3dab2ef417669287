/*
 * Handles an app update in three steps. Update shows a dialog with the new version's name and
 * notes. download fetches the file on a new thread into the cache directory as update.apk, with a
 * horizontal progress dialog tracking it. install hands the file to the package installer through
 * a FileProvider URI. The Handler passed in carries every dialog change back from the download
 * thread, so it must run on the main looper.
 */
package com.renlavia.nurse.renlavia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.FileProvider;

import com.renlavia.nurse.renlavia.activity.model.update.AppVersionBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Offers a newer version of the app, downloads its file with progress and starts its install. */
public class DownLoadUtilNew {

    /**
     * Only the positive button starts a download; the negative button just closes the dialog.
     */
    public static void Update(final Activity activity, final Handler handler, final AppVersionBean.AppVersion version) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + version.getVersionName())
                .setMessage(version.getUpdateContent())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(activity, handler, version.getDownloadUrl());
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private static void download(final Activity activity, final Handler handler, final String url) {
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMessage("正在下载...");
        // Not cancelable, so it stays up until the final posted runnable dismisses it, whether the
        // download worked or not.
        progress.setCancelable(false);
        progress.show();
        // A fixed name in the cache directory, so each download overwrites the previous file.
        final File file = new File(activity.getCacheDir(), "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // This is -1 when the server sends no length; every progress step then reports
                    // 0 percent.
                    final int length = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int read;
                    int total = 0;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        total += read;
                        // Whole percent of bytes received so far; for example, 4096 of 16384 bytes
                        // gives 25.
                        final int percent = length > 0 ? total * 100 / length : 0;
                        // One runnable is posted per buffer read, because the dialog may only be
                        // changed on the handler's thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progress.setProgress(percent);
                            }
                        });
                    }
                    out.close();
                    in.close();
                    // done becomes true only after every chunk is written and both streams are
                    // closed, so an exception at any earlier point leaves it false and leads to
                    // the failure toast.
                    done = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local because the runnable can only capture effectively
                // final variables, and done is reassigned above.
                final boolean ok = done;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        if (ok) {
                            install(activity, file);
                        } else {
                            UiUtil.ShowToast(activity, "下载失败，请检查网络状态");
                        }
                    }
                });
            }
        }).start();
    }

    private static void install(Activity activity, File file) {
        // The authority must be the package name plus .fileprovider, as declared for a
        // FileProvider in the manifest, with paths covering the cache directory, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK starts it in its own
        // task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
