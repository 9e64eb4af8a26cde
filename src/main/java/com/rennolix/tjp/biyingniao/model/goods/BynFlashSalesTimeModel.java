/*
 * One flash-sale time slot with a raw time and a display time. It is Parcelable so it can travel
 * in a Bundle or Intent. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.rennolix.tjp.biyingniao.model.goods;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynFlashSalesTimeModel implements Parcelable {
    private String time;
    private String show_time;

    public String getTime() {
        return time;
    }

    public String getShow_time() {
        return show_time;
    }

    public BynFlashSalesTimeModel() {
    }

    protected BynFlashSalesTimeModel(Parcel in) {
        // Reads in the order that writeToParcel writes, time first and then show_time. Swapping
        // either side swaps the two values.
        time = in.readString();
        show_time = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(show_time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Framework hook that rebuilds objects from a Parcel through the protected constructor.
     */
    public static final Creator<BynFlashSalesTimeModel> CREATOR = new Creator<BynFlashSalesTimeModel>() {
        @Override
        public BynFlashSalesTimeModel createFromParcel(Parcel in) {
            return new BynFlashSalesTimeModel(in);
        }

        @Override
        public BynFlashSalesTimeModel[] newArray(int size) {
            return new BynFlashSalesTimeModel[size];
        }
    };
}
