/*
 * Contract for building dialog fragments, opening links with an id and type, sharing a Post and
 * reporting an event; implementations supply the actual screens and reporting.
 */
package app.service;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.fentedex.common.data.Post;

public interface DialogNavigator {

    AppCompatDialogFragment createDialog(String title, String message, String positive);

    AppCompatDialogFragment createDialogWithExtra(String title, String message, String positive, String extra);

    void openLinkWithParam(Context context, String link, String id, int type, String title);

    void openLink(Context context, String link, String id, int type);

    void sharePost(Context context, Post post);

    void reportEvent(String type, String id, String label);
}
