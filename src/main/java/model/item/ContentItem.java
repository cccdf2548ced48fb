/*
 * Carries one entry of the content list together with its display and playback state, and flattens
 * itself into a Parcel so it can travel in intent extras. The reading constructor and
 * writeToParcel must keep the same field order, because a Parcel has no field names. If one side
 * were reordered, every value after that point would shift without any error.
 */
package model.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song or article; travels between screens and the playback service as a Parcelable.
 */
public class ContentItem implements Parcelable {
    public int id;
    public String contentName;
    public String contentPath;
    public String contentCategory;
    public String contentType;
    public String contentMp3Path;
    public String contentImage;
    public String contentTemplate;
    public String categoryImage;
    public int iconRes;
    public boolean downloaded;
    public boolean isPlaying;

    public ContentItem() {
    }

    protected ContentItem(Parcel in) {
        id = in.readInt();
        contentName = in.readString();
        contentPath = in.readString();
        contentCategory = in.readString();
        contentType = in.readString();
        contentMp3Path = in.readString();
        contentImage = in.readString();
        contentTemplate = in.readString();
        categoryImage = in.readString();
        iconRes = in.readInt();
        // Each boolean travels as one byte, and any non-zero byte reads back as true.
        downloaded = in.readByte() != 0;
        isPlaying = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(contentName);
        dest.writeString(contentPath);
        dest.writeString(contentCategory);
        dest.writeString(contentType);
        dest.writeString(contentMp3Path);
        dest.writeString(contentImage);
        dest.writeString(contentTemplate);
        // categoryImage, iconRes, downloaded and isPlaying are parcelled too, so a copied item
        // keeps its icon and its flags.
        dest.writeString(categoryImage);
        dest.writeInt(iconRes);
        dest.writeByte((byte) (downloaded ? 1 : 0));
        dest.writeByte((byte) (isPlaying ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public static final Creator<ContentItem> CREATOR = new Creator<ContentItem>() {
        @Override
        public ContentItem createFromParcel(Parcel in) {
            return new ContentItem(in);
        }

        @Override
        public ContentItem[] newArray(int size) {
            return new ContentItem[size];
        }
    };
}
