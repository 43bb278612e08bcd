/*
 * Holds a comment list response parsed by Gson, with its status and count, and a Comment item that
 * can also travel through an Android Parcel. Gson fills each Comment field from the JSON key named
 * in its SerializedName. Parceling writes and reads the six strings in one fixed order that both
 * sides must share.
 */
package com.talnoria.videotekaonline.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Comments {
    @SerializedName("comments")
    public List<Comment> comments;
    public String status;
    public int count;

    /**
     * Parcelable lets a Comment be put into an Intent or Bundle without Java serialization.
     */
    public static class Comment implements Parcelable {

        @SerializedName("comment_id")
        public String commentId;
        @SerializedName("user_id")
        public String userId;
        @SerializedName("name")
        public String name;
        @SerializedName("date_time")
        public String dateTime;
        @SerializedName("content")
        public String content;
        @SerializedName("image")
        public String image;

        /**
         * Reads in the exact order writeToParcel writes: id, user, name, image, date, content.
         * Image comes before dateTime here, unlike the field order. If one order changes without
         * the other, values land in the wrong fields.
         */
        Comment(Parcel in) {
            commentId = in.readString();
            userId = in.readString();
            name = in.readString();
            image = in.readString();
            dateTime = in.readString();
            content = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(commentId);
            dest.writeString(userId);
            dest.writeString(name);
            dest.writeString(image);
            dest.writeString(dateTime);
            dest.writeString(content);
        }

        @Override
        public int describeContents() {
            // Returns 0 because nothing written to the parcel is a file descriptor.
            return 0;
        }

        /**
         * Android looks up this CREATOR to rebuild a Comment from a parcel. newArray returns a
         * typed array whose slots are all null.
         */
        public static final Creator<Comment> CREATOR = new Creator<Comment>() {
            @Override
            public Comment createFromParcel(Parcel in) {
                return new Comment(in);
            }

            @Override
            public Comment[] newArray(int size) {
                return new Comment[size];
            }
        };
    }
}
