/*
 * Wraps a name as a search row whose view type is always 4.
 */
package com.fentedex.news.search.data

data class SearchResultTextFor (
    var name: String? = null
) : SearchData() {

    override fun getViewType(): Int {
        return 4
    }

}
