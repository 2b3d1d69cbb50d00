/*
 * Gson model of a micro app that can also be flattened into a Parcel: writeToParcel writes the
 * four strings, and the protected constructor, reached through CREATOR, reads them back in the
 * same order, so both sides must change together.
 */
package com.belvidex.mysayapp.mysay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A web micro app: its link and the colours and image its screen uses. The colours are given as
 * "#RRGGBB" text for Color.parseColor. Parcelable because it travels in an intent.
 */
public class Microapp implements Parcelable {
    @Expose
    @SerializedName("link")
    String link;
    @Expose
    @SerializedName("primary_color")
    String primaryColor;
    @Expose
    @SerializedName("secondary_color")
    String secondaryColor;
    @Expose
    @SerializedName("signin_image")
    String signin_image;

    public static final Creator<Microapp> CREATOR = new Creator<Microapp>() {
        @Override
        public Microapp createFromParcel(Parcel in) {
            return new Microapp(in);
        }

        @Override
        public Microapp[] newArray(int size) {
            return new Microapp[size];
        }
    };

    /**
     * Reads link, primary colour, secondary colour and sign-in image in exactly the order
     * writeToParcel writes them; a field added to one side only would shift every later value.
     */
    protected Microapp(Parcel in) {
        link = in.readString();
        primaryColor = in.readString();
        secondaryColor = in.readString();
        signin_image = in.readString();
    }

    /**
     * Zero because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(link);
        dest.writeString(primaryColor);
        dest.writeString(secondaryColor);
        dest.writeString(signin_image);
    }

    public String getLink() {
        return link;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public String getSignin_image() {
        return signin_image;
    }
}
