/*
 * Static helpers with no state. They turn a Uri chosen in a picker into a path on the file system.
 * getRealPathFromURI first tries the Uri's own path, then the MediaStore data column through
 * queryString, and last a copy made by copyToCache into the app's cache. Every helper catches its
 * own failures and returns null, so the public method always returns a string and never throws for
 * an unreadable Uri.
 */
package com.welsaza.operator.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helpers shared by the upload screens.
 */
public class CommonClass {

    private CommonClass() {
    }

    /**
     * Turns a picked Uri into a file path that can be uploaded. A file:// Uri gives its own path;
     * a content:// Uri gives the MediaStore "_data" column when the provider has one, otherwise
     * the content is copied into the app's cache directory and that copy's path is returned.
     * The same Uri always maps to the same cache file, so repeated calls do not pile up copies.
     */
    public static String getRealPathFromURI(Uri uri, Context ctx) {
        // A null Uri gives an empty string rather than null, so callers can use the result without
        // a null check.
        if (uri == null) {
            return "";
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            String path = uri.getPath();
            return path != null ? path : "";
        }
        String dataPath = null;
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            dataPath = queryString(ctx, uri, MediaStore.MediaColumns.DATA);
            // The column value is used only when that file really exists; otherwise the code falls
            // through and copies the content.
            if (!TextUtils.isEmpty(dataPath) && new File(dataPath).exists()) {
                return dataPath;
            }
        }
        // Any other scheme, or a content Uri with no usable _data, reaches this copy step.
        String copied = copyToCache(uri, ctx);
        if (copied != null) {
            return copied;
        }
        // Unreadable content: hand back something non-empty so callers do not crash; the upload
        // of this path then fails with an IOException, which they catch.
        return !TextUtils.isEmpty(dataPath) ? dataPath : uri.toString();
    }

    /**
     * Returns the column's value from the first row, or null when there is no cursor, no row, no
     * such column, or the query throws; the cursor is always closed.
     */
    private static String queryString(Context ctx, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // the provider has no such column or refuses the query
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Copies the Uri's content into cache/picked/<hex of the Uri string's hashCode>/<name> and
     * returns the absolute path, or null on any failure. Because the name comes from the Uri's
     * display name and the folder from its hash, the same Uri writes over the same file each time.
     */
    private static String copyToCache(Uri uri, Context ctx) {
        String name = queryString(ctx, uri, OpenableColumns.DISPLAY_NAME);
        if (name != null) {
            // Slashes and backslashes become underscores so a display name cannot point outside
            // the folder; for example "a/b.jpg" becomes "a_b.jpg".
            name = name.replace('/', '_').replace('\\', '_').trim();
        }
        // An empty, "." or ".." name would name the folder itself or its parent, so a fixed name
        // is used instead, with an extension taken from the MIME type when one is known, for
        // example "picked_file.png".
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            name = "picked_file";
            String type = null;
            try {
                type = ctx.getContentResolver().getType(uri);
            } catch (Exception e) {
                // no type known
            }
            String ext = type != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(type) : null;
            if (!TextUtils.isEmpty(ext)) {
                name = name + "." + ext;
            }
        }
        File dir = new File(new File(ctx.getCacheDir(), "picked"),
                Integer.toHexString(uri.toString().hashCode()));
        // If mkdirs fails the copy is skipped, and the caller falls back to the data path or to
        // the Uri string.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File out = new File(dir, name);
        InputStream in = null;
        OutputStream os = null;
        try {
            in = ctx.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // FileOutputStream truncates any earlier copy of the same Uri before this write.
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            os.flush();
            return out.getAbsolutePath();
        } catch (Exception e) {
            // A partly written copy is deleted, so a later call never picks up a truncated file.
            out.delete();
            return null;
        } finally {
            // Both streams are closed on every path; closeQuietly ignores null and discards close
            // errors.
            closeQuietly(in);
            closeQuietly(os);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
