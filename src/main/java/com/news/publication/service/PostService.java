/*
 * Runs post submissions in the background. A started intent carries a Post, which is stamped and
 * announced as queued on the main thread, then handled by type on the service's worker thread.
 * Image posts have each entry turned into an upload file and uploaded in order with per-file
 * progress; the URLs and pixel sizes are gathered into the post before it is sent as JSON. Video
 * posts are re-encoded at a smaller size and bitrate when large, get a cover frame, and have video
 * and cover uploaded in turn before the post is sent. Other types are sent directly, and state
 * changes go out as PostEvent objects on RxBus: 0 queued, 1 progress, 2 success, 3 failure.
 */
package com.news.publication.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.Post;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.news.publication.data.UploadResponse;
import com.news.publication.net.ApiService;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.context.AppContext;
import event.PostEvent;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.util.ImageUtil;
import app.util.Md5Util;
import app.util.RxBus;
import app.dialog.CustomToast;
import app.media.codec.kit.util.track.MediaTrackUtils;
import com.transsnet.news.more.ngblog.R;
import app.feature.post.compress.FileUploadTask;
import app.feature.post.compress.StringUploadTask;
import app.feature.post.compress.UriUploadTask;
import app.feature.post.compress.UploadRequests;
import app.upload.ProgressRequestBody;
import app.post.PostErrorMapper;
import app.post.PostSendObserver;
import app.post.PostRetryObserver;
import app.post.PostUploadProgressListener;
import app.post.HalfProgressListener;
import app.post.PostSuccessMapper;
import app.feature.post.video.AudioEncodeThread;
import app.feature.post.video.VideoEncodeThread;
import app.feature.post.video.VideoTranscodeThread;
import app.feature.post.video.util.AudioBitrateUtils;
import app.feature.post.video.util.ProgressRange;
import app.feature.post.video.util.ProgressCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * As an IntentService, queued intents are handled one at a time on a single worker thread, and the
 * service stops itself once the queue is empty.
 */
public class PostService extends IntentService {

    /**
     * Carries one video through the pipeline. The map step fills videoPath, thumbnailPath, size
     * and duration, and videoUrl and thumbnailUrl are filled later from the upload responses;
     * withVideoLink and withThumbnailLink are setters for those two URL fields.
     */
    public static class VideoUploadResult {
        public String videoPath;
        public String videoUrl;
        public String thumbnailPath;
        public String thumbnailUrl;
        /**
         * Duration is the metadata value of the file being uploaded, in milliseconds; size is that
         * file's length in bytes.
         */
        public long duration;
        public long size;
    }

    /**
     * The post of an image upload and the service sending it, for the observer of the final send.
     */
    public static class PostCallback {
        public final PostService service;
        public final Post post;

        public PostCallback(PostService service, Post post) {
            this.service = service;
            this.post = post;
        }
    }

    /**
     * The post of a video upload and the service sending it, for the observer of the final send.
     */
    public static class RetryCallback {
        public final PostService service;
        public final Post post;

        public RetryCallback(PostService service, Post post) {
            this.service = service;
            this.post = post;
        }
    }

