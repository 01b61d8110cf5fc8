/*
 * Lists the files in the folder named by MainActivity.statusOutput as a grid and opens
 * DownloadStatus for the tapped file, adding the "fromDownload" extra. onResume rebuilds the list
 * each time this page resumes. LoadSavedStatus clears the static offlineStatusList, reads the
 * folder off the UI thread, and refills the list in onPostExecute.
 */
package com.hp.romantic_status.Fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.hp.romantic_status.Activity.DownloadStatus;
import com.hp.romantic_status.Activity.MainActivity;
import com.hp.romantic_status.R;
import com.hp.romantic_status.adapter.SavedStatusAdapter;

import java.io.File;
import java.util.ArrayList;

public class StatusSaved extends Fragment {

    /**
     * Static and shared. Grid index i is index i in this list, because the adapter is built over
     * this list.
     */
    public static ArrayList<File> offlineStatusList=new ArrayList<>();
    GridView savedGrid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_status_saved,container,false);
        savedGrid=view.findViewById(R.id.savedGrid);

        savedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the index within offlineStatusList in the position field that StatusImage
                // also sets.
                StatusImage.currentPosition=i;
                Intent intent=new Intent(getActivity(), DownloadStatus.class);
                intent.putExtra("imagePath",offlineStatusList.get(i).getAbsolutePath());
                intent.putExtra("fromDownload","ok");
                getActivity().startActivity(intent);
                System.out.println("POGO : selected "+offlineStatusList.get(i));
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        new LoadSavedStatus().execute();
    }

    class LoadSavedStatus extends AsyncTask<Void,Void,Void>{
        /** Filled off the UI thread, and handed to offlineStatusList only in onPostExecute. */
        ArrayList<File> found = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            offlineStatusList.removeAll(offlineStatusList);
            if(savedGrid.getAdapter()!=null) ((SavedStatusAdapter) savedGrid.getAdapter()).notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // If the folder path is null, or the folder is missing or empty, found stays empty.
            // Every file is taken, with no filter on type and no sorting.
            if(MainActivity.statusOutput!=null){
                File[] listFiles=new File(MainActivity.statusOutput).listFiles();
                if(listFiles!=null&&listFiles.length>0){
                    for(int i=0;i<listFiles.length;i++){
                        found.add(listFiles[i]);

                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            offlineStatusList.removeAll(offlineStatusList);
            offlineStatusList.addAll(found);
            // When nothing is found, the old adapter stays in place; it was already notified of
            // the emptied list in onPreExecute.
            if(offlineStatusList.size()>0){
                savedGrid.setAdapter(new SavedStatusAdapter(getActivity(),offlineStatusList));
            }
        }
    }
}
