/*
 * Static helpers copy data into files from another file, a stream, a URL or an app asset, write
 * bitmaps as PNG or JPEG, and create files and folders when they are missing. The stream copies
 * all end in copyFile(InputStream, OutputStream). Each file writer first calls createNewFile, so
 * missing parent folders exist before a FileOutputStream opens. closeStreams runs in finally
 * blocks and swallows close errors, so the exception the caller sees is the one from the copy
 * itself. A few instance methods open input streams and check for or make folders.
 */
package jp.pridatra.ilibrary.file;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;

import jp.pridatra.ilibrary.utils.GLog;

//////////////////////////////////////////////////////////////////////////////
//
//	GFileOperatorクラス
//	ファイルの領域を管理するクラス
//
//////////////////////////////////////////////////////////////////////////////
public class GFileOperator {

    /**
     * Returns false without copying when the source is missing or the target can't be made.
     * Otherwise the whole source goes through one transferTo call and true is returned; an
     * IOException passes out only after both channels are closed.
     */
    public static boolean copyFile(File fileIn, File fileOut) throws IOException {
        boolean result = false;
        if (fileIn.exists() && (fileOut.exists() || createNewFile(fileOut))) {
            FileChannel in = null;
            FileChannel out = null;
            try {
                in = new FileInputStream(fileIn).getChannel();
                out = new FileOutputStream(fileOut).getChannel();
                in.transferTo(0, in.size(), out);
            } finally {
                closeStreams(out, in);
            }
            result = true;
        }
        return result;
    }

    public static boolean copyFile(String strFileIn, String strFileOut) throws IOException {
        File fileIn = new File(strFileIn);
        File fileOut = new File(strFileOut);
        return copyFile(fileIn, fileOut);
    }

