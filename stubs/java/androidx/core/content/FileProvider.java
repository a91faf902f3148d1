// Stand-in for androidx.core's FileProvider (not served as a jar here): not the real library.
// getUriForFile builds the content:// uri under the given authority: a file under the app's files
// folder becomes content://<authority>/files/<relative path> ("files" is the name that the
// files-path of res/xml/file_paths.xml, the manifest's FILE_PROVIDER_PATHS, gives), any other file
// content://<authority>/root/<absolute path>. Declared in the manifest under that authority, the
// provider opens those files for reading.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

public class FileProvider extends ContentProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = file.getAbsolutePath();
        String files = context.getFilesDir().getAbsolutePath() + "/";
        String shared = path.startsWith(files) ? "files/" + path.substring(files.length()) : "root" + path;
        return new Uri.Builder().scheme("content").authority(authority).path(shared).build();
    }

    private File fileFor(Uri uri) {
        String path = uri.getPath();
        return path.startsWith("/files/") ? new File(getContext().getFilesDir(), path.substring("/files/".length()))
                : new File(path.substring("/root".length()));
    }

    @Override public boolean onCreate() {
        return true;
    }

    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override public String getType(Uri uri) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "application/octet-stream" : type;
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external deletes");
    }
}
