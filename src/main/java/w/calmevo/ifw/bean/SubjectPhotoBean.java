/*
 * Represents one picked photo or camera entry with its URI string, type, checked flag, file path
 * and url, and can be passed through a Parcel. equals also accepts a plain String and matches it
 * against uriStr.
 */
package w.calmevo.ifw.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SubjectPhotoBean implements Parcelable {

    /**
     * These are the values stored in type.
     */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_CAMERA = 1;

    public String uriStr;
    public int type;
    public boolean checked;
    public String filePath;

    public String url;

    public SubjectPhotoBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. checked comes back true for
     * any nonzero byte.
     */
    protected SubjectPhotoBean(Parcel in) {
        this.uriStr = in.readString();
        this.type = in.readInt();
        this.checked = in.readByte() != 0;
        this.filePath = in.readString();
        this.url = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uriStr);
        dest.writeInt(this.type);
        // The boolean is stored as byte 1 or 0, since this write is a single byte.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeString(this.filePath);
        dest.writeString(this.url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubjectPhotoBean> CREATOR = new Creator<SubjectPhotoBean>() {
        @Override
        public SubjectPhotoBean createFromParcel(Parcel in) {
            return new SubjectPhotoBean(in);
        }

        @Override
        public SubjectPhotoBean[] newArray(int size) {
            return new SubjectPhotoBean[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // A String argument equals this bean when it matches uriStr, so a bean with uriStr "x"
        // equals "x". Any other argument uses Object identity.
        if (o instanceof String) {
            return o.toString().equals(uriStr);
        } else {
            return super.equals(o);
        }
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("uriStr:").append(uriStr).append("\n");
        stringBuilder.append("type:").append(type).append("\n");
        stringBuilder.append("checked:").append(checked).append("\n");
        stringBuilder.append("filePath:").append(filePath).append("\n");
        stringBuilder.append("url:").append(url).append("\n");
        return stringBuilder.toString();
    }
}
