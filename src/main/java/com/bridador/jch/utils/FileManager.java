/*
 * Stores and reads bitmap images in one named folder under the external storage root, and clears
 * that folder. Every path is built by joining the storage root, the folder name given to the
 * constructor and a file name, so the save, load, existence and delete methods all refer to the
 * same folder. Saving first creates the folder when storage is mounted, then encodes the bitmap by
 * the file's extension. Loading can shrink the decoded image according to the file's size on disk.
 */
package com.bridador.jch.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * 文件管理器
 */
public class FileManager implements Serializable {

    private String        mDirName    = null;
    /**
     * Read once when the object is built; every folder and file path below starts with it.
     */
    private final String SDCARDPATH = Environment.getExternalStorageDirectory().getPath();

    public FileManager(String dirName) {
        mDirName = dirName;
    }

    public String getSDCardPath() {
        return SDCARDPATH;
    }

    public String getDirPath() {
        return SDCARDPATH + File.separator + mDirName;
    }

    /**
     * Overwrites any existing file of that name and returns its full path. The encoding follows
     * the extension from getFileExtenName: png or jpg in any letter case, both at quality 20. Any
     * other extension writes no image data, yet the path is still returned.
     */
    public String SaveFile(String filename, Bitmap bitmap) {
        // 目录不存在则创建
        if (!isExistDir(mDirName)) {
            // createDir reports success without checking what mkdirs returned, so a folder that
            // could not be made shows up only when the stream below fails to open.
            createDir(mDirName);
        }
        FileOutputStream fos = null;
        File file;
        try {
            file = new File(SDCARDPATH + File.separator + mDirName
                    + File.separator + filename);
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
            }
            try {
                fos = new FileOutputStream(file);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                return null;
            }
            String extenName = getFileExtenName(filename);

            if ("png".equalsIgnoreCase(extenName)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 20, fos);
            } else if ("jpg".equalsIgnoreCase(extenName)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 20, fos);
            }

            fos.flush();
            // Returns null when the file cannot be opened or an IOException is caught.
            return file.getPath();

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * When inSample is true, the sample size grows with the file's byte length, so larger files
     * decode smaller. For example, a 100 KB file (102400 bytes) is under 307200 and gets 4, giving
     * about a quarter of the width and height. Returns whatever decodeFile returns, which is null
     * if the data cannot be decoded.
     */
    public Bitmap loadFile(String filename, boolean inSample) throws FileNotFoundException {
        Bitmap bitmap;
        File file;

        file = new File(SDCARDPATH + File.separator + mDirName
                + File.separator + filename);
        if (!file.exists()) {
            throw new FileNotFoundException();
        }
        // 根据文件大小选择采样率
        if (inSample) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (file.length() < 20480) { //0-20k
                options.inSampleSize = 1;
            } else if (file.length() < 51200) {// 20-50k
                options.inSampleSize = 2;
            } else if (file.length() < 307200) {// 50-300k
                options.inSampleSize = 4;
            } else if (file.length() < 819200) {// 300-800k
                options.inSampleSize = 6;
            } else if (file.length() < 1048576) {//800-1024k
                options.inSampleSize = 8;
            } else {                            //1024k+
                options.inSampleSize = 10;
            }
            bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        } else {
            bitmap = BitmapFactory.decodeFile(file.getPath());
        }

        return bitmap;

    }

    /**
     * 删除文件夹下所有文件，不递归删除子目录文件
     */
    public void deleteAllFile() {
        // Only direct children are deleted. A subdirectory goes only if it is already empty, since
        // File.delete does not remove a non-empty directory.
        File file = new File(SDCARDPATH + File.separator + mDirName);
        if (file.exists()) {
            File[] childFiles = file.listFiles();
            for (File childFile : childFiles) {
                if (childFile.exists()) {
                    childFile.delete();
                }
            }
        }
    }

    /**
     * 删除文件夹下所有文件（包含两层子目录中的文件）
     */
    public void deleteAllFile2() {
        // Removes plain files up to three levels deep: the folder, its subfolders and theirs. The
        // first and second level folders themselves are kept. Third level entries are deleted only
        // if they are files or empty folders.
        File file = new File(SDCARDPATH + File.separator + mDirName);
        if (file.exists()) {
            File[] childFiles1 = file.listFiles();
            for (File childFile1 : childFiles1) {
                if (childFile1.exists()) {
                    if (childFile1.isDirectory()) {
                        File[] childFiles2 = childFile1.listFiles();
                        for (File childFile2 : childFiles2) {
                            if (childFile2.exists()) {
                                if (childFile2.isDirectory()) {
                                    File[] childFiles3 = childFile2.listFiles();
                                    for (File childFile3 : childFiles3) {
                                        if (childFile3.exists()) {
                                            childFile3.delete();
                                        }
                                    }
                                } else {
                                    childFile2.delete();
                                }
                            }
                        }
                    } else {
                        childFile1.delete();
                        Log.v("file", childFile1.getName() + "");
                    }
                }
            }
        }
    }

    public String getFileName(String fileName) {
        // Keeps the text after the last slash, so "a/b/c.png" gives "c.png".
        String[] names = fileName.split("/");
        return names[names.length - 1];
    }

    public String getFileExtenName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // Returns the text after the last dot, so "a.b.png" gives "png". A name with no dot
        // gives an empty string.
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /**
     * 判断文件是否存在
     */
    public boolean isFileExist(String str) {
        File file = new File(SDCARDPATH + File.separator + mDirName
                + File.separator + str);
        if (file.exists()) { // 存在
            return true;
        } else {
            return false;
        }
    }

    public File getFileClass(String str){
        // Uses the same path as isFileExist, but hands back the File itself, or null when it is
        // absent.
        File file = new File(SDCARDPATH + File.separator + mDirName
                + File.separator + str);
        if (file.exists()) { // 存在
            return file;
        } else {
            return  null;
        }
    }

    /**
     * 判断文件夹是否存在
     */
    public boolean isExistDir(String dirName) {
        // 判断SD卡是否挂载
        if (!isSdcardMounted()) {
            return false;
        }
        // Unlike the file methods, dirName here is joined directly to the storage root rather than
        // to mDirName.
        File fileDir = new File(SDCARDPATH + File.separator + dirName);
        if (fileDir != null) {
            if (fileDir.exists()) {
                return true;
            }else{
                return false;
            }
        }
        return false;
    }

    /**
     * 创建文件夹
     */
    public boolean createDir(String dirName) {
        // 判断SD卡是否挂载
        if (!isSdcardMounted()) {
            return false;
        }
        File fileDir = new File(SDCARDPATH + File.separator + dirName);
        if (fileDir != null) {
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
        } else {
            return false;
        }
        // Returns true whenever storage is mounted, whether or not mkdirs succeeded.
        return true;
    }

    /**
     * 判断SDCard是否可用
     */
    public boolean isSdcardMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /***
     * 根据文件路径获取位图
     */
    public Bitmap getBitMap(String path) {
        // path is a complete path, not one relative to the folder. Decoding always uses sample
        // size 2, which halves the width and height.
        return BitmapFactory.decodeFile(path, getBitmapOption(2));
    }

    /***
     * 生成位图解码参数
     *
     * @param inSampleSize  压缩
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        // Requests a garbage collection before each decode to free memory for the new bitmap.
        // inPurgeable marks the decoded pixels as reclaimable by the system.
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

}
