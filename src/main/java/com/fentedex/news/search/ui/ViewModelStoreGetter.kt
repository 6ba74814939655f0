/*
 * Supplies the activity's view-model store to ViewModelLazy, which looks up or keeps the view
 * model there.
 */
package com.fentedex.news.search.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreGetter(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
