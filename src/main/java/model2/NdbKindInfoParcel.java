/*
 * Makes the engine's kind-info struct Parcelable by carrying its ten fields. One constructor
 * copies from an existing struct and the other reads from a Parcel. writeToParcel writes the same
 * fields in the same order. Android uses CREATOR to rebuild instances, and arrays of them, on the
 * receiving side.
 */
package model2;

import android.os.Parcel;
import android.os.Parcelable;

public class NdbKindInfoParcel extends com.tortafen.engine.struct.NDB_KIND_INFO
  implements Parcelable
{
  public static final Parcelable.Creator<NdbKindInfoParcel> CREATOR = new Parcelable.Creator()
  {
    @Override
    public NdbKindInfoParcel createFromParcel(Parcel parcel)
    {
      return new NdbKindInfoParcel(parcel);
    }

    @Override
    public NdbKindInfoParcel[] newArray(int size)
    {
      return new NdbKindInfoParcel[size];
    }
  };

  /**
   * Reads must match writeToParcel exactly: three strings, then seven ints. Any change in order or
   * type shifts every later field.
   */
  public NdbKindInfoParcel(Parcel parcel)
  {
    this.kind1_name = parcel.readString();
    this.kind2_name = parcel.readString();
    this.kind3_name = parcel.readString();
    this.kind_idx = parcel.readInt();
    this.kind1_idx = parcel.readInt();
    this.kind2_idx = parcel.readInt();
    this.kind3_idx = parcel.readInt();
    this.kind_code = parcel.readInt();
    this.depth = parcel.readInt();
    this.child_num = parcel.readInt();
  }

  /**
   * Copies field by field, so the name strings are shared references with the source struct.
   */
  public NdbKindInfoParcel(com.tortafen.engine.struct.NDB_KIND_INFO info)
  {
    this.kind1_name = info.kind1_name;
    this.kind2_name = info.kind2_name;
    this.kind3_name = info.kind3_name;
    this.kind_idx = info.kind_idx;
    this.kind1_idx = info.kind1_idx;
    this.kind2_idx = info.kind2_idx;
    this.kind3_idx = info.kind3_idx;
    this.kind_code = info.kind_code;
    this.depth = info.depth;
    this.child_num = info.child_num;
  }

  @Override
  public int describeContents()
  {
    // 0 declares that the parcel holds no special objects such as file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.kind1_name);
    parcel.writeString(this.kind2_name);
    parcel.writeString(this.kind3_name);
    parcel.writeInt(this.kind_idx);
    parcel.writeInt(this.kind1_idx);
    parcel.writeInt(this.kind2_idx);
    parcel.writeInt(this.kind3_idx);
    parcel.writeInt(this.kind_code);
    parcel.writeInt(this.depth);
    parcel.writeInt(this.child_num);
  }
}
