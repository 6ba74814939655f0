/*
 * Models one tribe search result that Gson fills from JSON. Android can pass it through a Parcel,
 * and a list adapter diffs it by id and then by full equality.
 */
package com.fentedex.news.search.data

import android.os.Parcel
import android.os.Parcelable

import androidx.recyclerview.widget.DiffUtil

import com.google.gson.annotations.SerializedName

data class SearchTribe(
    val id: String,
    val name: String? = null,
    val logo: String? = null,
    @SerializedName("members")
    var _members: Number? = 0,
    val description: String? = null,
    var isJoined: Boolean? = false
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<SearchTribe> {
            override fun createFromParcel(parcel: Parcel): SearchTribe {
                return SearchTribe(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readSerializable() as Number?,
                    parcel.readString(),
                    // presence flag first, then the value itself
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                )
            }

            override fun newArray(size: Int): Array<SearchTribe?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Items match on id. Contents use data-class equality over every constructor field, so a
         * count of 3 held as an Integer and 3.0 held as a Double differ.
         */
        val diffCallback = object : DiffUtil.ItemCallback<SearchTribe>() {
            override fun areItemsTheSame(
                oldItem: SearchTribe,
                newItem: SearchTribe
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: SearchTribe,
                newItem: SearchTribe
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    // Gson can leave the field null despite its declared type
    var members: Int
        get() = this._members?.toInt() ?: 0
        set(value) {
            // The getter turns a null count into 0 and truncates decimals, so 12.7 reads as 12.
            // The setter stores the Int boxed as the Number.
            _members = value
        }

    /**
     * isJoined is written as a presence flag and then the value: null writes a single 0, true
     * writes 1 then 1, and false writes 1 then 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(logo)
        parcel.writeSerializable(_members)
        parcel.writeString(description)
        val isJoined = this.isJoined
        if (isJoined != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isJoined) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents() = 0
}
