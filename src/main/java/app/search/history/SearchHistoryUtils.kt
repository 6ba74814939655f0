/*
 * Keeps two most-recent-first search histories, one for people and one for text, as Gson JSON
 * strings in the news preferences. Each add reads the stored list, drops any matching entry, keeps
 * the first nine of the rest, puts the new entry in front and writes the list back, so a list
 * holds at most ten entries. After writing, it posts a SearchHistoryChangedEvent on the bus from
 * an IO coroutine. The getters parse the stored string and return an empty list when parsing gives
 * null.
 */
@file:JvmName("SearchHistoryUtils")

package app.search.history

import android.annotation.SuppressLint
import app.util.CachePrefs
import app.util.RxBus
import com.fentedex.news.search.data.SearchAutoComplete
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@SuppressLint("ApplySharedPref")
fun addPeopleHistory(people: SearchAutoComplete) {
    // People entries match on id. With 12 stored and one match, 11 remain, indices 0 to 8 are
    // kept, and the insert brings the list to 10.
    val list = getPeopleHistory()
            .filterNot { (it.id == people.id) }
            .mapIndexedNotNull { index, it ->
                if (index < 9) {
                    it
                } else {
                    null
                }
            }.toMutableList()
    list.add(0, people)
    // Serialized and stored on the calling thread; apply() updates the in-memory value at once, so
    // the next read and the event see the saved value.
    val string = Gson().toJson(list)
    CachePrefs.getNewsPrefs().edit().putString("search_people_history", string).apply()
    // The event is posted from an IO coroutine, not from the caller's thread.
    GlobalScope.launch(Dispatchers.IO) {
        RxBus.Holder.instance.bus.onNext(SearchHistoryChangedEvent())
    }
}

@SuppressLint("ApplySharedPref")
fun addTextHistory(people: SearchAutoComplete) {
    // Text entries are stored with type 0 and match on name, not on id, so the same text searched
    // again moves to the front.
    val textWithCorrectType = people.copy(type = 0)
    val list = getTextHistory()
            .filterNot { (it.name == textWithCorrectType.name) }
            .mapIndexedNotNull { index, it ->
                if (index < 9) {
                    it
                } else {
                    null
                }
            }.toMutableList()
    list.add(0, textWithCorrectType)
    val string = Gson().toJson(list)
    CachePrefs.getNewsPrefs().edit().putString("search_text_history", string).apply()
    GlobalScope.launch(Dispatchers.IO) {
        RxBus.Holder.instance.bus.onNext(SearchHistoryChangedEvent())
    }
}

fun getPeopleHistory(): ArrayList<SearchAutoComplete> {
    // When nothing is stored or parsing yields null, a new empty list is returned.
    return Gson().fromJson<ArrayList<SearchAutoComplete>>(
            CachePrefs.getNewsPrefs().getString("search_people_history", ""),
            object : TypeToken<List<SearchAutoComplete>>(){}.type) ?: ArrayList()
}

fun getTextHistory(): List<SearchAutoComplete> {
    return Gson().fromJson<List<SearchAutoComplete>>(
            CachePrefs.getNewsPrefs().getString("search_text_history", ""),
            object : TypeToken<List<SearchAutoComplete>>(){}.type) ?: ArrayList()
}
