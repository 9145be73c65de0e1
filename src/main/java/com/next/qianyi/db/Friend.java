package com.next.qianyi.db;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地缓存的好友
 */
public class Friend implements Parcelable {
    private String userId;
    /** 备注名 */
    private String name;
    private Uri portraitUri;
    /** 昵称 */
    private String displayName;
    private String region;
    private String phoneNumber;
    private String status;
    private String timestamp;
    private String nameSpelling;
    private String displayNameSpelling;

    public Friend(String userId, String name, Uri portraitUri, String displayName, String region, String phoneNumber, String status, String timestamp, String nameSpelling, String displayNameSpelling) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
        this.displayName = displayName;
        this.region = region;
        this.phoneNumber = phoneNumber;
        this.status = status;
        this.timestamp = timestamp;
        this.nameSpelling = nameSpelling;
        this.displayNameSpelling = displayNameSpelling;
    }

    protected Friend(Parcel in) {
        userId = in.readString();
        name = in.readString();
        portraitUri = in.readParcelable(Uri.class.getClassLoader());
        displayName = in.readString();
        region = in.readString();
        phoneNumber = in.readString();
        status = in.readString();
        timestamp = in.readString();
        nameSpelling = in.readString();
        displayNameSpelling = in.readString();
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getRegion() {
        return region;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getNameSpelling() {
        return nameSpelling;
    }

    public String getDisplayNameSpelling() {
        return displayNameSpelling;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeParcelable(portraitUri, flags);
        dest.writeString(displayName);
        dest.writeString(region);
        dest.writeString(phoneNumber);
        dest.writeString(status);
        dest.writeString(timestamp);
        dest.writeString(nameSpelling);
        dest.writeString(displayNameSpelling);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Friend> CREATOR = new Creator<Friend>() {
        @Override
        public Friend createFromParcel(Parcel in) {
            return new Friend(in);
        }

        @Override
        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };
}
