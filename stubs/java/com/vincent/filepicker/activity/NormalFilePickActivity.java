// Stand-in for the MultiTypeFilePicker library (com.vincent.filepicker), written for this app from
// its callers; it is not that library's code.
package com.vincent.filepicker.activity;

import android.content.Intent;
import android.os.Build;

import com.vincent.filepicker.Constant;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Lists the files on the device's storage whose extension is in the "Suffix" extra (String[];
 * all files when it is missing); a tap returns RESULT_OK with an {@code ArrayList<NormalFile>}
 * of that one file under {@link Constant#RESULT_PICK_FILE}.
 */
public class NormalFilePickActivity extends BasePickActivity {

    /** String[] extra: the extensions to list, without the dot. */
    public static final String SUFFIX = "Suffix";

    private Set<String> suffixes;

    @Override
    protected boolean accept(String lowerCaseName) {
        if (suffixes == null) {
            suffixes = new HashSet<String>();
            String[] given = getIntent().getStringArrayExtra(SUFFIX);
            if (given != null) {
                for (String s : given) {
                    if (s != null) {
                        String t = s.trim().toLowerCase(Locale.ROOT);
                        suffixes.add(t.startsWith(".") ? t.substring(1) : t);
                    }
                }
            }
        }
        return suffixes.isEmpty() || suffixes.contains(extensionOf(lowerCaseName));
    }

    @Override
    protected String[] readPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            // Documents need no media permission; only what the app may read is listed.
            return new String[0];
        }
        return new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
    }

    @Override
    protected void deliver(File file) {
        ArrayList<NormalFile> list = new ArrayList<NormalFile>();
        list.add(new NormalFile(file.getAbsolutePath()));
        Intent data = new Intent();
        data.putParcelableArrayListExtra(Constant.RESULT_PICK_FILE, list);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected String pickTitle() {
        return "Select a file";
    }
}
