/*
 * Wraps java.io for whole-file byte reads and writes, path checks and timestamped names. Errors do
 * not propagate: a failed write prints its stack trace, and a failed read returns null.
 */
package com.jaldemex.anxintu.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class FileUtil {

    public static void createFileWithByte(byte[] bytes, String path) {
        File file = new File(path);
        // Parent directories are created first so a path in a new folder can still be written; an
        // existing file is overwritten.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Directories are never deleted, since isFile is false for them and the result is false.
        return file.isFile() && file.delete();
    }

    public static String getRandomFileName() {
        // Produces a 14-digit timestamp followed by a six-digit number from 100000 to 999999. Two
        // names made in the same second can still collide.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (new Random().nextInt(900000) + 100000);
    }

    // createDir 为 true 时, 不存在的路径会被创建为目录
    public static boolean isExist(String path, boolean createDir) {
        File file = new File(path);
        // The existence check runs again after mkdirs, so the result reflects whether creation
        // succeeded.
        if (!file.exists() && createDir) file.mkdirs();
        return file.exists();
    }

    // 读取文件全部内容, 文件不存在或读取失败时返回 null
    static byte[] readBytes(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks until read returns -1; the whole file ends up in memory.
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
