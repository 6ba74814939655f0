/*
 * Holds one topic returned by search, filled by Gson, passed through a Parcel and compared in
 * lists via diffCallback. The follower property turns the raw _follower Number into an Int,
 * defaulting to 0 when it is null. writeToParcel and Creator must keep the same field order, with
 * isFollowed encoded as a presence flag followed by its value.
 */
package com.fentedex.news.search.data

import android.os.Parcel
import android.os.Parcelable

import androidx.recyclerview.widget.DiffUtil

import com.google.gson.annotations.SerializedName

data class SearchTopic(
    val id: String,
    val name: String? = null,
    @SerializedName("follower")
    var _follower: Number? = 0,
    var isFollowed: Boolean? = false,
    val logo: String? = null,
    val bizType: String? = null,
    val type: String? = null
): Parcelable {

    // Gson may leave the backing field null despite its declared type
    var follower: Int
        get() = _follower?.toInt() ?: 0
        set(value) {_follower = value}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // Serializable keeps the exact Number subclass and a null value across the Parcel.
        parcel.writeSerializable(_follower)
        // nullable boolean: presence flag followed by the value
        parcel.writeInt(if (isFollowed != null) 1 else 0)
        isFollowed?.let {
            parcel.writeInt(if (it) 1 else 0)
        }
        parcel.writeString(logo)
        parcel.writeString(bizType)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SearchTopic> {
        override fun createFromParcel(parcel: Parcel): SearchTopic {
            // A zero flag means isFollowed was null and no value follows. Otherwise the next int
            // gives the boolean, so a written 1, 0 reads back as false.
            return SearchTopic(
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Number?,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<SearchTopic?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchTopic> = Creator()

        val diffCallback = object : DiffUtil.ItemCallback<SearchTopic>() {

            override fun areItemsTheSame(oldItem: SearchTopic, newItem: SearchTopic): Boolean {
                // Identity is the id only, so a topic whose follower count changes is treated as
                // the same row with changed contents.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: SearchTopic, newItem: SearchTopic): Boolean {
                return oldItem == newItem
            }
        }
    }

}
