package com.fentedex.news.user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers the avatar actions: view the photo (only when the "KEY_SHOW_VIEW_PHOTO" argument is true),
 * take a photo, or choose one from the album. The chosen action goes to the listener.
 */
public class ChangeAvatarDialogFragment extends DialogFragment {

    public interface ChangeAvatarListener {
        void onViewPhoto();

        void onTakePhoto();

        void onChooseAlbum();
    }

    public ChangeAvatarListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        boolean showViewPhoto = getArguments() != null && getArguments().getBoolean("KEY_SHOW_VIEW_PHOTO", false);
        final List<Integer> actions = new ArrayList<>();
        if (showViewPhoto) {
            actions.add(R.string.view_photo);
        }
        actions.add(R.string.take_photo);
        actions.add(R.string.choose_from_album);
        CharSequence[] items = new CharSequence[actions.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = getString(actions.get(i));
        }
        return new AlertDialog.Builder(requireContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener == null) {
                            return;
                        }
                        int action = actions.get(which);
                        if (action == R.string.view_photo) {
                            listener.onViewPhoto();
                        } else if (action == R.string.take_photo) {
                            listener.onTakePhoto();
                        } else {
                            listener.onChooseAlbum();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
