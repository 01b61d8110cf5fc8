/*
 * Holds one list entry with a name, an image string, vid, flag and totView, all reachable as
 * public fields or through getters and setters. compareTo orders entries by flag alone in
 * descending order, which is what PopulerOrder's sort relies on.
 */
package com.hp.romantic_status.models;

import android.support.annotation.NonNull;

public class ClassListItemsFlagSathe implements Comparable<ClassListItemsFlagSathe> {
    public String name;
    public int flag,vid,totView;
    public String img;

    public  ClassListItemsFlagSathe(String name, String img,int _vid,int _flag,int _totview)
    {
        this.name = name;
        this.img = img;
        this.vid=_vid;
        this.totView = _totview;
        this.flag=_flag;
    }

    public int getTotView() {
        return totView;
    }

    public void setTotView(int totView) {
        this.totView = totView;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }



    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getVid()
    {
        return vid;
    }
    public void setVid(int vid)
    {
        this.vid=vid;
    }

    public int getFlag()
    {
        return flag;
    }
    public void setFlag(int flag)
    {
        this.flag=flag;
    }


    @Override
    public int compareTo(@NonNull ClassListItemsFlagSathe classListItemsFlagSathe) {
        // res starts at 0, and each of the three branches covers one possible relation between the
        // two flags.
        int res=0;
        // This returns -1 when this entry's flag is larger, so larger flags sort first; for
        // example, flags 3, 7 and 5 sort to 7, 5, 3. totView, name, vid and img play no part in
        // the order.
        if(this.getFlag()>classListItemsFlagSathe.getFlag())
            res = -1;
        else if(this.getFlag()==classListItemsFlagSathe.getFlag())
            res = 0;
        else if(this.getFlag()<classListItemsFlagSathe.getFlag())
            res = 1;

        return res;
    }

    @Override
    public String toString() {
        // All five fields appear in the text, which is useful for logging.
        return "[ img="+img+", name="+name+", vid="+vid+", flag="+flag+",totview="+totView+" ]";
    }
}
