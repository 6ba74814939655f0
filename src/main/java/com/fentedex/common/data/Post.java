package com.fentedex.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A post being published. The composer fills it and hands it to the upload service in an intent;
 * only the @Expose fields go to the backend, the rest is local upload state.
 */
public class Post implements Parcelable, Cloneable {
    /**
     * Local id of the post while it is being sent.
     */
    public String id;
    @Expose
    public String type;
    @Expose
    public String text;
    @Expose
    public List<Hashtag> hashtags;
    @Expose
    public Location location;
    @Expose
    public String backgroudPic;
    @Expose
    public String tribeId;
    @Expose
    public PreSource preSource;
    @Expose
    public String link;
    @Expose
    public int viewPolicy;
    @Expose
    public List<Image> images;
    @Expose
    public List<String> videos;
    @Expose
    public List<Long> videoDurations;
    @Expose
    public List<Long> videoSizes;
    @Expose
    public List<String> thumnails;

    public List<String> imagePaths;
    public List<String> videosPath;
    public List<UploadTask> uploadTask;
    public float progress;
    /**
     * Id the backend gave the published post.
     */
    public String postId;

    public Post() {
    }

    protected Post(Parcel in) {
        id = in.readString();
        type = in.readString();
        text = in.readString();
        hashtags = in.createTypedArrayList(Hashtag.CREATOR);
        location = in.readParcelable(Location.class.getClassLoader());
        backgroudPic = in.readString();
        tribeId = in.readString();
        preSource = in.readParcelable(PreSource.class.getClassLoader());
        link = in.readString();
        viewPolicy = in.readInt();
        images = in.createTypedArrayList(Image.CREATOR);
        videos = in.createStringArrayList();
        videoDurations = readLongList(in);
        videoSizes = readLongList(in);
        thumnails = in.createStringArrayList();
        imagePaths = in.createStringArrayList();
        videosPath = in.createStringArrayList();
        uploadTask = in.createTypedArrayList(UploadTask.CREATOR);
        progress = in.readFloat();
        postId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(text);
        dest.writeTypedList(hashtags);
        dest.writeParcelable(location, flags);
        dest.writeString(backgroudPic);
        dest.writeString(tribeId);
        dest.writeParcelable(preSource, flags);
        dest.writeString(link);
        dest.writeInt(viewPolicy);
        dest.writeTypedList(images);
        dest.writeStringList(videos);
        writeLongList(dest, videoDurations);
        writeLongList(dest, videoSizes);
        dest.writeStringList(thumnails);
        dest.writeStringList(imagePaths);
        dest.writeStringList(videosPath);
        dest.writeTypedList(uploadTask);
        dest.writeFloat(progress);
        dest.writeString(postId);
    }

    private static void writeLongList(Parcel dest, List<Long> list) {
        if (list == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(list.size());
        for (Long value : list) {
            dest.writeLong(value == null ? 0L : value);
        }
    }

    private static List<Long> readLongList(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        List<Long> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(in.readLong());
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Equal when it is the same post at the same upload state, so a list diff sees progress.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Post post = (Post) o;
        return Float.compare(post.progress, progress) == 0
                && Objects.equals(id, post.id)
                && Objects.equals(type, post.type)
                && Objects.equals(text, post.text)
                && Objects.equals(postId, post.postId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type, text, progress, postId);
    }

    /**
     * The content a repost points at.
     */
    public static class PreSource implements Parcelable {
        @Expose
        public String id;
        @Expose
        public int contentType;

        public PreSource() {
        }

        protected PreSource(Parcel in) {
            id = in.readString();
            contentType = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(contentType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PreSource> CREATOR = new Creator<PreSource>() {
            @Override
            public PreSource createFromParcel(Parcel in) {
                return new PreSource(in);
            }

            @Override
            public PreSource[] newArray(int size) {
                return new PreSource[size];
            }
        };
    }

    /**
     * A mention ("@") or hashtag ("#") in the post text.
     */
    public static class Hashtag implements Parcelable {
        @Expose
        public String id;
        @Expose
        public String hashtag;
        @Expose
        public String header;
        @Expose
        public String name;
        @Expose
        public int start;
        @Expose
        public int length;
        @Expose
        public String bizType;
        @Expose
        public String type;

        public Hashtag() {
        }

        protected Hashtag(Parcel in) {
            id = in.readString();
            hashtag = in.readString();
            header = in.readString();
            name = in.readString();
            start = in.readInt();
            length = in.readInt();
            bizType = in.readString();
            type = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(hashtag);
            dest.writeString(header);
            dest.writeString(name);
            dest.writeInt(start);
            dest.writeInt(length);
            dest.writeString(bizType);
            dest.writeString(type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Hashtag> CREATOR = new Creator<Hashtag>() {
            @Override
            public Hashtag createFromParcel(Parcel in) {
                return new Hashtag(in);
            }

            @Override
            public Hashtag[] newArray(int size) {
                return new Hashtag[size];
            }
        };
    }

    /**
     * An uploaded image: its url and size in pixels, as strings.
     */
    public static class Image implements Parcelable {
        @Expose
        public String image;
        @Expose
        public String height;
        @Expose
        public String width;

        public Image() {
        }

        protected Image(Parcel in) {
            image = in.readString();
            height = in.readString();
            width = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(image);
            dest.writeString(height);
            dest.writeString(width);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Image> CREATOR = new Creator<Image>() {
            @Override
            public Image createFromParcel(Parcel in) {
                return new Image(in);
            }

            @Override
            public Image[] newArray(int size) {
                return new Image[size];
            }
        };
    }

    /**
     * Upload progress (0 to 1) of one local file.
     */
    public static class UploadTask implements Parcelable {
        public String filePath;
        public float progress;

        public UploadTask() {
        }

        protected UploadTask(Parcel in) {
            filePath = in.readString();
            progress = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(filePath);
            dest.writeFloat(progress);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<UploadTask> CREATOR = new Creator<UploadTask>() {
            @Override
            public UploadTask createFromParcel(Parcel in) {
                return new UploadTask(in);
            }

            @Override
            public UploadTask[] newArray(int size) {
                return new UploadTask[size];
            }
        };
    }
}
