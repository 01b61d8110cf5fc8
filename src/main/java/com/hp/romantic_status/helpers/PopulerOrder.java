/*
 * Sorts the given list in place, highest flag first, using the entries' compareTo, and returns
 * that same list.
 */
package com.hp.romantic_status.helpers;

import com.hp.romantic_status.models.ClassListItemsFlagSathe;

import java.util.ArrayList;
import java.util.Collections;

public class PopulerOrder {


    ArrayList<ClassListItemsFlagSathe> data = new ArrayList<>();
    public PopulerOrder(ArrayList<ClassListItemsFlagSathe> data) {
        this.data = data;
    }

    public ArrayList<ClassListItemsFlagSathe> sortedList()
    {
        // Collections.sort is stable, so entries with equal flags keep their original order.
        Collections.sort(data);
        return data;
    }
}
