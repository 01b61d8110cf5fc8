/*
 * Holds one video entry (name, img string and numeric vid) and sorts by vid in descending order.
 */
package com.hp.romantic_status;

import android.support.annotation.NonNull;

public class ClassListItems implements Comparable<ClassListItems> {

    public String img;
    public String name;
    public int vid;

    public ClassListItems(String name, String img, int vid) {
        this.img = img;
        this.name = name;
        this.vid = vid;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public int getVid() {
        return vid;
    }

    @Override
    public int compareTo(@NonNull ClassListItems compare) {
        // Returns -1 when this vid is larger: vids 9 and 4 compare as -1, so 9 sorts first.
        return getVid()>compare.getVid()?-1:getVid()==compare.getVid()?0:1;
    }

    @Override
    public String toString() {
        return "[ img=" + img + ", name=" + name +", vid=" + vid + "]";
    }
}
