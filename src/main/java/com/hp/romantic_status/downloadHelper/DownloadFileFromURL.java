package com.hp.romantic_status.downloadHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.hp.romantic_status.Activity.MainActivity;
import com.hp.romantic_status.R;
import com.hp.romantic_status.inters.OnDownloadComplete;
import com.hp.romantic_status.prefHelper.Prefrance;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Background Async Task to download file
 *
 */
public class DownloadFileFromURL extends AsyncTask<String, String, String> {

    Context mContext;
    ImageView mImageView;
    ProgressDialog pd;
    String videoName;
    OnDownloadComplete inter;
    boolean isShare;
    String url_;

    /**
     * The dialog is built here but shown only in onPreExecute. It cannot be cancelled by the user
     * and stays until onPostExecute dismisses it.
     */
    public DownloadFileFromURL(Context mContext, ImageView mImageView,String videoName, OnDownloadComplete inter, boolean isShare) {

        this.mContext = mContext;
        this.mImageView = mImageView;
        this.videoName = videoName;
        pd = new ProgressDialog(mContext);
        pd.setTitle("Downloading file. Please wait...");
        pd.setIndeterminate(false);
        pd.setMax(100);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCancelable(false);
        this.inter = inter;
        this.isShare = isShare;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        System.out.println("Starting download");
        pd.show();
    }

    @Override
    protected String doInBackground(String... f_url) {
        int count;
        try {
            System.out.println("DownloadedTast download start");
            URL url = new URL(f_url[0]);

            // Kept so onPostExecute can use the address as the preference key for this file's
            // download count.
            url_=f_url[0];
            URLConnection conection = url.openConnection();
            conection.connect();
            // getting file length
            int lenghtOfFile = conection.getContentLength();

            // input stream to read file - with 8k buffer
            InputStream input = new BufferedInputStream(url.openStream(), 8192);

            // Output stream to write file
            OutputStream output = new FileOutputStream(MainActivity.outputPATH + "/" + videoName);



            byte data[] = new byte[1024];

            // long, so total * 100 cannot overflow int. Progress is total * 100 / length, e.g.
            // 256000 of 1024000 bytes gives 25.
            long total = 0;
            while ((count = input.read(data)) != -1) {
                total += count;
                // writing data to file
                output.write(data, 0, count);

                // publishing the progress.... (only when the server gave the length)
                // After this onProgressUpdate will be called
                if (lenghtOfFile > 0) publishProgress("" + (int) ((total * 100) / lenghtOfFile));
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();

        } catch (Exception e) {
            // A failure removes the partial file and returns null, so onPostExecute reports it
            // instead of running the completion steps.
            Log.e("Error: ", e.getMessage());
            new File(MainActivity.outputPATH + "/" + videoName).delete();
            return null;
        }

        return url_;
    }
    /**
     * Updating progress bar
     */
    @Override
    protected void onProgressUpdate(String... progress) {
        // setting progress percentage
        pd.setProgress(Integer.parseInt(progress[0]));
        // Shows the value just set, e.g. "25%".
        pd.setMessage(pd.getProgress()+"%");
        System.out.println("DownloadedTast data to file : " + Integer.parseInt(progress[0]));
    }

    /**
     * After completing background task
     **/
    @Override
    protected void onPostExecute(String file_url) {
        if (file_url == null) {
            pd.dismiss();
            Toast.makeText(mContext, "Download failed", Toast.LENGTH_SHORT).show();
            return;
        }
        System.out.println("DownloadedTast download Complete");
        mImageView.setImageResource(R.drawable.done);
        // Per-URL counter defaulting to 1 when nothing is stored, so the first completed download
        // saves 2.
        int downloadCount = new Prefrance(mContext).get_INT(url_,1);
        downloadCount++;
        new Prefrance(mContext).save_INT(url_,downloadCount);
        inter.complete();
        // withShare runs only for tasks created with isShare true, and always after complete().
        if(isShare)
        {
            inter.withShare();
        }
        // dismiss is called only while the dialog is still on screen.
        if(pd.isShowing())
        {
            pd.dismiss();
        }

    }
}
