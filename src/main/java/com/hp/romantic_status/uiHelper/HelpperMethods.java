/*
 * Copies a file into a folder under its own name through an 8 KB buffer loop, and shares a file
 * through the system chooser started from the stored context. copyVideo hands its work to
 * copyFile, and both share methods hand theirs to share.
 */
package com.hp.romantic_status.uiHelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a status file into a folder under its own name, and shares a file through a chooser.
 */
public class HelpperMethods {

    Context mContext;

    public HelpperMethods(Context context) {
        mContext = context;
    }

    public void copyFile(String path, String folder) {
        File source = new File(path);
        // Both streams are closed on exit. An existing file of the same name in the folder is
        // overwritten.
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(new File(folder, source.getName()))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            // A failure such as a missing source or folder is printed and not rethrown, so the
            // caller gets no result to check.
            System.out.println("COPY " + e.toString());
        }
    }

    public void copyVideo(String path, String folder) {
        copyFile(path, folder);
    }

    public void share_image_social(Uri uri) {
        // Only the path of the given Uri is kept, and it is rebuilt as a file Uri.
        share(Uri.fromFile(new File(uri.getPath())), "image/*");
    }

    public void shareVideo(String path) {
        share(Uri.fromFile(new File(path)), "video/*");
    }

    void share(Uri uri, String type) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser is started from mContext, so the context given to the constructor is the one
        // that starts the activity.
        mContext.startActivity(Intent.createChooser(shareIntent, "Share"));
    }
}
