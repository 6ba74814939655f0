/*
 * Builds a photo post from selectedPaths, which holds the chosen image paths followed by an "ADD"
 * marker entry; the post type, the input check and the image list are all derived from that list.
 * setupContent wires a three-column grid with an ItemTouchHelper and loads images passed in
 * through the "img" extra or through a share intent's single or multiple stream Uris. Each source
 * goes through NewsUtils.applyIoMainSchedulers and a toList subscription of its own. Photos picked
 * later arrive in onActivityResult and are inserted before the marker.
 */
package com.news.publication.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.identity.NewsUtils;
import app.post.module.Layouts;
import app.res.drawable.ViewIds;
import app.post.module.ui.ImgListConsumer;
import app.post.module.ui.ImgPathMapper;
import app.post.module.ui.PhotoItemCallback;
import app.post.module.ui.RemoteFetcher;
import app.post.module.ui.StreamUriMapper;
import app.post.module.ui.StreamUrisConsumer;
import app.post.module.ui.StreamUrisMapper;

import com.news.publication.adapter.PostPhotosAdapter;
import com.news.publication.widget.MyCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.core.file.path.util.MediaTrackUtils;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public final class PostPhotosActivity extends BasePostActivity {

    /**
     * Starts with the single entry "ADD", so a size of 1 means no photo has been added yet.
     */
    public final ArrayList<String> selectedPaths;
    public PostPhotosAdapter      adapter;
    public ItemTouchHelper        touchHelper;
    public RecyclerView           recyclerView;

    public PostPhotosActivity() {
        this.selectedPaths = new ArrayList();
        this.selectedPaths.add("ADD");
    }

    @Override
    public boolean hasInputText() {
        // The marker counts toward the size, so ["a.jpg", "ADD"] gives 2 and counts as input even
        // when the text is empty.
        return selectedPaths.size() > 1 || super.hasInputText();
    }

    @Override
    public String getPostType() {
        // Only the marker gives "1"; any photo gives "2". For example, ["ADD"] gives "1" and
        // ["a.jpg", "ADD"] gives "2".
        return this.selectedPaths.size() == 1 ? "1" : "2";
    }

    @Override
    public List<String> getImagePaths() {
        // The list is copied before the marker is removed, so the list backing the adapter keeps
        // it; remove(Object) drops only the first "ADD".
        List<String> paths = new ArrayList<String>(this.selectedPaths);
        paths.remove("ADD");
        return paths;
    }

    @Override
    public void setupContent() {
        recyclerView = (RecyclerView) this.findViewById(ViewIds.rcv_img);
        this.updateSubmitButton();
        // The adapter receives the selectedPaths instance itself; onActivityResult edits that list
        // and then calls notifyDataSetChanged.
        this.adapter = new PostPhotosAdapter(this, this.selectedPaths, PhotoItemCallback.INSTANCE);
        this.adapter.registerAdapterDataObserver(new PhotoListObserver(this));
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        recyclerView.setAdapter(this.adapter);
        this.touchHelper = new ItemTouchHelper(new MyCallBack(this.adapter));
        this.touchHelper.attachToRecyclerView(recyclerView);
        // The three intent sources below are checked independently, so an intent carrying more
        // than one of them starts one subscription per source.
        ArrayList imgExtras = this.getIntent().getParcelableArrayListExtra("img");
        if(imgExtras != null) {
            Observable.fromIterable(imgExtras).map(new ImgPathMapper<>(this, imgExtras)).compose(NewsUtils::applyIoMainSchedulers).toList().subscribe(new ImgListConsumer(this, imgExtras));
        }

        Intent intent = this.getIntent();
        // A single-Uri share stores a Uri under this key and a multiple share stores a list, so
        // each typed lookup yields null for the other kind and only one of the two branches runs.
        Parcelable parcelableExtra = intent.getParcelableExtra("android.intent.extra.STREAM");
        Uri uri = null;
        if (parcelableExtra instanceof Uri) {
            uri = (Uri) parcelableExtra;
        }
        if(uri != null) {
            Observable.just(uri).map(new StreamUriMapper<>(this)).compose(NewsUtils::applyIoMainSchedulers).toList().subscribe(new RemoteFetcher(this));
        }

        intent = this.getIntent();
        ArrayList<Uri> intentUris = intent.getParcelableArrayListExtra("android.intent.extra.STREAM");
        if(intentUris != null) {
            Observable.fromIterable(intentUris).map(new StreamUrisMapper<>(this)).compose(NewsUtils::applyIoMainSchedulers).toList().subscribe(new StreamUrisConsumer(this));
        }
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the picker request, and data is used without a null check.
        if(requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            List list = data.getParcelableArrayListExtra("extra_result_selection");
            // Each picked Uri is turned into a local file path by MediaTrackUtils.from; any
            // failure is rethrown unchecked, which ends the whole list with an error.
            Observable.fromIterable(list).map(new Function() {

                @Override
                public Object apply(Object obj) {
                    try {
                        Uri uri = (Uri) obj;
                        File from = MediaTrackUtils.from(PostPhotosActivity.this, uri);
                        return from.getPath();
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

            }).compose(NewsUtils::applyIoMainSchedulers).toList().subscribe(new BiConsumer() {
                @Override
                public void accept(Object result, Object error) {
                    List paths = (List) result;
                    // The toList single hands over either the collected paths or the error, and
                    // the null check picks the branch.
                    if (null == (Throwable) error) {
                        // New paths go in before the marker so it stays last: ["a.jpg", "ADD"]
                        // plus [b, c] gives [a.jpg, b, c, "ADD"]. Without a marker the picks are
                        // not added, yet the adapter is still refreshed.
                        int index = selectedPaths.indexOf("ADD");
                        if (index != -1) {
                            selectedPaths.addAll(index, paths);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Log.e("PostPhotosActivity", "Failed to resolve picked images", (Throwable) error);
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(Layouts.post_activity_post_images);
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and does not fail, so the original exception is thrown
        // unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
