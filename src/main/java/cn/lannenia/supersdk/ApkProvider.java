/*
 * Serves downloaded package files from the app's private files directory through content URIs, so
 * that another app such as the system installer can read them. Only openFile and getType do real
 * work. openFile maps a URI to a file and opens it read-only, and getType reports the package MIME
 * type for every URI; query, insert, delete and update do nothing.
 */
package cn.lannenia.supersdk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * @desc 以 content:// 地址向系统安装器提供应用私有目录中下载好的安装包（只读）
 */
public class ApkProvider extends ContentProvider {

    /**
     * URIs built with this authority resolve to this provider only if it matches the authority the
     * provider is registered under.
     */
    public static final String AUTHORITY = "cn.lannenia.supersdk.apk";
    public static final String APK_TYPE = "application/vnd.android.package-archive";

    @Override
    public boolean onCreate() {
        // There is nothing to set up; returning true reports a successful load.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only the last path segment is kept and resolved inside getFilesDir(), so a path
        // /x/game.apk opens game.apk in the files directory. A missing file throws
        // FileNotFoundException.
        File file = new File(getContext().getFilesDir(), new File(uri.getPath()).getName());
        // The requested mode is not used, and the descriptor is always read-only.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return APK_TYPE;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
