/*
 * Wraps a list of string-keyed maps as a Parcelable. writeToParcel writes the list with writeList,
 * and CREATOR rebuilds an instance by reading it back with readArrayList. The constructor is
 * private, so instances come only from CREATOR.
 */
package com.unicom.boss.pajz;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class TjxzInfoPar implements Parcelable {

    private ArrayList<HashMap<String, Object>> tjxzList = null;

    private TjxzInfoPar(Parcel in) {
      // A null class loader makes Parcel use its default loader for the list's elements.
      tjxzList = in.readArrayList(null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeList(tjxzList);
    }

    public static final Creator<TjxzInfoPar> CREATOR = new Creator<TjxzInfoPar>() {
        @Override
        public TjxzInfoPar createFromParcel(Parcel in) {
            return new TjxzInfoPar(in);
        }

        @Override
        public TjxzInfoPar[] newArray(int size) {
            return new TjxzInfoPar[size];
        }
    };

}
