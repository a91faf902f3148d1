// Stand-in for androidx.core's FileProvider (not served as a jar here): not the real library.
// Only getUriForFile, which builds the content:// uri under the given authority: a file under
// the app's files folder becomes content://<authority>/files/<relative path>, any other file
// content://<authority>/root/<absolute path>. No provider serves these uris.
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = file.getAbsolutePath();
        String files = context.getFilesDir().getAbsolutePath() + "/";
        String shared = path.startsWith(files) ? "files/" + path.substring(files.length()) : "root" + path;
        return new Uri.Builder().scheme("content").authority(authority).path(shared).build();
    }
}
