/*
 * Collects file-system helpers that work from path strings. Several aliases share one existence
 * check and one recursive delete. Streams are copied through a single 8 KB buffer loop. Paths for
 * the cache, the connection log, video covers and downloads are built from the application
 * instance and ScreenConfig. Most methods catch IOException and only print it, so callers see a
 * failure only through downloadImage's message or a missing file. downloadImage runs on its own
 * thread and reports back through the caller's Handler.
 */
package com.pelmevex.app76899.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.callback.ScreenConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File and folder helpers: existence checks, create, copy, delete, bitmaps to files, image download,
 * the app cache folder and the connection log file.
 */
public class FileUtils2 {

    /** Message what sent by {@link #downloadImage} with the local path as obj. */
    public static final int DOWNLOAD_SUCCESS = 101;
    /** Message what sent by {@link #downloadImage} when the download fails. */
    public static final int DOWNLOAD_FAILED = 102;

    public static boolean exists(String path) {
        // A null path counts as absent instead of throwing.
        return path != null && new File(path).exists();
    }

    /**
     * fileExists and isFileExist below are plain aliases of exists and handle null the same way.
     */
    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static boolean isFileExist(String path) {
        return exists(path);
    }

    /**
     * The app's cache folder, ending with a separator.
     */
    public static String getCachePath() {
        File dir = MyApplication.getInstance().getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, and the internal
        // cache folder is used instead.
        if (dir == null) {
            dir = MyApplication.getInstance().getCacheDir();
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * The file the IM connection log is written to.
     */
    public static String getLogPath() {
        // The file sits under the internal files folder, so writing it needs no storage
        // permission.
        return MyApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "connection_log.txt";
    }

    /**
     * Appends a record to the log file.
     */
    public static void writeLog(String text) {
        try {
            // true opens the file in append mode, so each record follows the previous ones, and
            // the two newlines leave a blank line between records.
            FileWriter writer = new FileWriter(getLogPath(), true);
            writer.write(text + "\n\n");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the log file at the path.
     */
    public static void clearLog(String path) {
        // This removes the file itself; the next writeLog creates it again on its first append.
        new File(path).delete();
    }

    /**
     * Where the cover picture of a video is kept.
     */
    public static String getVideoThumbnailPath(String videoPath) {
        // Only the video's file name is used: /x/clip.mp4 gives TEMP_PATH + "thclip.mp4.jpg".
        return ScreenConfig.TEMP_PATH + "th" + new File(videoPath).getName() + ".jpg";
    }

    public static void createDir(String path) {
        // mkdirs also creates missing parents, and it returns false without throwing when the
        // folder exists or can't be made.
        new File(path).mkdirs();
    }

    /**
     * Creates the file (and its folder) if missing and returns it.
     */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        // getParentFile is null for a bare name with no folder part.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // createNewFile leaves an existing file untouched, so its old content stays until the
        // caller overwrites it.
        file.createNewFile();
        return file;
    }

    public static void copyFile(String from, String to) {
        try {
            InputStream in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(to);
            // FileOutputStream truncates an existing target, so its old content is replaced.
            copy(in, out);
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 only at end of stream, and n can be smaller than the buffer, so only n
        // bytes are written each pass.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Writes the bitmap as a JPEG to the path.
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        try {
            // createFile makes the parent folders first, so the path may point into a folder that
            // doesn't exist yet.
            File file = createFile(path);
            FileOutputStream out = new FileOutputStream(file);
            // Quality 90 of 100; JPEG has no alpha channel, so transparency is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(String path) {
        // deleteFile, deleteFolder and deleteDirectory all end in deleteDir, which handles both
        // files and folders.
        deleteDir(new File(path));
    }

    public static void deleteFolder(String path) {
        deleteDir(new File(path));
    }

    public static void deleteDirectory(File dir) {
        deleteDir(dir);
    }

    public static void deleteDir(File file) {
        // Children are removed first because File.delete fails on a folder that isn't empty.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        // The result of delete is not checked, and the method returns normally either way.
        file.delete();
    }

    /**
     * Deletes what is in the folder and keeps the folder.
     */
    public static void clearFolder(String path) {
        // A missing path or a path that isn't a folder gives null, and nothing is deleted.
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
    }

    /**
     * Downloads an image on a worker thread into the image cache folder; the handler gets
     * {@link #DOWNLOAD_SUCCESS} with the local path, or {@link #DOWNLOAD_FAILED}.
     */
    public static void downloadImage(final String url, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message.obtain takes a message from the pool; both paths below set what before
                // it is sent.
                Message msg = Message.obtain();
                try {
                    // The millisecond timestamp names the file, and IMAGE_CACHE_DIR is joined with
                    // no separator, so it has to end with one.
                    File file = createFile(ScreenConfig.IMAGE_CACHE_DIR + System.currentTimeMillis() + ".jpg");
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    copy(in, out);
                    in.close();
                    out.close();
                    connection.disconnect();
                    msg.what = DOWNLOAD_SUCCESS;
                    msg.obj = file.getAbsolutePath();
                } catch (IOException e) {
                    msg.what = DOWNLOAD_FAILED;
                }
                // The message is sent from the worker thread, and handleMessage runs on the thread
                // of the Handler's looper.
                handler.sendMessage(msg);
            }
        }).start();
    }
}