    /**
     * Copies one byte per read until read returns -1 and leaves both streams open. The callers
     * here wrap the output in a BufferedOutputStream, so single-byte writes don't each reach the
     * file.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        while (true) {
            final int data = in.read();
            if (data == -1) {
                break;
            }
            out.write(data);
        }
    }

    public static void copyFile(InputStream in, File fileOut) throws IOException {
        // The boolean result is ignored; if the file can't be made, the FileOutputStream below
        // fails with its own exception.
        createNewFile(fileOut);
        BufferedOutputStream out = null;

        try {
            out = new BufferedOutputStream(new FileOutputStream(fileOut));
            copyFile(in, out);
        } finally {
            closeStreams(out);
        }
    }

    /**
     * The connection's stream is closed here because copyFile(InputStream, File) closes only the
     * output stream it opens itself.
     */
    public static void copyFileFromWeb(String strURL, File fileOut) throws IOException {
        URL url = new URL(strURL);
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(url.openConnection().getInputStream());
            copyFile(in, fileOut);
        } finally {
            closeStreams(in);
        }
    }

    public static void copyFileFromAsstes(AssetManager assetManager, String strFile, File fileOut) throws IOException {
        InputStream in = null;
        try {
            in = assetManager.open(strFile);
            copyFile(in, fileOut);
        } finally {
            closeStreams(in);
        }
    }

    /**
     * ストリームを閉じます
     *
     * @param streams ストリーム
     */
    public static void closeStreams(Closeable ... streams) {
        if (streams != null) {
            for (Closeable closeable : streams) {
                if (closeable != null) {
                    try {
                        closeable.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static boolean mkdirs(String path) {
        return mkdirs(new File(path));
    }

    public static boolean mkdirs(File dir) {
        // Returns true for any existing path, even one that is a file; otherwise it returns the
        // result of making the folder and its missing parents.
        return dir.exists() ? true : dir.mkdirs();
    }

    public static boolean createNewFile(String path) throws IOException {
        return createNewFile(new File(path));
    }

    /**
     * Returns true when the file already exists or was just created, and false for a directory or
     * when the parent can't be made. Example: for a/b/c.txt with no folder a, the parent a/b is
     * made first and then c.txt is created.
     */
    public static boolean createNewFile(File file) throws IOException {
        boolean newFileCreated = false;
        if(file.isDirectory()){
            // ディレクトリの場合は作成しない
        }else if(file.exists()){
            newFileCreated = true;
        }else if(file.getAbsoluteFile().getParentFile().exists() || mkdirs(file.getAbsoluteFile().getParentFile())) {
            newFileCreated = file.createNewFile();
        }
        return newFileCreated;
    }

    public static boolean bitmapToFile(Bitmap bmp, String fileName, int quality) throws IOException{
        return bitmapToFile(bmp, new File(fileName), quality);
    }

    /**
     * Returns whether the bitmap was compressed into the file. Opening the stream replaces any
     * earlier contents, and quality goes straight to Bitmap.compress.
     */
    public static boolean bitmapToFile(Bitmap bmp, File file, int quality) throws IOException{
        if (!file.exists()) {
            createNewFile(file);
        }
        BufferedOutputStream fos = null;
        try {
            fos = new BufferedOutputStream(new FileOutputStream(file));
            return bmp.compress(getCompressFormat(file), quality, fos);
        } finally {
            closeStreams(fos);
        }
    }

    /**
     * Picks PNG only when the text after the last dot is png in any case, and JPEG otherwise.
     * Examples: photo.PNG gives PNG; photo.png.jpg and photo give JPEG; photo. also gives JPEG
     * because split drops the trailing empty piece.
     */
    private static Bitmap.CompressFormat getCompressFormat(File file) {
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        String[] name = file.getName().split("\\.");
        if (name.length > 1) {
            String strExt = name[name.length - 1];
            if ("PNG".equalsIgnoreCase(strExt)) {
                compressFormat = Bitmap.CompressFormat.PNG;
            }
        }
        return compressFormat;
    }

    //////////////////////////////////////////////////////////////////////////////
    //
    //	InputStream取得
    //	@param :	strInputFilePath		InputFilePath
    //	@return					InputStream
    //
    //////////////////////////////////////////////////////////////////////////////
    public FileInputStream getInputStream(String strInputFilePath) throws FileNotFoundException{
        try {
            return new FileInputStream(strInputFilePath);
        } catch (FileNotFoundException e) {
            throw new FileNotFoundException();
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    //
    //	ファイルストリーム取得
    //	@param :	strURL		URL
    //	@ret	ファイルストリーム
    //
    //////////////////////////////////////////////////////////////////////////////
    public	InputStream getInputStreamFromURL(String strURL){

        // Stays null when the URL is malformed or the connection fails; the failure is logged with
        // the URL, so callers must check for null.
        InputStream is	=	null;
        try {
            URL csUrl = new URL(strURL);
            is = csUrl.openConnection().getInputStream();
        } catch (MalformedURLException e) {
            GLog.e("RFileOperaterError","GetInputStreamFromURL"+strURL);
        } catch (IOException e) {
            GLog.e("RFileOperaterError","GetInputStreamFromURL"+strURL);
        }
        return is;
    }

    //////////////////////////////////////////////////////////////////////////////
    //
    //	ディレクトリ存在確認
    //	@param :	strDirPath :	ディレクトリパス
    //	@return 				true : 存在	false : 存在しない
    //
    //////////////////////////////////////////////////////////////////////////////
    public	boolean	isDirExist(String strDirPath){
        File	csFile =	new File(strDirPath);
        // True for any existing path, a plain file included, not only a folder.
        return csFile.exists();
    }


    //////////////////////////////////////////////////////////////////////////////
    //
    //	ディレクトリ作成
    //	@param :	strDirPath :	ディレクトリパス
    //	@return 				常にtrue
    //
    //////////////////////////////////////////////////////////////////////////////
    public	boolean	makeDir(String strDirPath){

        File	csFile = new File(strDirPath);
        // An existing path is left alone; otherwise the folder and its missing parents are made.
        if(!isDirExist(strDirPath)){
            csFile.mkdirs();
        }
        return	true;
    }
}
