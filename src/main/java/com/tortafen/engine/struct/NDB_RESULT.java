package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * Engine struct filled by the native engine (KwEngineJni); it holds the fields its callers read.
 * Screens hand it on in intents, so it is Parcelable.
 */
@Keep
public class NDB_RESULT implements Parcelable {
    public int x;
    public int y;
    public String name1;
    public String name2;
    public int db_type;
    public int body_idx;
    public int brd_code;
    public int admin_idx;
    public int admin1_idx;
    public int admin2_idx;
    public int admin3_idx;
    public String admin1;
    public String admin2;
    public String admin3;
    public int distance;
    public int angle;
    public int roadid_and_se;
    public int group_idx;
    public int group_count;
    public int fuzzy_mode;
    public int along_route_mode;
    public int detour_time;
    public int detour_dist;
    public ArrayList<POI_ANNOTATION_INFO> poiAnnotationInfoArrayList;
    public int ch_seq;
    /** Lengths of the matched address parts (0, 1 and 3) of a search hit. */
    public int addr_search_info0;
    public int addr_search_info1;
    public int addr_search_info3;
    public int name1_len;

    public NDB_RESULT() {
    }

    protected NDB_RESULT(Parcel in) {
        x = in.readInt();
        y = in.readInt();
        name1 = in.readString();
        name2 = in.readString();
        db_type = in.readInt();
        body_idx = in.readInt();
        brd_code = in.readInt();
        admin_idx = in.readInt();
        admin1_idx = in.readInt();
        admin2_idx = in.readInt();
        admin3_idx = in.readInt();
        admin1 = in.readString();
        admin2 = in.readString();
        admin3 = in.readString();
        distance = in.readInt();
        angle = in.readInt();
        roadid_and_se = in.readInt();
        group_idx = in.readInt();
        group_count = in.readInt();
        fuzzy_mode = in.readInt();
        along_route_mode = in.readInt();
        detour_time = in.readInt();
        detour_dist = in.readInt();
        poiAnnotationInfoArrayList = in.createTypedArrayList(POI_ANNOTATION_INFO.CREATOR);
        ch_seq = in.readInt();
        addr_search_info0 = in.readInt();
        addr_search_info1 = in.readInt();
        addr_search_info3 = in.readInt();
        name1_len = in.readInt();
    }

    /** Write order must match the Parcel constructor's read order. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeString(name1);
        dest.writeString(name2);
        dest.writeInt(db_type);
        dest.writeInt(body_idx);
        dest.writeInt(brd_code);
        dest.writeInt(admin_idx);
        dest.writeInt(admin1_idx);
        dest.writeInt(admin2_idx);
        dest.writeInt(admin3_idx);
        dest.writeString(admin1);
        dest.writeString(admin2);
        dest.writeString(admin3);
        dest.writeInt(distance);
        dest.writeInt(angle);
        dest.writeInt(roadid_and_se);
        dest.writeInt(group_idx);
        dest.writeInt(group_count);
        dest.writeInt(fuzzy_mode);
        dest.writeInt(along_route_mode);
        dest.writeInt(detour_time);
        dest.writeInt(detour_dist);
        dest.writeTypedList(poiAnnotationInfoArrayList);
        dest.writeInt(ch_seq);
        dest.writeInt(addr_search_info0);
        dest.writeInt(addr_search_info1);
        dest.writeInt(addr_search_info3);
        dest.writeInt(name1_len);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NDB_RESULT> CREATOR = new Creator<NDB_RESULT>() {
        @Override
        public NDB_RESULT createFromParcel(Parcel in) {
            return new NDB_RESULT(in);
        }

        @Override
        public NDB_RESULT[] newArray(int size) {
            return new NDB_RESULT[size];
        }
    };
}
