/*
 * Carries three media file addresses for one item, filled either from a JSON object or from a
 * Parcel. The JSON constructor reads media_file, media_file_large and media_file_preview, passing
 * each through StrUtils.changeNullStr. Writing to and reading from a Parcel use the same
 * three-field order.
 */
package w.calmevo.ifw.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelrorel.utils.StrUtils;

import org.json.JSONObject;

public class EntityMediaFileItemBean implements Parcelable {

    public String mediaFile;
    public String mediaFileLarge;
    public String mediaFilePreview;

    public EntityMediaFileItemBean() {

    }

    public EntityMediaFileItemBean(JSONObject obj) {
        mediaFile = StrUtils.changeNullStr(obj.optString("media_file"));
        mediaFileLarge = StrUtils.changeNullStr(obj.optString("media_file_large"));
        mediaFilePreview = StrUtils.changeNullStr(obj.optString("media_file_preview"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in createFromParcel. Any mismatch would
        // swap the three addresses.
        dest.writeString(this.mediaFile);
        dest.writeString(this.mediaFileLarge);
        dest.writeString(this.mediaFilePreview);
    }

    public static final Creator<EntityMediaFileItemBean> CREATOR = new Creator<EntityMediaFileItemBean>() {
        @Override
        public EntityMediaFileItemBean createFromParcel(Parcel source) {
            // Uses the empty constructor and assigns the fields directly, so no JSON object is
            // needed to rebuild the bean.
            EntityMediaFileItemBean bean = new EntityMediaFileItemBean();
            bean.mediaFile = source.readString();
            bean.mediaFileLarge = source.readString();
            bean.mediaFilePreview = source.readString();
            return bean;
        }

        @Override
        public EntityMediaFileItemBean[] newArray(int size) {
            return new EntityMediaFileItemBean[size];
        }
    };
}
