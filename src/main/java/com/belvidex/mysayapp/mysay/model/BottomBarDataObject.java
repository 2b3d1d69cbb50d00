package com.belvidex.mysayapp.mysay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One tab of the bottom bar. id picks the screen (1 trending, 2 vote, 3 groups, 4 settings,
 * 5 ask question); any other id shows url in a web view. title and icon are the tab's label and
 * picture. Parcelable because the list travels in an intent.
 */
public class BottomBarDataObject implements Parcelable {
    @Expose
    @SerializedName("id")
    int id;
    @Expose
    @SerializedName("title")
    String title;
    @Expose
    @SerializedName("icon")
    String icon;
    @Expose
    @SerializedName("url")
    String url;

    public static final Creator<BottomBarDataObject> CREATOR = new Creator<BottomBarDataObject>() {
        @Override
        public BottomBarDataObject createFromParcel(Parcel in) {
            return new BottomBarDataObject(in);
        }

        @Override
        public BottomBarDataObject[] newArray(int size) {
            return new BottomBarDataObject[size];
        }
    };

    protected BottomBarDataObject(Parcel in) {
        id = in.readInt();
        title = in.readString();
        icon = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(url);
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
