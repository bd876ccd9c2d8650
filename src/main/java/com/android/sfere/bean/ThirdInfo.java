/*
 * Carries a third-party account record: a Type code compared against WECHAT or QQ, an Open_Id, and
 * the matching SHARE_MEDIA platform. It implements Parcelable so it can be passed between Android
 * components. writeToParcel and the Parcel constructor must keep the same field order (Type,
 * Open_Id, then the platform as an int), or values will be read into the wrong fields.
 */
package com.android.sfere.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 第三方
 * qq 2
 * weixin 1
 */

public class ThirdInfo implements Parcelable {
    /**
     * 类型值 微信
     */
    public static final String WECHAT="1";
    /**
     * 类型值 qq
     */
    public static final String QQ="2";

    private String Type;
    private String Open_Id;

    private SHARE_MEDIA share_media;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getOpen_Id() {
        return Open_Id;
    }

    public void setOpen_Id(String open_Id) {
        Open_Id = open_Id;
    }

    public SHARE_MEDIA getShare_media() {
        return share_media;
    }

    public void setShare_media(SHARE_MEDIA share_media) {
        this.share_media = share_media;
    }


    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Type);
        dest.writeString(this.Open_Id);
        // Writes -1 for a null platform and otherwise the enum ordinal, and the reader maps -1
        // back to null. Ordinals follow SHARE_MEDIA's declaration order, so the writer and the
        // reader must use the same enum.
        dest.writeInt(this.share_media == null ? -1 : this.share_media.ordinal());
    }

    public ThirdInfo() {
    }

    protected ThirdInfo(Parcel in) {
        this.Type = in.readString();
        this.Open_Id = in.readString();
        int tmpShare_media = in.readInt();
        this.share_media = tmpShare_media == -1 ? null : SHARE_MEDIA.values()[tmpShare_media];
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances. It delegates to the
     * protected Parcel constructor and sizes arrays for newArray.
     */
    public static final Parcelable.Creator<ThirdInfo> CREATOR = new Parcelable.Creator<ThirdInfo>() {
        @Override
        public ThirdInfo createFromParcel(Parcel source) {
            return new ThirdInfo(source);
        }

        @Override
        public ThirdInfo[] newArray(int size) {
            return new ThirdInfo[size];
        }
    };
}
