/*
 * Models a traffic message feed parsed by Gson. The top level holds a list under "TFPMessage", and
 * each message carries location-table ids, a direction flag, an expiry time and a list of
 * FlowVector sections. Each section holds an offset, a "LOS" value and an average speed.
 * parsingJson is the entry point, and both nested types also implement Parcelable so a message can
 * be handed between Android components together with its sections.
 */
package com.tortafen.model.tmc;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class LocationTableResponse {

    /**
     * This is null when the input has no TFPMessage key, so callers of getTfpMessage must check
     * for null.
     */
    @SerializedName("TFPMessage")
    private ArrayList<TfpMessage> tfpMessage;

    /**
     * A new Gson is built per call. Malformed JSON makes Gson throw, and a null string returns
     * null.
     */
    public static LocationTableResponse parsingJson(String data) {
        Gson gson = new Gson();
        return gson.fromJson(data, LocationTableResponse.class);
    }

    public ArrayList<TfpMessage> getTfpMessage() {
        return tfpMessage;
    }

    @Keep
    public static class TfpMessage implements Parcelable {

        @SerializedName("messageID")
        private int messageID;

        @SerializedName("versionID")
        private int versionID;

        @SerializedName("locationPointID")
        private int locationPointID;

        @SerializedName("locationLineID")
        private int locationLineID;

        @SerializedName("locationTableNumber")
        private int locationTableNumber;

        /**
         * Several keys start with a capital letter (VectorCount, ExpiryTime, FlowVector). They
         * must match the input's spelling exactly, since Gson names are case-sensitive.
         */
        @SerializedName("VectorCount")
        private int vectorCount;

        @SerializedName("ExpiryTime")
        private long expiryTime;

        @SerializedName("direction")
        private boolean direction;

        /**
         * This is null when the FlowVector key is absent. vectorCount is a separate value read
         * from its own key.
         */
        @SerializedName("FlowVector")
        private ArrayList<FlowVectorSection> flowVectorSections;

        public int getMessageID() {
            return messageID;
        }

        public int getVersionID() {
            return versionID;
        }

        public int getLocationPointID() {
            return locationPointID;
        }

        public int getLocationLineID() {
            return locationLineID;
        }

        public int getLocationTableNumber() {
            return locationTableNumber;
        }

        public int getVectorCount() {
            return vectorCount;
        }

        public long getExpiryTime() {
            return expiryTime;
        }

        /**
         * This is the only setter on the message; it replaces the expiry time after parsing.
         */
        public void setExpireTime(long time) {
            expiryTime = time;
        }

        public ArrayList<FlowVectorSection> getFlowVectorSections() {
            return flowVectorSections;
        }

        public boolean isDirection() {
            return direction;
        }

        /**
         * Gson uses this no-argument constructor to create instances.
         */
        public TfpMessage() {
        }

        /**
         * The read order differs from the field declaration order, since direction comes sixth,
         * before vectorCount. What matters is that it matches writeToParcel.
         */
        protected TfpMessage(Parcel in) {
            messageID = in.readInt();
            versionID = in.readInt();
            locationPointID = in.readInt();
            locationLineID = in.readInt();
            locationTableNumber = in.readInt();
            // Any non-zero byte reads as true, while writeToParcel writes only 1 or 0.
            direction = in.readByte() != 0x00;
            vectorCount = in.readInt();
            expiryTime = in.readLong();
            // A null list written by writeTypedList comes back as null rather than as an empty
            // list.
            flowVectorSections = in.createTypedArrayList(FlowVectorSection.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(messageID);
            dest.writeInt(versionID);
            dest.writeInt(locationPointID);
            dest.writeInt(locationLineID);
            dest.writeInt(locationTableNumber);
            dest.writeByte((byte) (direction ? 0x01 : 0x00));
            dest.writeInt(vectorCount);
            dest.writeLong(expiryTime);
            // Writes a length first, then each section through FlowVectorSection.writeToParcel.
            dest.writeTypedList(flowVectorSections);
        }

        @SuppressWarnings("unused")
        public static final Parcelable.Creator<TfpMessage> CREATOR = new Parcelable.Creator<TfpMessage>() {
            @Override
            public TfpMessage createFromParcel(Parcel in) {
                return new TfpMessage(in);
            }

            @Override
            public TfpMessage[] newArray(int size) {
                return new TfpMessage[size];
            }
        };
    }

    /**
     * One section of a message's FlowVector list, holding three ints read by Gson from
     * spatialOffset, LOS and averageSpeed.
     */
    @Keep
    public static class FlowVectorSection implements Parcelable {

        @SerializedName("spatialOffset")
        private int spatialOffset;

        @SerializedName("LOS")
        private int los;

        @SerializedName("averageSpeed")
        private int averageSpeed;

        public int getSpatialOffset() {
            return spatialOffset;
        }

        public int getLos() {
            return los;
        }

        public int getAverageSpeed() {
            return averageSpeed;
        }

        public FlowVectorSection() {
        }

        /**
         * Reads the three ints in the same order that writeToParcel writes them.
         */
        protected FlowVectorSection(Parcel in) {
            spatialOffset = in.readInt();
            los = in.readInt();
            averageSpeed = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(spatialOffset);
            dest.writeInt(los);
            dest.writeInt(averageSpeed);
        }

        @SuppressWarnings("unused")
        public static final Parcelable.Creator<FlowVectorSection> CREATOR = new Parcelable.Creator<FlowVectorSection>() {
            @Override
            public FlowVectorSection createFromParcel(Parcel in) {
                return new FlowVectorSection(in);
            }

            @Override
            public FlowVectorSection[] newArray(int size) {
                return new FlowVectorSection[size];
            }
        };
    }
}
