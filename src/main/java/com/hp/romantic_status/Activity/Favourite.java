/*
 * Shows a grid of videos that the database marks as favourite and that the local preference store
 * also flags. Each onResume starts a LoadFav task. Its onPreExecute empties the shared
 * itemArrayList, and doInBackground queries the table and filters the rows into its own list. Then
 * onPostExecute copies that list into itemArrayList and, when it is non-empty, builds a
 * MyAppAdapter. Tapping an item opens Download with that item's URL, name, id and view count.
 */
package com.hp.romantic_status.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.GridView;

import com.hp.romantic_status.R;
import com.hp.romantic_status.adapter.MyAppAdapter;
import com.hp.romantic_status.inters.InterFace;
import com.hp.romantic_status.models.ClassListItemsFlagSathe;
import com.hp.romantic_status.prefHelper.Prefrance;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;

public class Favourite extends AppCompatActivity {
   GridView favGrid;
   /**
    * Backing list for the grid's adapter. It is touched only on the UI thread (onPreExecute,
    * onPostExecute and the tap callback), so the background query never writes it directly.
    */
   ArrayList<ClassListItemsFlagSathe> itemArrayList=new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        favGrid=findViewById(R.id.favouriteGrid);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up favourites changed elsewhere. A new task object is
        // needed each time because an AsyncTask instance can execute only once.
        new LoadFav().execute();
    }


    class LoadFav extends AsyncTask<Void,Void,Void> {
        /** Filled off the UI thread, and handed to itemArrayList only in onPostExecute. */
        ArrayList<ClassListItemsFlagSathe> found=new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing the list and notifying any existing adapter empties the visible grid while
            // the query runs, so stale items are not shown or tapped during the load.
            itemArrayList.removeAll(itemArrayList);
            if(favGrid.getAdapter()!=null) ((MyAppAdapter) favGrid.getAdapter()).notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Try-with-resources closes the connection whether the query succeeds or throws. Any
            // SQL failure lands in the outer catch and leaves found empty or partly filled.
            try (Connection con =new ConnectionClass().CONN()) {
                // With a null connection nothing is added, and onPostExecute then sets no adapter.
                if(con!=null)
                {
                    ResultSet rs=con.createStatement().executeQuery("SELECT Videoname,Location,VID,Flag,Totalview FROM tblVideo where CatID=9 and IsActive=1 and Favourite=1");
                    System.out.println("FAVOO "+"SELECT Videoname,Location,VID,Flag,Totalview FROM tblVideo where CatID=9 and IsActive=1 and Favourite=1");
                    if(rs!=null)
                    {
                        while (rs.next())
                        {
                            // The per-row catch logs and skips one bad row so the remaining rows
                            // are still read.
                            try {
                          // only videos marked as favourite in the local preferences are shown
                          String ok=new Prefrance(Favourite.this).get_STRING(rs.getString("Videoname"),"notok");
                          // The default "notok" means a video with no stored value is left out;
                          // only the exact string "ok" admits it.
                          if(ok.equals("ok"))
                           found.add(new ClassListItemsFlagSathe(rs.getString("Videoname"),rs.getString("Location"),rs.getInt("VID"),rs.getInt("Flag"),rs.getInt("Totalview")));
                            }catch (Exception e){ System.out.println("FAVOO " +e.toString());}

                        }
                    }




                }


            }catch (Exception e){
                System.out.println("FAVOO " +e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // found reaches itemArrayList only here, on the UI thread. When found is empty no new
            // adapter is set, and an earlier adapter, already notified in onPreExecute, keeps
            // showing the empty list.
            itemArrayList.removeAll(itemArrayList);
            itemArrayList.addAll(found);
            if(itemArrayList.size()>0)
            {
                // The last constructor argument is the "ad" preference, which defaults to true
                // when it has never been stored.
                MyAppAdapter myAppAdapter = new MyAppAdapter(itemArrayList, Favourite.this, new InterFace() {
                    @Override
                    public void loadAd(int i) {

                        Intent IN=new Intent(Favourite.this,Download.class);
                        // Position i indexes itemArrayList, the same list the adapter was built
                        // on, so the extras describe the tapped item.
                        IN.putExtra("videoUrl",itemArrayList.get(i).getImg());
                        IN.putExtra("videoName",itemArrayList.get(i).getName());
                        IN.putExtra("VID",itemArrayList.get(i).getVid());
                        IN.putExtra("vv",itemArrayList.get(i).getTotView());
                        startActivity(IN);

                        Log.d("TAG", "The interstitial wasn't loaded yet.");

                    }

                }, new Prefrance(Favourite.this).get_BOOLEAN("ad",true));
                favGrid.setAdapter(myAppAdapter);
            }
        }
    }
}
