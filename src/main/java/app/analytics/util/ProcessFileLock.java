/*
 * Holds an exclusive lock on "ap.Lock" in the app's files directory, keeping the file, channel and
 * lock in static fields across calls. tryAcquireLock opens the channel once and keeps the lock on
 * success. releaseLock releases the lock and closes the channel, so the next acquire reopens it.
 */
package app.analytics.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * 一种独占文件锁
 */
public class ProcessFileLock {
    public static File        mLockFile;
    public static FileChannel mLockChannel;
    public static FileLock    mLock;

    /**
     * 尝试获取一个当前目录文件锁
     * @param context 上下文
     * @return true表明获得
     */
    public synchronized static boolean tryAcquireLock(Context context) {
        // The context is read only while mLockFile is still null, that is, on the first call.
        if (mLockFile == null) {
            mLockFile = new File(context.getFilesDir() + File.separator
                    + "ap.Lock");
        }

        boolean fileExists = mLockFile.exists();
        // 无法创建锁文件时，默认返回true
        if (!fileExists) {
            try {
                fileExists = mLockFile.createNewFile();
            } catch (IOException ignored) {
            }
        }
        // If the file can't be created, the caller is told it holds the lock although none was
        // taken.
        if (!fileExists)
            return true;

        if (mLockChannel == null) {
            try {
                mLockChannel = new RandomAccessFile(mLockFile, "rw")
                        .getChannel();
            } catch (Exception ignored) {
                return false;
            }
        }

        FileLock lock;
        try {
            // tryLock returns null when another process holds the lock. A second call from this
            // process while mLock is held throws OverlappingFileLockException, which is caught
            // below, and the method returns false.
            lock = mLockChannel.tryLock();
            if (lock != null) {
                mLock = lock;
                return true;
            }
        } catch (Throwable e) {
            lock = null;
        }

        Log.d("TAG", "mLock:" + lock);
        return false;
    }

    /**
     * 释放独占锁
     */
    public synchronized static void releaseLock() {
        if (mLock != null) {
            try {
                mLock.release();
            } catch (IOException ignored) {
            } finally {
                mLock = null;
            }
        }
        if (mLockChannel != null) {
            try {
                mLockChannel.close();
            } catch (Exception ignored) {
            } finally {
                mLockChannel = null;
            }
        }
    }
}
