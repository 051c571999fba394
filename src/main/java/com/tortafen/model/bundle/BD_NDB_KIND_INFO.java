package com.tortafen.model.bundle;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortafen.engine.struct.NDB_KIND_INFO;

/** An engine NDB_KIND_INFO that can travel in an Intent or a Bundle. */
public class BD_NDB_KIND_INFO implements Parcelable {
    public String kind1_name;
    public String kind2_name;
    public String kind3_name;
    public int kind_idx;
    public int kind1_idx;
    public int kind2_idx;
    public int kind3_idx;
    public int kind_code;
    public int depth;
    public int child_num;

    public BD_NDB_KIND_INFO(NDB_KIND_INFO info) {
        kind1_name = info.kind1_name;
        kind2_name = info.kind2_name;
        kind3_name = info.kind3_name;
        kind_idx = info.kind_idx;
        kind1_idx = info.kind1_idx;
        kind2_idx = info.kind2_idx;
        kind3_idx = info.kind3_idx;
        kind_code = info.kind_code;
        depth = info.depth;
        child_num = info.child_num;
    }

    protected BD_NDB_KIND_INFO(Parcel in) {
        kind1_name = in.readString();
        kind2_name = in.readString();
        kind3_name = in.readString();
        kind_idx = in.readInt();
        kind1_idx = in.readInt();
        kind2_idx = in.readInt();
        kind3_idx = in.readInt();
        kind_code = in.readInt();
        depth = in.readInt();
        child_num = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(kind1_name);
        dest.writeString(kind2_name);
        dest.writeString(kind3_name);
        dest.writeInt(kind_idx);
        dest.writeInt(kind1_idx);
        dest.writeInt(kind2_idx);
        dest.writeInt(kind3_idx);
        dest.writeInt(kind_code);
        dest.writeInt(depth);
        dest.writeInt(child_num);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BD_NDB_KIND_INFO> CREATOR = new Creator<BD_NDB_KIND_INFO>() {
        @Override
        public BD_NDB_KIND_INFO createFromParcel(Parcel in) {
            return new BD_NDB_KIND_INFO(in);
        }

        @Override
        public BD_NDB_KIND_INFO[] newArray(int size) {
            return new BD_NDB_KIND_INFO[size];
        }
    };
}
