/*
 * Friend cached on the device that can be passed between screens as a Parcelable. Only the user
 * id, remark name, portrait Uri and nickname are kept.
 */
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

    public Friend(String userId, String name, Uri portraitUri, String displayName, String region, String phoneNumber, String status, String timestamp, String nameSpelling, String displayNameSpelling) {
        // 地区、电话、状态、时间戳和拼音本地用不到，不保存
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
        this.displayName = displayName;
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Changing the order in
     * one method but not the other would swap the strings.
     */
    protected Friend(Parcel in) {
        userId = in.readString();
        name = in.readString();
        // Uri's class loader is needed to rebuild the Uri from the parcel. A null portrait written
        // by writeParcelable is read back as null.
        portraitUri = in.readParcelable(Uri.class.getClassLoader());
        displayName = in.readString();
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeParcelable(portraitUri, flags);
        dest.writeString(displayName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable so that getParcelableExtra can rebuild a Friend, as
     * UserDetailActivity does with its friend extra.
     */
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
