/*
 * Holds one autocomplete suggestion for search, shown as a SearchData row and passed between
 * Android components as a Parcelable. The type field takes one of the companion's SEARCH_
 * constants and picks the view type. writeToParcel and Creator must keep the same field order.
 */
package com.fentedex.news.search.data

import android.os.Parcel
import android.os.Parcelable

data class SearchAutoComplete(
    var name: String? = null,
    var type: Int = 0,
    var userType: String? = null,
    var id: String? = null,
    var followers: Int = 0,
    var logo: String? = null
): SearchData(), Parcelable {

    override fun getViewType(): Int {
        // Only SEARCH_PEOPLE maps to 3; every other type, such as SEARCH_HASHTAG (2) or
        // SEARCH_HOT_TEXT (11), maps to 2.
        return if (type != SEARCH_PEOPLE) {
            2
        } else {
            3
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(type)
        parcel.writeString(userType)
        parcel.writeString(id)
        parcel.writeInt(followers)
        parcel.writeString(logo)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SearchAutoComplete> {
        override fun createFromParcel(parcel: Parcel): SearchAutoComplete {
            // Reads the fields in exactly the order writeToParcel writes them; reordering one side
            // alone shifts every later value.
            return SearchAutoComplete(
                name = parcel.readString(),
                type = parcel.readInt(),
                userType = parcel.readString(),
                id = parcel.readString(),
                followers = parcel.readInt(),
                logo = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SearchAutoComplete?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchAutoComplete> = Creator()

        const val SEARCH_HISTORY = 0
        const val SEARCH_TEXT = 1
        const val SEARCH_HASHTAG = 2
        const val SEARCH_PEOPLE = 3
        const val SEARCH_HOT_TEXT = 11

    }
}