    public PostService() {
        // IntentService uses this name for its worker thread.
        super("PostService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }

        Post post = intent.getParcelableExtra("post");
        if (post == null) {
            return;
        }

        // With this setting Gson serializes only fields marked @Expose, so Post fields without the
        // annotation are left out of the request body.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = gsonBuilder.create();

        if ("2".equals(post.type)) {

            // Each imagePaths entry becomes an upload task chosen by its runtime type, and
            // builder.build() turns the tasks into the list of files that are actually uploaded.
            Observable.just(post.imagePaths).map(objects -> {
                final UploadRequests.UploadRequestBuilder builder = new UploadRequests.UploadRequestBuilder(PostService.this);
                builder.cacheDir = ImageUtil.getCacheDirPath();

                for (Object obj : objects) {
                    if (obj instanceof String) {
                        String uploadFilePath = (String) obj;
                        builder.uploadTasks.add(new StringUploadTask(builder, uploadFilePath));
                    } else if (obj instanceof File) {
                        File uploadFile = (File) obj;
                        builder.uploadTasks.add(new FileUploadTask(builder, uploadFile));
                    } else if (obj instanceof Uri) {
                        Uri uploadUri = (Uri) obj;
                        builder.uploadTasks.add(new UriUploadTask(builder, uploadUri));
                    } else {
                        // Any other element type ends the stream with this exception, which
                        // reaches onError and reports the post as failed.
                        throw new IllegalArgumentException("Incoming data type exception, it must be " +
                                "String, File, Uri or Bitmap");
                    }
                }

                return builder.build();
            }).doOnNext(files -> {
                // One tracking entry per file, starting at 0. publishProgress averages these
                // entries, so they must be in place before any upload starts reporting.
                ArrayList<Post.UploadTask> uploadTasks=new ArrayList<>();
                for (File existFile:files) {
                    Post.UploadTask uploadTask=new Post.UploadTask();
                    uploadTask.filePath=existFile.getPath();
                    uploadTask.progress=0;
                    uploadTasks.add(uploadTask);
                }
                post.uploadTask=uploadTasks;
            }).flatMap(files -> Observable.fromIterable(files)
            ).concatMap(file -> {
                // The file's MD5 is sent as a separate "hash" form field next to the file part.
                String fileHash = Md5Util.getFileMD5(file);

                HashMap<String, Object> params = new HashMap<>(4);
                params.put("file", file);
                params.put("hash", fileHash);

                MultipartBody body = buildMultipartBody(params);
                // Wrapping the multipart body lets byte-level upload progress reach a listener
                // that knows this post and this file.
                ProgressRequestBody requestBody = new ProgressRequestBody<>(body, new PostUploadProgressListener(this, post, file));

                return ApiClient.createWebApi(ApiService.class).uploadImage(requestBody)
                        .map(uploadResponseBaseResponse -> {
                            String imageUrl = uploadResponseBaseResponse.data.getLink();
                            // 获取图片真实高度
                            BitmapFactory.Options bmOpt = new BitmapFactory.Options();
                            // A bounds-only decode fills outWidth and outHeight without allocating
                            // pixels. It reads the local file that was uploaded, not the remote
                            // image.
                            bmOpt.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(file.getPath(), bmOpt);

                            int realWidth = bmOpt.outWidth;
                            int realHeight = bmOpt.outHeight;

                            Post.Image image = new Post.Image();
                            image.image = imageUrl;
                            // Width and height are stored as decimal strings, for example "1080"
                            // and "1920".
                            image.height = realHeight + "";
                            image.width = realWidth + "";
                            return image;
                        })
                        .doOnNext(image -> deleteTempFile(file));
            }).toList().subscribe(new SingleObserver<List<Post.Image>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(List<Post.Image> images) {
                    // The collected images replace post.images, and then the whole post is
                    // serialized with the @Expose-only Gson.
                    post.images = images;

                    ApiClient.createApi(ApiService.class)
                            .post(gson.toJson(post))
                            .subscribe(new PostSendObserver(new PostCallback(PostService.this, post)));
                }

                @Override
                public void onError(Throwable e) {
                    // A null message makes showFailureToast fall back to the generic failure
                    // string.
                    notifyPostFailed(PostService.this, post, null);
                }
            });
        }
        else if ("3".equals(post.type)) {
            // Each path in videosPath is prepared, uploaded and paired with its cover before the
            // next one starts, so results keep the input order.
            Observable.fromIterable(post.videosPath)
                    .map(s -> {
                        String srcFilePath = s;
                        // dstFilePath stays the source path unless the transcode block below
                        // replaces it with a temp file.
                        String dstFilePath = s;

                        MediaMetadataRetriever inputMediaMetadataRetriever = new MediaMetadataRetriever();
                        int originW;
                        int originH;
                        int originBitrate;
                        int videoDuration;
                        int videoRotation;
                        try {
                            // Integer.parseInt throws NumberFormatException if a key is missing
                            // and extractMetadata returns null. That ends the stream in onError,
                            // and the finally block still releases the retriever.
                            inputMediaMetadataRetriever.setDataSource(srcFilePath);

                            originW = Integer.parseInt(inputMediaMetadataRetriever.extractMetadata(
                                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                            originH = Integer.parseInt(inputMediaMetadataRetriever.extractMetadata(
                                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                            originBitrate = Integer.parseInt(inputMediaMetadataRetriever.extractMetadata(
                                    MediaMetadataRetriever.METADATA_KEY_BITRATE));
                            videoDuration = Integer.parseInt(inputMediaMetadataRetriever.extractMetadata(
                                    MediaMetadataRetriever.METADATA_KEY_DURATION));
                            videoRotation = Integer.parseInt(inputMediaMetadataRetriever.extractMetadata(
                                    MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                        } finally {
                            inputMediaMetadataRetriever.release();
                        }

                        File originVideoFile = new File(srcFilePath);
                        long originVideoSize = originVideoFile.length();

                        int dstW;
                        int dstH;
                        // Portrait 1080x1920 becomes 360x640, and landscape 1920x1080 becomes
                        // 640x360 through the second branch. A 300x800 source also takes the
                        // second branch and gives 135x360, while 320x240 keeps its size.
                        if (originW <= originH && originW > 360) {
                            dstW = 360;
                            dstH = (int) (originH * 1.0f / originW * 360);
                        } else if (originH > 360) {
                            dstH = 360;
                            dstW = (int) (originW * 1.0f / originH * 360);
                        } else {
                            dstW = originW;
                            dstH = originH;
                        }

// 只有当源视频尺寸大于5M 和 码率大于 256kbps 才进行转码
                        if (originVideoSize > 5 * 1024 * 1024 && originBitrate > 256 * 1024) {

                            // The name contains "news_post_temp" and the file lies in the cache
                            // directory. The upload stage uses the first fact for deleteFlag, and
                            // deleteTempFile uses the second to allow deletion.
                            String newDstFilePath =  ImageUtil.getCacheDirPath() + "/news_post_temp" +
                                    System.currentTimeMillis() + ".mp4";
                            dstFilePath = newDstFilePath;

                            // A one-count latch handed to both the video transcode thread and the
                            // audio thread, so they coordinate through the same object.
                            CountDownLatch countDownLatch = new CountDownLatch(1);

                            // Transcode progress is scaled by 0.5, so a 0..1 transcode progress is
                            // published as 0..0.5 with no file path; publishProgress then sets
                            // post.progress directly.
                            ProgressCallback progressCallback = progress -> publishProgress(post, null, progress * 0.5f);

                            Context context = getApplicationContext();
                            String inputPath = srcFilePath;
                            // Target settings: 262,144 bps, the size computed above, the whole
                            // clip from 0 to videoDuration ms, and one key frame per interval
                            // unit.
                            Integer bitrate = 256 * 1024;
                            Integer width = dstW;
                            Integer height = dstH;
                            Integer timeFrom = 0;
                            Integer timeTo = videoDuration;
                            Integer iFrameInterval = 1;

                            // A second metadata read supplies the rotation and the fallback
                            // values. Each requested value below falls back to the file's own
                            // value only when it is null.
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            mediaMetadataRetriever.setDataSource(inputPath);
                            int inputWidth = Integer.parseInt(mediaMetadataRetriever.extractMetadata(
                                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                            int inputHeight = Integer.parseInt(mediaMetadataRetriever.extractMetadata(
                                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                            int rotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(
                                    MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                            int inputBitrate = Integer.parseInt(mediaMetadataRetriever.extractMetadata(
                                    MediaMetadataRetriever.METADATA_KEY_BITRATE));
                            int inputDurationMs = Integer.parseInt(mediaMetadataRetriever.extractMetadata(
                                    MediaMetadataRetriever.METADATA_KEY_DURATION));
                            mediaMetadataRetriever.release();

                            int resultBitrate = bitrate != null ? bitrate : inputBitrate;
                            int resultWidth = width != null ? width : inputWidth;
                            int resultHeight = height != null ? height : inputHeight;

                            int outputBitrate = resultBitrate;
                            int outputWidth = resultWidth;
                            int outputHeight = resultHeight;

                            // Odd dimensions are rounded up by one, for example 135x360 becomes
                            // 136x360.
                            if (outputWidth % 2 != 0) {
                                outputWidth += 1;
                            }
                            if (outputHeight % 2 != 0) {
                                outputHeight += 1;
                            }

                            // 竖屏视频交换输出宽高
                            if (rotation == 90 || rotation == 270) {
                                // For example, 360x640 with rotation 90 becomes an output size of
                                // 640x360.
                                int swap = outputWidth;
                                outputWidth = outputHeight;
                                outputHeight = swap;
                            }

                            // This extractor is shared by the encode and transcode threads, and
                            // its video track is selected and positioned before they start.
                            MediaExtractor mediaExtractor = new MediaExtractor();
                            mediaExtractor.setDataSource(inputPath);
                            final int videoIndex = MediaTrackUtils.findTrackIndex(mediaExtractor, false);
                            final int audioIndex = MediaTrackUtils.findTrackIndex(mediaExtractor, true);

                            // The muxer writes an MPEG-4 file to the temp path. The audio track is
                            // added here, before any thread starts writing samples.
                            MediaMuxer mediaMuxer = new MediaMuxer(dstFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                            // Stays 0 when the source has no audio track, and that value is still
                            // passed to the audio thread.
                            int audioTrackIndex = 0;
                            if (audioIndex >= 0) {
                                MediaFormat trackFormat = mediaExtractor.getTrackFormat(audioIndex);
                                // The output is AAC-LC with the source's sample rate and channel
                                // count, at the bitrate AudioBitrateUtils derives from the source
                                // track format.
                                int audioBitrate = AudioBitrateUtils.getAudioBitrate(trackFormat);
                                int originChannelCount = trackFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                                int originSampleRate = trackFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);

                                int maxInputSize;
                                if (trackFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                                    maxInputSize = trackFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                                } else {
                                    // Used when the source track does not declare a maximum input
                                    // buffer size.
                                    maxInputSize = 100000;
                                }

                                final MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                                        originSampleRate, originChannelCount);
                                format.setInteger(MediaFormat.KEY_BIT_RATE, audioBitrate);
                                format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSize);

                                // Both bounds are set in this method, so the duration becomes
                                // (timeTo - timeFrom) ms converted to microseconds; a 15,000 ms
                                // clip gives 15,000,000 µs.
                                if ((timeFrom != null) || (timeTo != null)) {
                                    long audioDurationUs = trackFormat.getLong(MediaFormat.KEY_DURATION);
                                    if (timeFrom != null && timeTo != null) {
                                        audioDurationUs = (timeTo - timeFrom) * 1000L;
                                    }
                                    format.setLong(MediaFormat.KEY_DURATION, audioDurationUs);
                                }

                                int sampleRateIndex;
                                // The sample-rate index comes from the lookup table and falls back
                                // to 4 when the source rate is not listed.
                                if (AudioBitrateUtils.sampleRateIndexes.containsKey(originSampleRate)) {
                                    sampleRateIndex = AudioBitrateUtils.sampleRateIndexes.get(originSampleRate);
                                } else {
                                    sampleRateIndex = 4;
                                }

                                // AAC-LC 的 AudioSpecificConfig：对象类型、采样率索引、声道数
                                ByteBuffer buff = ByteBuffer.allocate(2);
                                // Traced bit packing: index 4 in stereo gives bytes 0x12 and 0x10,
                                // and index 3 in mono gives 0x11 and 0x88. The first byte holds
                                // the index's upper three bits, and the second holds its lowest
                                // bit at the top with the channel count shifted left by three.
                                buff.put(0, (byte) ((sampleRateIndex >> 1) | 0x10));
                                buff.put(1, (byte) (((sampleRateIndex & 1) << 7) | (originChannelCount << 3)));

//将csd-0 数据写入format中
                                format.setByteBuffer("csd-0", buff);

                                // The muxer track index returned here is what the audio thread
                                // uses to write its samples.
                                audioTrackIndex = mediaMuxer.addTrack(format);
                            }

                            AudioEncodeThread audioEncodeThread = null;

                            VideoEncodeThread videoEncodeThread = null;
                            VideoTranscodeThread videoTranscodeThread = null;

                            // The video track must be selected before the seek so that the seek
                            // applies to it.
                            mediaExtractor.selectTrack(videoIndex);

                            if (timeFrom != null) {
                                // Milliseconds are converted to microseconds.
                                // SEEK_TO_PREVIOUS_SYNC lands on the key frame at or before the
                                // start, so decoding begins on a complete frame.
                                mediaExtractor.seekTo(timeFrom * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                            } else {
                                mediaExtractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                            }

                            // A single root range from timeFrom to timeTo in ms, shared by the
                            // transcode and audio threads, which both report into
                            // progressCallback.
                            ProgressRange rootProgressRange = new ProgressRange(progressCallback);

                            rootProgressRange.parent = null;
                            rootProgressRange.start = (timeFrom == null) ? 0 : timeFrom;
                            rootProgressRange.end = (timeTo == null) ? inputDurationMs : timeTo;

                            // A flag shared only between the transcode thread and the encode
                            // thread.
                            AtomicBoolean atomicBoolean = new AtomicBoolean(false);

                            videoTranscodeThread = new VideoTranscodeThread(mediaExtractor, mediaMuxer, outputBitrate,
                                    outputWidth, outputHeight, iFrameInterval, 20, videoIndex,
                                    atomicBoolean, countDownLatch);

                            // -1 means the container declared no frame rate; any value of 0 or
                            // below also leads to the sample-count estimate.
                            int FRAME_RATE = -1;
                            MediaExtractor mediaFpsExtractor = new MediaExtractor();
                            try {
                                mediaFpsExtractor.setDataSource(inputPath);
                                MediaFormat mediaFormat = mediaFpsExtractor.getTrackFormat(MediaTrackUtils.findTrackIndex(mediaFpsExtractor,
                                        false));
                                if (mediaFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                                    FRAME_RATE = mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
                                }
                            } catch (IOException ioException) {
                                // 读取失败时下面按采样时间计算帧率
                            } finally {
                                mediaFpsExtractor.release();
                            }
                            int realFps;
                            // A declared frame rate is used as it is. Otherwise every video sample
                            // is walked with a fresh extractor, so the shared extractor's position
                            // is left untouched.
                            if (FRAME_RATE > 0) {
                                realFps = FRAME_RATE;
                            } else {
// 文件未提供帧率时，根据采样时间自行计算
                                MediaExtractor mediaSampleExtractor = new MediaExtractor();
                                mediaSampleExtractor.setDataSource(inputPath);
                                mediaSampleExtractor.selectTrack(MediaTrackUtils.findTrackIndex(mediaSampleExtractor, false));

                                long samplePresentationTimeUs = 0;
                                int count = 0;
                                while (true) {
                                    long sampleTime = mediaSampleExtractor.getSampleTime();
                                    if (sampleTime < 0) {
                                        break;
                                    }
                                    count++;
                                    samplePresentationTimeUs = sampleTime;
                                    mediaSampleExtractor.advance();
                                }
                                mediaSampleExtractor.release();
                                // Samples divided by the last sample time in seconds, rounded up:
                                // 300 samples ending at 9,966,666 µs give 30.1, which becomes 31.
                                realFps = (int) Math.ceil(count / (samplePresentationTimeUs / 1000f / 1000f));
                            }
                            videoEncodeThread = new VideoEncodeThread(videoTranscodeThread, mediaExtractor,
                                    timeFrom, timeTo, realFps, 20, null, true, videoIndex,
                                    atomicBoolean);



                            // The audio thread opens the input by path itself and writes to the
                            // shared muxer at audioTrackIndex.
                            audioEncodeThread = new AudioEncodeThread(context, inputPath, mediaMuxer,
                                    timeFrom, timeTo, null, audioTrackIndex,
                                    countDownLatch);
                            videoTranscodeThread.progressRange = rootProgressRange;

                            audioEncodeThread.progressRange = rootProgressRange;

                            // All three threads run at once. The joins below block the worker
                            // thread until all of them finish.
                            videoEncodeThread.start();
                            videoTranscodeThread.start();
                            audioEncodeThread.start();

                            try {
                                long t = System.currentTimeMillis();
                                // An interrupt only prints its stack trace, and the code goes on
                                // to release resources and check the thread errors.
                                videoEncodeThread.join();
                                videoTranscodeThread.join();
                                long t1 = System.currentTimeMillis();
                                audioEncodeThread.join();
                                long t2 = System.currentTimeMillis();
                                String.format("编解码:%dms,音频:%dms", t1 - t, t2 - t);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }


                            try {
                                // Releasing after the joins means no thread is still writing.
                                // Release exceptions are swallowed so that the stored thread
                                // errors below are still checked.
                                mediaMuxer.release();
                                mediaExtractor.release();
                            } catch (Exception e) {
                            }

                            Exception exception = videoTranscodeThread.error;
                            if (exception != null) {
                                // Errors are checked in the order transcode, encode, audio, and
                                // only the first one found is thrown. RxJava's map allows checked
                                // exceptions, so this ends the stream in onError.
                                throw exception;
                            }

                            exception = videoEncodeThread.error;
                            if (exception != null) {
                                throw exception;
                            }

                            exception = audioEncodeThread.error;
                            if (exception != null) {
                                throw exception;
                            }
                        }

                        // 压缩视频封面
                        MediaMetadataRetriever retr = new MediaMetadataRetriever();
                        int videoBitrate;
                        int duration;
                        Bitmap bitmap;
                        try {
                            // The metadata and frame come from dstFilePath, which is the
                            // transcoded temp file when one was made. The no-argument
                            // getFrameAtTime returns a representative frame.
                            retr.setDataSource(dstFilePath);
                            videoBitrate = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                            duration = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

                            bitmap = retr.getFrameAtTime();
                        } finally {
                            retr.release();
                        }

                        // The frame is written to a uniquely named file and then passed through
                        // the same upload builder used for images.
                        File thumnailFile = ImageUtil.saveBitmap("news_post_temp_thumnail-" + System.currentTimeMillis(), bitmap);
                        UploadRequests.UploadRequestBuilder builder = new UploadRequests.UploadRequestBuilder(PostService.this);
                        builder.cacheDir =  ImageUtil.getCacheDirPath();
                        builder.uploadTasks.add(new FileUploadTask(builder, thumnailFile));

                        List<File> fileList = builder.build();

                        File file = new File(dstFilePath);

                        VideoUploadResult uploadResult = new VideoUploadResult();
                        uploadResult.size = file.length();
                        uploadResult.duration = duration;
                        uploadResult.videoPath = dstFilePath;
                        // The builder produced one file for the single task, so index 0 is the
                        // cover to upload.
                        uploadResult.thumbnailPath = fileList.get(0).getPath();

                        // When the builder produced a different file, the saved frame is deleted
                        // so only the upload copy remains.
                        if (thumnailFile.exists() && !uploadResult.thumbnailPath.equals(thumnailFile.getPath())) {
                            thumnailFile.delete();
                        }

                        return uploadResult;
                    })
                    .concatMap(videoUploadResult -> {
                        File videoFile = new File(videoUploadResult.videoPath);

                        // True only for an existing temp file from the transcode step. It is
                        // handed to the progress listener together with the post and the file.
                        boolean deleteFlag = videoFile.exists() && videoFile.getPath().contains("news_post_temp");
                        String videoHash = Md5Util.getFileMD5(videoFile);

                        HashMap<String, Object> videoMap = new HashMap<>(4);
                        videoMap.put("file", videoFile);
                        videoMap.put("hash", videoHash);

                        MultipartBody videoBody = buildMultipartBody(videoMap);
                        ProgressRequestBody videoProgressBody = new ProgressRequestBody<>(videoBody,
                                new HalfProgressListener(this, deleteFlag, post, videoFile));

                        return ApiClient.createWebApi(ApiService.class).uploadVideo(videoProgressBody)
                                .map(new PostErrorMapper(videoUploadResult))
                                .doOnNext(stringBaseResponse -> {
                                    // Runs only after a successful upload. An untranscoded source
                                    // is kept unless its path lies under the cache directory.
                                    deleteTempFile(videoFile);
                                });
                    })
                    .concatMap(videoUploadResult -> {
                        // The cover is uploaded without a progress wrapper, so it adds no progress
                        // events.
                        File thumbnailFile = new File(videoUploadResult.thumbnailPath);

                        String videoHash = Md5Util.getFileMD5(thumbnailFile);

                        // 上传视频封面
                        HashMap<String, Object> videoMap = new HashMap<>(4);
                        videoMap.put("file", thumbnailFile);
                        videoMap.put("hash", videoHash);

                        MultipartBody videoBody = buildMultipartBody(videoMap);
                        return ApiClient.createWebApi(ApiService.class).uploadImage(videoBody)
                                .map(new PostSuccessMapper(videoUploadResult))
                                .doOnNext(stringBaseResponse -> {
                                    // Removes the cover copy after its upload, under the same
                                    // cache-directory rule.
                                    deleteTempFile(thumbnailFile);
                                });
                    })
                    .toList().subscribe(new SingleObserver<List<VideoUploadResult>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(List<VideoUploadResult> baseResponses) {
                    // The four lists are filled index by index, so entry i of each refers to the
                    // same video.
                    ArrayList<String> videos = new ArrayList<>();
                    ArrayList<String> thumnails = new ArrayList<>();
                    ArrayList<Long> videoDurations = new ArrayList<>();
                    ArrayList<Long> videoSizes = new ArrayList<>();

                    for (int i = 0; i < baseResponses.size(); i++) {
                        videos.add(baseResponses.get(i).videoUrl);
                        videoDurations.add(baseResponses.get(i).duration);
                        videoSizes.add(baseResponses.get(i).size);
                        thumnails.add(baseResponses.get(i).thumbnailUrl);
                    }

                    post.videos = videos;
                    post.videoDurations = videoDurations;
                    post.videoSizes = videoSizes;
                    post.thumnails = thumnails;

                    // The video post goes out with PostRetryObserver, while image posts use
                    // PostSendObserver.
                    ApiClient.createApi(ApiService.class)
                            .post(gson.toJson(post))
                            .subscribe(new PostRetryObserver(new RetryCallback(PostService.this, post)));
                }

                @Override
                public void onError(Throwable e) {
                    notifyPostFailed(PostService.this, post, null);
                }
            });
        }
        else {
            // A bizCode of 10000 counts as success and passes the response data on as the post id.
            // Any other code reports failure with the server's message.
            ApiClient.createApi(ApiService.class)
                    .post(gson.toJson(post))
                    .subscribe(new Observer<BaseResponse<String>>() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(BaseResponse<String> objectBaseResponse) {
                            if (objectBaseResponse.bizCode == 10000) {
                                notifyPostSucceeded(PostService.this, post, objectBaseResponse.data);
                            } else {
                                notifyPostFailed(PostService.this, post, objectBaseResponse.message);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            notifyPostFailed(PostService.this, post, null);
                        }
                    });
        }
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (intent != null) {
            Post post = intent.getParcelableExtra("post");
            if (post != null) {
                if (TextUtils.isEmpty(post.id)) {
                    // The id is the current time in milliseconds plus the post's hashCode, so
                    // posts created in the same millisecond usually still get different ids.
                    long uid = post.hashCode();
                    post.id = (System.currentTimeMillis() + uid) + "";
                }
                // A type "5" post with empty or null text gets the default repost string.
                if ("5".equals(post.type) && TextUtils.isEmpty(post.text)) {
                    post.text = getString(R.string.post_repost);
                }
            }

            if (post != null) {
                PostEvent event = new PostEvent();
                event.status = 0;
                event.post = post;
                RxBus.subject.onNext(event);
            }
        }

        // The IntentService implementation of onStartCommand is what queues the intent for the
        // worker thread.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Static so that observers and listeners holding only the service can report failure. The
     * toast is emitted through NewsUtils.applyIoMainSchedulers before showFailureToast runs.
     */
    public static void notifyPostFailed(PostService service, Post post, String error) {
        Observable.just(1).compose(NewsUtils::applyIoMainSchedulers).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                service.showFailureToast(error, integer);
            }
        });

        // A failure event is sent only when a post is given; the toast is shown either way.
        if (post != null) {
            PostEvent event = new PostEvent();
            event.status = 3;
            event.post = post;
            RxBus.subject.onNext(event);
        }
    }

    public final void deleteTempFile(File thumnailFile) {
        // 上传完毕后，删除本地临时文件
        String cacheDirPath =  ImageUtil.getCacheDirPath();
        // Only files whose path contains the cache directory path are deleted, so any file outside
        // that directory is never removed.
        if (thumnailFile.exists() && thumnailFile.getPath().contains(cacheDirPath)) {
            thumnailFile.delete();
        }
    }

    /**
     * Each entry becomes a form part by type: a File gets a multipart/form-data part, a String a
     * text/plain part, an Integer a plain field, null an empty field, and anything else its
     * toString. The HashMap gives no fixed part order.
     */
    public static MultipartBody buildMultipartBody(Map<String, Object> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String key : params.keySet()) {
            Object object = params.get(key);
            if (object instanceof File) {
                File file = (File) object;
                MediaType mediaType = MediaType.parse("multipart/form-data");
                RequestBody requestBody = RequestBody.create(mediaType, file);
                // The file name is URL-encoded before it goes into the part header.
                builder.addFormDataPart(key, URLEncoder.encode(file.getName()), requestBody);
            } else if (object instanceof String) {
                MediaType mediaType = MediaType.parse("text/plain");
                RequestBody requestBody = RequestBody.create(mediaType, (String) object);
                builder.addFormDataPart(key, null, requestBody);
            } else if (object instanceof Integer) {
                builder.addFormDataPart(key, String.valueOf(object));
            } else {
                if (object == null) {
                    builder.addFormDataPart(key, "");
                } else {
                    builder.addFormDataPart(key, object.toString());
                }
            }
        }
        return builder.build();
    }

    /**
     * Copies the response link into the same result object and returns it, so it can serve as a
     * mapping step.
     */
    public static VideoUploadResult withVideoLink(VideoUploadResult uploadResult,
                                                  BaseResponse<UploadResponse> videoResponse) throws Exception {
        String videoLink = videoResponse.data.getLink();
        uploadResult.videoUrl = videoLink;

        return uploadResult;
    }

    /**
     * Same pattern as withVideoLink, for the cover URL.
     */
    public static VideoUploadResult withThumbnailLink(VideoUploadResult uploadResult,
                                                      BaseResponse<UploadResponse> thumbnailResponse) throws Exception {
        String thumbnailLink = thumbnailResponse.data.getLink();
        uploadResult.thumbnailUrl = thumbnailLink;

        return uploadResult;
    }

    /**
     * Static entry point for progress listeners that hold only the service.
     */
    public static void dispatchProgress(PostService service, Post post, String filePath, float progress) {
        service.publishProgress(post, filePath, progress);
    }

    public final void publishProgress(Post post, String filePath, float progress) {
        PostEvent event = new PostEvent();
        // Per-file mode: the matching entry's progress is updated, then each entry's progress
        // divided by the count is summed into the mean. With two files at 1.0 and 0.4 this gives
        // 0.5 + 0.2 = 0.7.
        if (filePath != null && post.uploadTask != null) {
            float finalProgress = 0;
            for (Post.UploadTask uploadTask : post.uploadTask) {
                if (filePath.equals(uploadTask.filePath)) {
                    uploadTask.progress = progress;
                }
                finalProgress += uploadTask.progress / post.uploadTask.size();
            }
            post.progress = finalProgress;
        }
        else {
            // Without a file path or tracking list, as in transcoding, the given value becomes the
            // post progress directly.
            post.progress = progress;
        }
        event.post = post;
        event.status = 1;

        RxBus.subject.onNext(event);
    }

    /**
     * The response data is stored as postId on the shared post before the success event is
     * published.
     */
    public static void notifyPostSucceeded(PostService service, Post post, String jsonObject) {
        PostEvent event = new PostEvent();
        event.status = 2;
        event.post = post;
        post.postId = jsonObject;
        RxBus.subject.onNext(event);
    }

    public void showFailureToast(String errorMsg, Integer integer) throws Exception {
        String tipInfo =
                TextUtils.isEmpty(errorMsg) ? getString(R.string.post_failed_to_post) : errorMsg;
        CustomToast.showNormalToast(AppContext.context, tipInfo, 1).show();
    }
}
