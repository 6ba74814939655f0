/*
 * Holds one person returned by search, built by Gson, sent through a Parcel and compared in lists
 * through diffCallback. Gson fills _follower from the follower key, and the follower property
 * converts it to Int for callers. writeToParcel and Creator must stay in step field by field,
 * including the flag-prefixed encoding of the nullable booleans.
 */
package com.fentedex.news.search.data

import android.os.Parcel
import android.os.Parcelable

import androidx.recyclerview.widget.DiffUtil

import com.google.gson.annotations.SerializedName

data class SearchPeople(
    val id: String,
    val name: String? = null,
    @SerializedName("follower")
    var _follower: Number? = 0,
    val description: String? = null,
    val type: String? = null,
    var isFollowed: Boolean? = false,
    val logo: String? = null,
    val canFollowed: Boolean? = true
): Parcelable {

    // Gson may leave the backing field null despite its declared type
    var follower: Int
        get() = _follower?.toInt() ?: 0
        set(value) {_follower = value}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // Written as Serializable so that the runtime Number subclass and a null value both
        // survive the round trip.
        parcel.writeSerializable(_follower)
        parcel.writeString(description)
        parcel.writeString(type)
        // nullable booleans: presence flag followed by the value
        parcel.writeInt(if (isFollowed != null) 1 else 0)
        isFollowed?.let {
            parcel.writeInt(if (it) 1 else 0)
        }
        parcel.writeString(logo)
        parcel.writeInt(if (canFollowed != null) 1 else 0)
        canFollowed?.let {
            parcel.writeInt(if (it) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SearchPeople> {
        override fun createFromParcel(parcel: Parcel): SearchPeople {
            // A flag of 0 yields null without reading a value. For example, isFollowed true was
            // written as 1, 1 and reads back as true, while null was written as a lone 0.
            return SearchPeople(
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Number?,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<SearchPeople?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchPeople> = Creator()

        val diffCallback = object : DiffUtil.ItemCallback<SearchPeople>() {

            override fun areItemsTheSame(oldItem: SearchPeople, newItem: SearchPeople): Boolean {
                // Rows are matched by id alone. areContentsTheSame then uses the data class equals
                // over all constructor fields to decide whether to rebind.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: SearchPeople, newItem: SearchPeople): Boolean {
                return oldItem == newItem
            }
        }
    }


}
