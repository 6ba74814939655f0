/*
 * Supplies the activity's default view-model factory to ViewModelLazy, which calls it when the
 * view model is created.
 */
package com.fentedex.news.search.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryGetter(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
