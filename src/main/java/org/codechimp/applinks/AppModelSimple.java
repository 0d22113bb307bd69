/*
 * Holds a light record of one link: its table id, label, package name and viewed flag. It is built
 * from an AppModel, from a cursor row or from a Parcel. Only label and packageName are parceled,
 * so id and viewed are 0 after a round trip.
 */
package org.codechimp.applinks;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class AppModelSimple implements Parcelable {
    public long id = 0;
    public String label = "";
    public String packageName = "";
    public int viewed = 0;

    public AppModelSimple() {

    }

    /**
     * Leaves id and viewed at 0, since an AppModel has neither.
     */
    public AppModelSimple(AppModel appModel) {
        this.label = appModel.getLabel();
        this.packageName = appModel.getPackageName();
    }

    /**
     * The cursor must be positioned on a row that holds all four columns, because getColumnIndex
     * returns -1 for a missing column.
     */
    public static AppModelSimple fromCursor(Cursor cursor) {
        AppModelSimple appModelSimple = new AppModelSimple();
        appModelSimple.id = cursor.getLong(cursor.getColumnIndex(LinkTable.COLUMN_ID));
        appModelSimple.label = cursor.getString(cursor.getColumnIndex(LinkTable.COLUMN_NAME));
        appModelSimple.packageName = cursor.getString(cursor.getColumnIndex(LinkTable.COLUMN_PACKAGE));
        appModelSimple.viewed = cursor.getInt(cursor.getColumnIndex(LinkTable.COLUMN_VIEWED));

        return appModelSimple;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields must be written in the same order that the Parcel constructor reads them.
        dest.writeString(this.label);
        dest.writeString(this.packageName);
    }

    protected AppModelSimple(Parcel in) {
        this.label = in.readString();
        this.packageName = in.readString();
    }

    public static final Parcelable.Creator<AppModelSimple> CREATOR = new Parcelable.Creator<AppModelSimple>() {
        @Override
        public AppModelSimple createFromParcel(Parcel source) {
            return new AppModelSimple(source);
        }

        @Override
        public AppModelSimple[] newArray(int size) {
            return new AppModelSimple[size];
        }
    };
}
