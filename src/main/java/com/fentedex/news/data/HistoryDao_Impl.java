/*
 * Stores a reading history of list entries in one SQLite table through the Room library,
 * flattening each entry's type, key, read time and three optional nested payloads (article, video,
 * audio), each with an optional publisher, into 74 columns. The constructor builds three entity
 * adapters and two shared statements once, and the public methods reuse them: insert, delete and
 * update bind whole entries inside a transaction, deleteOffset500 trims the table to its newest
 * rows, and deleteAllItems empties it. getCount and getData read back, with getData rebuilding
 * each nested object from its column group and returning null for a group whose columns are all
 * NULL. The writers bind the same parameter order as the column lists, and getData resolves
 * columns by name, so a column change must be made in the SQL, both binders and the reader
 * together.
 */
package com.fentedex.news.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the database and the prepared statement holders for the history table; all of them are
 * created in the constructor and shared by every later call on this instance.
 */
public final class HistoryDao_Impl implements HistoryDao {
    /**
     * Database that every adapter and statement is compiled against; its beginTransaction,
     * setTransactionSuccessful and endTransaction calls wrap each write below.
     */
    public final RoomDatabase __db;

    /**
     * Writes entries with INSERT OR IGNORE, so an entry that breaks a table constraint, such as a
     * duplicate key, is skipped without an error and the stored row keeps its old values,
     * including its old readTime; update is the path that overwrites a stored row.
     */
    public final EntityInsertionAdapter<ListHistory> __insertionAdapterOfListHistory;

    /**
     * Deletes by historyId alone; every other field of the passed entry is ignored, so a caller
     * only needs the key filled in.
     */
    public final EntityDeletionOrUpdateAdapter<ListHistory> __deletionAdapterOfListHistory;

    /**
     * Rewrites every column of the stored row whose historyId equals the passed entry's historyId,
     * using UPDATE OR ABORT so a constraint violation stops the statement with an exception.
     */
    public final EntityDeletionOrUpdateAdapter<ListHistory> __updateAdapterOfListHistory;

    /**
     * Shared statement that drops all rows older than the 500th newest by readTime, keeping the
     * history bounded.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteOffset500;

    /**
     * Shared statement that removes every row of the history table.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllItems;

    /**
     * Only builds the statement holders; each one supplies its SQL through createQuery when the
     * library prepares it, and no query runs here.
     */
    public HistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Insertion adapter whose bind method maps one entry onto the 74 placeholders of the
        // INSERT statement.
        this.__insertionAdapterOfListHistory = new EntityInsertionAdapter<ListHistory>(__db) {
            @Override
            public String createQuery() {
                // Column order fixes the parameter numbers used in bind: 1 to 3 are type,
                // historyId and readTime; 4 to 25 hold the article, with its publisher at 22 to 25
                // under art_pub_ names; 26 to 51 hold the video, with its publisher at 48 to 51
                // under unprefixed vid_ names; 52 to 74 hold the audio, with its publisher at 71
                // to 74.
                return "INSERT OR IGNORE INTO `ListHistory` (`type`,`historyId`,`readTime`,`art_id`,`art_showStyle`,`art_subStyle`,`art_sourceType`,`art_headerLogoUrl`,`art_title`,`art_releaseTime`,`art_postTime`,`art_updateTime`,`art_commentId`,`art_commentNum`,`art_likeNum`,`art_microblogVOS`,`art_imgUrls`,`art_originUrl`,`art_topicId`,`art_contentType`,`art_hashTag`,`art_pub_name`,`art_pub_logo`,`art_pub_authorLogo`,`art_pub_authorId`,`vid_id`,`vid_title`,`vid_videoUrl`,`vid_coverUrls`,`vid_duration`,`vid_releaseTime`,`vid_commentId`,`vid_commentNum`,`vid_likeNum`,`vid_topicId`,`vid_contentType`,`vid_height`,`vid_width`,`vid_like`,`vid_language`,`vid_showStyle`,`vid_sourceType`,`vid_postTime`,`vid_durationNum`,`vid_size`,`vid_viewNum`,`vid_shareNum`,`vid_name`,`vid_logo`,`vid_authorLogo`,`vid_authorId`,`audio_id`,`audio_audioUrl`,`audio_audioTime`,`audio_audioSize`,`audio_title`,`audio_duration`,`audio_commentId`,`audio_commentNum`,`audio_likeNum`,`audio_topicId`,`audio_contentType`,`audio_viewNum`,`audio_shareNum`,`audio_showStyle`,`audio_sourceType`,`audio_like`,`audio_postTime`,`audio_description`,`audio_coverUrls`,`audio_name`,`audio_logo`,`audio_authorLogo`,`audio_authorId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Called by the adapter once per entry; it must bind all 74 parameters each time,
            // filling absent nested objects with NULLs, so that no value from a previously bound
            // entry lingers in the reused statement.
            @Override
            public void bind(final SupportSQLiteStatement stmt, final ListHistory value) {
                // type is a primitive, so it is bound as a number with no null check.
                stmt.bindLong(1, value.getType());
                // Each nullable string follows this pattern: a null field becomes SQL NULL and any
                // other value is bound as text, since bindString does not take null.
                if (value.getHistoryId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getHistoryId());
                }
                // readTime is the value both getData's ordering and deleteOffset500's cutoff rely
                // on.
                stmt.bindLong(3, value.getReadTime());
                // An entry may carry any mix of article, video and audio; each nested object is
                // checked separately and maps only to its own column group.
                final ListArticle _tmpArticle = value.getArticle();
                if (_tmpArticle != null) {
                    if (_tmpArticle.id == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, _tmpArticle.id);
                    }
                    // showStyle, subStyle and sourceType are primitives and are always bound when
                    // an article exists, so a stored article has non-NULL columns even if all its
                    // strings are null, which lets getData tell it apart from a missing article.
                    stmt.bindLong(5, _tmpArticle.showStyle);
                    stmt.bindLong(6, _tmpArticle.subStyle);
                    stmt.bindLong(7, _tmpArticle.sourceType);
                    if (_tmpArticle.headerLogoUrl == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpArticle.headerLogoUrl);
                    }
                    if (_tmpArticle.title == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmpArticle.title);
                    }
                    if (_tmpArticle.releaseTime == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, _tmpArticle.releaseTime);
                    }
                    stmt.bindLong(11, _tmpArticle.postTime);
                    stmt.bindLong(12, _tmpArticle.updateTime);
                    if (_tmpArticle.commentId == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpArticle.commentId);
                    }
                    stmt.bindLong(14, _tmpArticle.commentNum);
                    stmt.bindLong(15, _tmpArticle.likeNum);
                    // List-valued fields are turned into one string by ListConverters before
                    // binding; if the converter returns null the column is stored as NULL, and
                    // getData passes the stored string back through the matching string-to-list
                    // converter.
                    final String _tmp = ListConverters.microblogVOSToString(_tmpArticle.microblogVOS);
                    if (_tmp == null) {
                        stmt.bindNull(16);
                    } else {
                        stmt.bindString(16, _tmp);
                    }
                    // imgUrlsToString is also used for the video and audio cover lists, so all
                    // three image-list columns share one stored format.
                    final String _tmp_1 = ListConverters.imgUrlsToString(_tmpArticle.imgUrls);
                    if (_tmp_1 == null) {
                        stmt.bindNull(17);
                    } else {
                        stmt.bindString(17, _tmp_1);
                    }
                    if (_tmpArticle.originUrl == null) {
                        stmt.bindNull(18);
                    } else {
                        stmt.bindString(18, _tmpArticle.originUrl);
                    }
                    if (_tmpArticle.topicId == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindString(19, _tmpArticle.topicId);
                    }
                    stmt.bindLong(20, _tmpArticle.contentType);
                    // hashTag gets its own converter pair, hashTagToString here and
                    // stringToHashTag in getData.
                    final String _tmp_2 = ListConverters.hashTagToString(_tmpArticle.hashTag);
                    if (_tmp_2 == null) {
                        stmt.bindNull(21);
                    } else {
                        stmt.bindString(21, _tmp_2);
                    }
                    // The publisher is a nested object of the article; it fills parameters 22 to
                    // 25 when present.
                    final ArticleSource _tmpPublisher = _tmpArticle.publisher;
                    if (_tmpPublisher != null) {
                        if (_tmpPublisher.name == null) {
                            stmt.bindNull(22);
                        } else {
                            stmt.bindString(22, _tmpPublisher.name);
                        }
                        if (_tmpPublisher.logo == null) {
                            stmt.bindNull(23);
                        } else {
                            stmt.bindString(23, _tmpPublisher.logo);
                        }
                        if (_tmpPublisher.authorLogo == null) {
                            stmt.bindNull(24);
                        } else {
                            stmt.bindString(24, _tmpPublisher.authorLogo);
                        }
                        if (_tmpPublisher.authorId == null) {
                            stmt.bindNull(25);
                        } else {
                            stmt.bindString(25, _tmpPublisher.authorId);
                        }
                    } else {
                        // A missing publisher leaves its four columns NULL, which getData reads
                        // back as a null publisher.
                        stmt.bindNull(22);
                        stmt.bindNull(23);
                        stmt.bindNull(24);
                        stmt.bindNull(25);
                    }
                } else {
                    // With no article, all 22 article parameters, 4 to 25 including the publisher
                    // columns, are bound to NULL; getData returns a null article only when every
                    // one of these columns is NULL.
                    stmt.bindNull(4);
                    stmt.bindNull(5);
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                }
                // Video payload, parameters 26 to 51, bound in the same way as the article.
                final ListVideo _tmpVideo = value.getVideo();
                if (_tmpVideo != null) {
                    if (_tmpVideo.id == null) {
                        stmt.bindNull(26);
                    } else {
                        stmt.bindString(26, _tmpVideo.id);
                    }
                    if (_tmpVideo.title == null) {
                        stmt.bindNull(27);
                    } else {
                        stmt.bindString(27, _tmpVideo.title);
                    }
                    if (_tmpVideo.videoUrl == null) {
                        stmt.bindNull(28);
                    } else {
                        stmt.bindString(28, _tmpVideo.videoUrl);
                    }
                    // Cover image list stored through the same converter as article images.
                    final String _tmp_3 = ListConverters.imgUrlsToString(_tmpVideo.coverUrls);
                    if (_tmp_3 == null) {
                        stmt.bindNull(29);
                    } else {
                        stmt.bindString(29, _tmp_3);
                    }
                    if (_tmpVideo.duration == null) {
                        stmt.bindNull(30);
                    } else {
                        stmt.bindString(30, _tmpVideo.duration);
                    }
                    if (_tmpVideo.releaseTime == null) {
                        stmt.bindNull(31);
                    } else {
                        stmt.bindString(31, _tmpVideo.releaseTime);
                    }
                    if (_tmpVideo.commentId == null) {
                        stmt.bindNull(32);
                    } else {
                        stmt.bindString(32, _tmpVideo.commentId);
                    }
                    stmt.bindLong(33, _tmpVideo.commentNum);
                    stmt.bindLong(34, _tmpVideo.likeNum);
                    if (_tmpVideo.topicId == null) {
                        stmt.bindNull(35);
                    } else {
                        stmt.bindString(35, _tmpVideo.topicId);
                    }
                    stmt.bindLong(36, _tmpVideo.contentType);
                    // height and width are primitives and are always bound as numbers when a video
                    // exists.
                    stmt.bindLong(37, _tmpVideo.height);
                    stmt.bindLong(38, _tmpVideo.width);
                    if (_tmpVideo.like == null) {
                        stmt.bindNull(39);
                    } else {
                        stmt.bindString(39, _tmpVideo.like);
                    }
                    if (_tmpVideo.language == null) {
                        stmt.bindNull(40);
                    } else {
                        stmt.bindString(40, _tmpVideo.language);
                    }
                    // For videos, showStyle and sourceType are strings and may be NULL, while the
                    // article and audio versions of these fields are bound as numbers.
                    if (_tmpVideo.showStyle == null) {
                        stmt.bindNull(41);
                    } else {
                        stmt.bindString(41, _tmpVideo.showStyle);
                    }
                    if (_tmpVideo.sourceType == null) {
                        stmt.bindNull(42);
                    } else {
                        stmt.bindString(42, _tmpVideo.sourceType);
                    }
                    // postTime, durationNum and size are bound as longs; getData reads them back
                    // with getLong.
                    stmt.bindLong(43, _tmpVideo.postTime);
                    stmt.bindLong(44, _tmpVideo.durationNum);
                    stmt.bindLong(45, _tmpVideo.size);
                    stmt.bindLong(46, _tmpVideo.viewNum);
                    stmt.bindLong(47, _tmpVideo.shareNum);
                    // Video publisher goes to parameters 48 to 51, whose columns are named
                    // vid_name, vid_logo, vid_authorLogo and vid_authorId without a pub prefix.
                    final ArticleSource _tmpPublisher_1 = _tmpVideo.publisher;
                    if (_tmpPublisher_1 != null) {
                        if (_tmpPublisher_1.name == null) {
                            stmt.bindNull(48);
                        } else {
                            stmt.bindString(48, _tmpPublisher_1.name);
                        }
                        if (_tmpPublisher_1.logo == null) {
                            stmt.bindNull(49);
                        } else {
                            stmt.bindString(49, _tmpPublisher_1.logo);
                        }
                        if (_tmpPublisher_1.authorLogo == null) {
                            stmt.bindNull(50);
                        } else {
                            stmt.bindString(50, _tmpPublisher_1.authorLogo);
                        }
                        if (_tmpPublisher_1.authorId == null) {
                            stmt.bindNull(51);
                        } else {
                            stmt.bindString(51, _tmpPublisher_1.authorId);
                        }
                    } else {
                        // A video without a publisher stores four NULLs here, which getData turns
                        // back into a null publisher.
                        stmt.bindNull(48);
                        stmt.bindNull(49);
                        stmt.bindNull(50);
                        stmt.bindNull(51);
                    }
                } else {
                    // With no video, all 26 video parameters, 26 to 51, are bound to NULL so the
                    // whole group reads back as a null video.
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                    stmt.bindNull(28);
                    stmt.bindNull(29);
                    stmt.bindNull(30);
                    stmt.bindNull(31);
                    stmt.bindNull(32);
                    stmt.bindNull(33);
                    stmt.bindNull(34);
                    stmt.bindNull(35);
                    stmt.bindNull(36);
                    stmt.bindNull(37);
                    stmt.bindNull(38);
                    stmt.bindNull(39);
                    stmt.bindNull(40);
                    stmt.bindNull(41);
                    stmt.bindNull(42);
                    stmt.bindNull(43);
                    stmt.bindNull(44);
                    stmt.bindNull(45);
                    stmt.bindNull(46);
                    stmt.bindNull(47);
                    stmt.bindNull(48);
                    stmt.bindNull(49);
                    stmt.bindNull(50);
                    stmt.bindNull(51);
                }
                // Audio payload, parameters 52 to 74.
                final AudioVO _tmpAudioVO = value.getAudioVO();
                if (_tmpAudioVO != null) {
                    if (_tmpAudioVO.id == null) {
                        stmt.bindNull(52);
                    } else {
                        stmt.bindString(52, _tmpAudioVO.id);
                    }
                    if (_tmpAudioVO.audioUrl == null) {
                        stmt.bindNull(53);
                    } else {
                        stmt.bindString(53, _tmpAudioVO.audioUrl);
                    }
                    stmt.bindLong(54, _tmpAudioVO.audioTime);
                    // audioSize is bound as a double; getData reads this column back with
                    // getFloat.
                    stmt.bindDouble(55, _tmpAudioVO.audioSize);
                    if (_tmpAudioVO.title == null) {
                        stmt.bindNull(56);
                    } else {
                        stmt.bindString(56, _tmpAudioVO.title);
                    }
                    if (_tmpAudioVO.duration == null) {
                        stmt.bindNull(57);
                    } else {
                        stmt.bindString(57, _tmpAudioVO.duration);
                    }
                    if (_tmpAudioVO.commentId == null) {
                        stmt.bindNull(58);
                    } else {
                        stmt.bindString(58, _tmpAudioVO.commentId);
                    }
                    stmt.bindLong(59, _tmpAudioVO.commentNum);
                    stmt.bindLong(60, _tmpAudioVO.likeNum);
                    if (_tmpAudioVO.topicId == null) {
                        stmt.bindNull(61);
                    } else {
                        stmt.bindString(61, _tmpAudioVO.topicId);
                    }
                    stmt.bindLong(62, _tmpAudioVO.contentType);
                    stmt.bindLong(63, _tmpAudioVO.viewNum);
                    stmt.bindLong(64, _tmpAudioVO.shareNum);
                    // For audio, showStyle and sourceType are numeric, matching the article and
                    // unlike the video.
                    stmt.bindLong(65, _tmpAudioVO.showStyle);
                    stmt.bindLong(66, _tmpAudioVO.sourceType);
                    if (_tmpAudioVO.like == null) {
                        stmt.bindNull(67);
                    } else {
                        stmt.bindString(67, _tmpAudioVO.like);
                    }
                    // Audio postTime is a nullable string, while the article and video postTime
                    // fields are bound as longs.
                    if (_tmpAudioVO.postTime == null) {
                        stmt.bindNull(68);
                    } else {
                        stmt.bindString(68, _tmpAudioVO.postTime);
                    }
                    if (_tmpAudioVO.description == null) {
                        stmt.bindNull(69);
                    } else {
                        stmt.bindString(69, _tmpAudioVO.description);
                    }
                    // Audio cover list uses the same image-list converter as the article and
                    // video.
                    final String _tmp_4 = ListConverters.imgUrlsToString(_tmpAudioVO.coverUrls);
                    if (_tmp_4 == null) {
                        stmt.bindNull(70);
                    } else {
                        stmt.bindString(70, _tmp_4);
                    }
                    // Audio publisher goes to parameters 71 to 74, columns audio_name to
                    // audio_authorId.
                    final ArticleSource _tmpPublisher_2 = _tmpAudioVO.publisher;
                    if (_tmpPublisher_2 != null) {
                        if (_tmpPublisher_2.name == null) {
                            stmt.bindNull(71);
                        } else {
                            stmt.bindString(71, _tmpPublisher_2.name);
                        }
                        if (_tmpPublisher_2.logo == null) {
                            stmt.bindNull(72);
                        } else {
                            stmt.bindString(72, _tmpPublisher_2.logo);
                        }
                        if (_tmpPublisher_2.authorLogo == null) {
                            stmt.bindNull(73);
                        } else {
                            stmt.bindString(73, _tmpPublisher_2.authorLogo);
                        }
                        if (_tmpPublisher_2.authorId == null) {
                            stmt.bindNull(74);
                        } else {
                            stmt.bindString(74, _tmpPublisher_2.authorId);
                        }
                    } else {
                        stmt.bindNull(71);
                        stmt.bindNull(72);
                        stmt.bindNull(73);
                        stmt.bindNull(74);
                    }
                } else {
                    // With no audio, all 23 audio parameters, 52 to 74, are bound to NULL so the
                    // group reads back as a null audio payload.
                    stmt.bindNull(52);
                    stmt.bindNull(53);
                    stmt.bindNull(54);
                    stmt.bindNull(55);
                    stmt.bindNull(56);
                    stmt.bindNull(57);
                    stmt.bindNull(58);
                    stmt.bindNull(59);
                    stmt.bindNull(60);
                    stmt.bindNull(61);
                    stmt.bindNull(62);
                    stmt.bindNull(63);
                    stmt.bindNull(64);
                    stmt.bindNull(65);
                    stmt.bindNull(66);
                    stmt.bindNull(67);
                    stmt.bindNull(68);
                    stmt.bindNull(69);
                    stmt.bindNull(70);
                    stmt.bindNull(71);
                    stmt.bindNull(72);
                    stmt.bindNull(73);
                    stmt.bindNull(74);
                }
            }
        };
        // Deletion adapter binding only the key of each entry passed to delete.
        this.__deletionAdapterOfListHistory = new EntityDeletionOrUpdateAdapter<ListHistory>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched by historyId; because a NULL key is bound as NULL and NULL =
                // NULL is not true in SQL, an entry whose historyId is null matches no row and
                // deletes nothing.
                return "DELETE FROM `ListHistory` WHERE `historyId` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final ListHistory value) {
                if (value.getHistoryId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getHistoryId());
                }
            }
        };
        // Update adapter binding 75 parameters: the 74 new column values followed by the key for
        // the WHERE clause.
        this.__updateAdapterOfListHistory = new EntityDeletionOrUpdateAdapter<ListHistory>(__db) {
            @Override
            public String createQuery() {
                // The SET list uses the same column order as the insert, so parameters 1 to 74
                // line up with the insert binder and parameter 75 is the WHERE key; UPDATE OR
                // ABORT makes a constraint violation raise an exception and undo this statement's
                // changes.
                return "UPDATE OR ABORT `ListHistory` SET `type` = ?,`historyId` = ?,`readTime` = ?,`art_id` = ?,`art_showStyle` = ?,`art_subStyle` = ?,`art_sourceType` = ?,`art_headerLogoUrl` = ?,`art_title` = ?,`art_releaseTime` = ?,`art_postTime` = ?,`art_updateTime` = ?,`art_commentId` = ?,`art_commentNum` = ?,`art_likeNum` = ?,`art_microblogVOS` = ?,`art_imgUrls` = ?,`art_originUrl` = ?,`art_topicId` = ?,`art_contentType` = ?,`art_hashTag` = ?,`art_pub_name` = ?,`art_pub_logo` = ?,`art_pub_authorLogo` = ?,`art_pub_authorId` = ?,`vid_id` = ?,`vid_title` = ?,`vid_videoUrl` = ?,`vid_coverUrls` = ?,`vid_duration` = ?,`vid_releaseTime` = ?,`vid_commentId` = ?,`vid_commentNum` = ?,`vid_likeNum` = ?,`vid_topicId` = ?,`vid_contentType` = ?,`vid_height` = ?,`vid_width` = ?,`vid_like` = ?,`vid_language` = ?,`vid_showStyle` = ?,`vid_sourceType` = ?,`vid_postTime` = ?,`vid_durationNum` = ?,`vid_size` = ?,`vid_viewNum` = ?,`vid_shareNum` = ?,`vid_name` = ?,`vid_logo` = ?,`vid_authorLogo` = ?,`vid_authorId` = ?,`audio_id` = ?,`audio_audioUrl` = ?,`audio_audioTime` = ?,`audio_audioSize` = ?,`audio_title` = ?,`audio_duration` = ?,`audio_commentId` = ?,`audio_commentNum` = ?,`audio_likeNum` = ?,`audio_topicId` = ?,`audio_contentType` = ?,`audio_viewNum` = ?,`audio_shareNum` = ?,`audio_showStyle` = ?,`audio_sourceType` = ?,`audio_like` = ?,`audio_postTime` = ?,`audio_description` = ?,`audio_coverUrls` = ?,`audio_name` = ?,`audio_logo` = ?,`audio_authorLogo` = ?,`audio_authorId` = ? WHERE `historyId` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final ListHistory value) {
                // Parameters 1 to 74 are bound exactly as in the insertion adapter; a column added
                // or reordered there must be matched here and in getData.
                stmt.bindLong(1, value.getType());
                if (value.getHistoryId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getHistoryId());
                }
                stmt.bindLong(3, value.getReadTime());
                final ListArticle _tmpArticle = value.getArticle();
                // As in the insert, a missing article binds all of parameters 4 to 25 to NULL, so
                // an update that clears a payload also clears its stored columns.
                if (_tmpArticle != null) {
                    if (_tmpArticle.id == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, _tmpArticle.id);
                    }
                    stmt.bindLong(5, _tmpArticle.showStyle);
                    stmt.bindLong(6, _tmpArticle.subStyle);
                    stmt.bindLong(7, _tmpArticle.sourceType);
                    if (_tmpArticle.headerLogoUrl == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpArticle.headerLogoUrl);
                    }
                    if (_tmpArticle.title == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmpArticle.title);
                    }
                    if (_tmpArticle.releaseTime == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, _tmpArticle.releaseTime);
                    }
                    stmt.bindLong(11, _tmpArticle.postTime);
                    stmt.bindLong(12, _tmpArticle.updateTime);
                    if (_tmpArticle.commentId == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpArticle.commentId);
                    }
                    stmt.bindLong(14, _tmpArticle.commentNum);
                    stmt.bindLong(15, _tmpArticle.likeNum);
                    final String _tmp = ListConverters.microblogVOSToString(_tmpArticle.microblogVOS);
                    if (_tmp == null) {
                        stmt.bindNull(16);
                    } else {
                        stmt.bindString(16, _tmp);
                    }
                    final String _tmp_1 = ListConverters.imgUrlsToString(_tmpArticle.imgUrls);
                    if (_tmp_1 == null) {
                        stmt.bindNull(17);
                    } else {
                        stmt.bindString(17, _tmp_1);
                    }
                    if (_tmpArticle.originUrl == null) {
                        stmt.bindNull(18);
                    } else {
                        stmt.bindString(18, _tmpArticle.originUrl);
                    }
                    if (_tmpArticle.topicId == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindString(19, _tmpArticle.topicId);
                    }
                    stmt.bindLong(20, _tmpArticle.contentType);
                    final String _tmp_2 = ListConverters.hashTagToString(_tmpArticle.hashTag);
                    if (_tmp_2 == null) {
                        stmt.bindNull(21);
                    } else {
                        stmt.bindString(21, _tmp_2);
                    }
                    final ArticleSource _tmpPublisher = _tmpArticle.publisher;
                    if (_tmpPublisher != null) {
                        if (_tmpPublisher.name == null) {
                            stmt.bindNull(22);
                        } else {
                            stmt.bindString(22, _tmpPublisher.name);
                        }
                        if (_tmpPublisher.logo == null) {
                            stmt.bindNull(23);
                        } else {
                            stmt.bindString(23, _tmpPublisher.logo);
                        }
                        if (_tmpPublisher.authorLogo == null) {
                            stmt.bindNull(24);
                        } else {
                            stmt.bindString(24, _tmpPublisher.authorLogo);
                        }
                        if (_tmpPublisher.authorId == null) {
                            stmt.bindNull(25);
                        } else {
                            stmt.bindString(25, _tmpPublisher.authorId);
                        }
                    } else {
                        stmt.bindNull(22);
                        stmt.bindNull(23);
                        stmt.bindNull(24);
                        stmt.bindNull(25);
                    }
                } else {
                    stmt.bindNull(4);
                    stmt.bindNull(5);
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                }
                final ListVideo _tmpVideo = value.getVideo();
                // Video parameters 26 to 51 are bound exactly as in the insert binder.
                if (_tmpVideo != null) {
                    if (_tmpVideo.id == null) {
                        stmt.bindNull(26);
                    } else {
                        stmt.bindString(26, _tmpVideo.id);
                    }
                    if (_tmpVideo.title == null) {
                        stmt.bindNull(27);
                    } else {
                        stmt.bindString(27, _tmpVideo.title);
                    }
                    if (_tmpVideo.videoUrl == null) {
                        stmt.bindNull(28);
                    } else {
                        stmt.bindString(28, _tmpVideo.videoUrl);
                    }
                    final String _tmp_3 = ListConverters.imgUrlsToString(_tmpVideo.coverUrls);
                    if (_tmp_3 == null) {
                        stmt.bindNull(29);
                    } else {
                        stmt.bindString(29, _tmp_3);
                    }
                    if (_tmpVideo.duration == null) {
                        stmt.bindNull(30);
                    } else {
                        stmt.bindString(30, _tmpVideo.duration);
                    }
                    if (_tmpVideo.releaseTime == null) {
                        stmt.bindNull(31);
                    } else {
                        stmt.bindString(31, _tmpVideo.releaseTime);
                    }
                    if (_tmpVideo.commentId == null) {
                        stmt.bindNull(32);
                    } else {
                        stmt.bindString(32, _tmpVideo.commentId);
                    }
                    stmt.bindLong(33, _tmpVideo.commentNum);
                    stmt.bindLong(34, _tmpVideo.likeNum);
                    if (_tmpVideo.topicId == null) {
                        stmt.bindNull(35);
                    } else {
                        stmt.bindString(35, _tmpVideo.topicId);
                    }
                    stmt.bindLong(36, _tmpVideo.contentType);
                    stmt.bindLong(37, _tmpVideo.height);
                    stmt.bindLong(38, _tmpVideo.width);
                    if (_tmpVideo.like == null) {
                        stmt.bindNull(39);
                    } else {
                        stmt.bindString(39, _tmpVideo.like);
                    }
                    if (_tmpVideo.language == null) {
                        stmt.bindNull(40);
                    } else {
                        stmt.bindString(40, _tmpVideo.language);
                    }
                    if (_tmpVideo.showStyle == null) {
                        stmt.bindNull(41);
                    } else {
                        stmt.bindString(41, _tmpVideo.showStyle);
                    }
                    if (_tmpVideo.sourceType == null) {
                        stmt.bindNull(42);
                    } else {
                        stmt.bindString(42, _tmpVideo.sourceType);
                    }
                    stmt.bindLong(43, _tmpVideo.postTime);
                    stmt.bindLong(44, _tmpVideo.durationNum);
                    stmt.bindLong(45, _tmpVideo.size);
                    stmt.bindLong(46, _tmpVideo.viewNum);
                    stmt.bindLong(47, _tmpVideo.shareNum);
                    final ArticleSource _tmpPublisher_1 = _tmpVideo.publisher;
                    if (_tmpPublisher_1 != null) {
                        if (_tmpPublisher_1.name == null) {
                            stmt.bindNull(48);
                        } else {
                            stmt.bindString(48, _tmpPublisher_1.name);
                        }
                        if (_tmpPublisher_1.logo == null) {
                            stmt.bindNull(49);
                        } else {
                            stmt.bindString(49, _tmpPublisher_1.logo);
                        }
                        if (_tmpPublisher_1.authorLogo == null) {
                            stmt.bindNull(50);
                        } else {
                            stmt.bindString(50, _tmpPublisher_1.authorLogo);
                        }
                        if (_tmpPublisher_1.authorId == null) {
                            stmt.bindNull(51);
                        } else {
                            stmt.bindString(51, _tmpPublisher_1.authorId);
                        }
                    } else {
                        stmt.bindNull(48);
                        stmt.bindNull(49);
                        stmt.bindNull(50);
                        stmt.bindNull(51);
                    }
                } else {
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                    stmt.bindNull(28);
                    stmt.bindNull(29);
                    stmt.bindNull(30);
                    stmt.bindNull(31);
                    stmt.bindNull(32);
                    stmt.bindNull(33);
                    stmt.bindNull(34);
                    stmt.bindNull(35);
                    stmt.bindNull(36);
                    stmt.bindNull(37);
                    stmt.bindNull(38);
                    stmt.bindNull(39);
                    stmt.bindNull(40);
                    stmt.bindNull(41);
                    stmt.bindNull(42);
                    stmt.bindNull(43);
                    stmt.bindNull(44);
                    stmt.bindNull(45);
                    stmt.bindNull(46);
                    stmt.bindNull(47);
                    stmt.bindNull(48);
                    stmt.bindNull(49);
                    stmt.bindNull(50);
                    stmt.bindNull(51);
                }
                final AudioVO _tmpAudioVO = value.getAudioVO();
                // Audio parameters 52 to 74 are bound exactly as in the insert binder.
                if (_tmpAudioVO != null) {
                    if (_tmpAudioVO.id == null) {
                        stmt.bindNull(52);
                    } else {
                        stmt.bindString(52, _tmpAudioVO.id);
                    }
                    if (_tmpAudioVO.audioUrl == null) {
                        stmt.bindNull(53);
                    } else {
                        stmt.bindString(53, _tmpAudioVO.audioUrl);
                    }
                    stmt.bindLong(54, _tmpAudioVO.audioTime);
                    stmt.bindDouble(55, _tmpAudioVO.audioSize);
                    if (_tmpAudioVO.title == null) {
                        stmt.bindNull(56);
                    } else {
                        stmt.bindString(56, _tmpAudioVO.title);
                    }
                    if (_tmpAudioVO.duration == null) {
                        stmt.bindNull(57);
                    } else {
                        stmt.bindString(57, _tmpAudioVO.duration);
                    }
                    if (_tmpAudioVO.commentId == null) {
                        stmt.bindNull(58);
                    } else {
                        stmt.bindString(58, _tmpAudioVO.commentId);
                    }
                    stmt.bindLong(59, _tmpAudioVO.commentNum);
                    stmt.bindLong(60, _tmpAudioVO.likeNum);
                    if (_tmpAudioVO.topicId == null) {
                        stmt.bindNull(61);
                    } else {
                        stmt.bindString(61, _tmpAudioVO.topicId);
                    }
                    stmt.bindLong(62, _tmpAudioVO.contentType);
                    stmt.bindLong(63, _tmpAudioVO.viewNum);
                    stmt.bindLong(64, _tmpAudioVO.shareNum);
                    stmt.bindLong(65, _tmpAudioVO.showStyle);
                    stmt.bindLong(66, _tmpAudioVO.sourceType);
                    if (_tmpAudioVO.like == null) {
                        stmt.bindNull(67);
                    } else {
                        stmt.bindString(67, _tmpAudioVO.like);
                    }
                    if (_tmpAudioVO.postTime == null) {
                        stmt.bindNull(68);
                    } else {
                        stmt.bindString(68, _tmpAudioVO.postTime);
                    }
                    if (_tmpAudioVO.description == null) {
                        stmt.bindNull(69);
                    } else {
                        stmt.bindString(69, _tmpAudioVO.description);
                    }
                    final String _tmp_4 = ListConverters.imgUrlsToString(_tmpAudioVO.coverUrls);
                    if (_tmp_4 == null) {
                        stmt.bindNull(70);
                    } else {
                        stmt.bindString(70, _tmp_4);
                    }
                    final ArticleSource _tmpPublisher_2 = _tmpAudioVO.publisher;
                    if (_tmpPublisher_2 != null) {
                        if (_tmpPublisher_2.name == null) {
                            stmt.bindNull(71);
                        } else {
                            stmt.bindString(71, _tmpPublisher_2.name);
                        }
                        if (_tmpPublisher_2.logo == null) {
                            stmt.bindNull(72);
                        } else {
                            stmt.bindString(72, _tmpPublisher_2.logo);
                        }
                        if (_tmpPublisher_2.authorLogo == null) {
                            stmt.bindNull(73);
                        } else {
                            stmt.bindString(73, _tmpPublisher_2.authorLogo);
                        }
                        if (_tmpPublisher_2.authorId == null) {
                            stmt.bindNull(74);
                        } else {
                            stmt.bindString(74, _tmpPublisher_2.authorId);
                        }
                    } else {
                        stmt.bindNull(71);
                        stmt.bindNull(72);
                        stmt.bindNull(73);
                        stmt.bindNull(74);
                    }
                } else {
                    stmt.bindNull(52);
                    stmt.bindNull(53);
                    stmt.bindNull(54);
                    stmt.bindNull(55);
                    stmt.bindNull(56);
                    stmt.bindNull(57);
                    stmt.bindNull(58);
                    stmt.bindNull(59);
                    stmt.bindNull(60);
                    stmt.bindNull(61);
                    stmt.bindNull(62);
                    stmt.bindNull(63);
                    stmt.bindNull(64);
                    stmt.bindNull(65);
                    stmt.bindNull(66);
                    stmt.bindNull(67);
                    stmt.bindNull(68);
                    stmt.bindNull(69);
                    stmt.bindNull(70);
                    stmt.bindNull(71);
                    stmt.bindNull(72);
                    stmt.bindNull(73);
                    stmt.bindNull(74);
                }
                // Parameter 75 is the WHERE key, the same historyId bound as parameter 2, so the
                // matched row keeps its key; a null historyId matches no row and the update
                // changes nothing.
                if (value.getHistoryId() == null) {
                    stmt.bindNull(75);
                } else {
                    stmt.bindString(75, value.getHistoryId());
                }
            }
        };
        // Shared statement for trimming; its SQL takes no parameters, so it is acquired and
        // executed without binding.
        this.__preparedStmtOfDeleteOffset500 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // LIMIT 499,1 skips the 499 newest rows and returns the readTime of the 500th, and
                // every row strictly older is deleted. With 520 rows of distinct times, the 20
                // oldest go and 500 remain; rows tied with the 500th time all stay, so more than
                // 500 can remain. With fewer than 500 rows the subquery yields no row, the
                // comparison with NULL is never true, and nothing is deleted.
                final String _query = "delete from ListHistory where readTime < (select readTime from listhistory order by readTime desc limit 499,1 )";
                return _query;
            }
        };
        // Shared statement for clearing the table; it also takes no parameters.
        this.__preparedStmtOfDeleteAllItems = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from ListHistory";
                return _query;
            }
        };
    }

    /**
     * Inserts all passed entries in one transaction, so the batch is committed together or, if an
     * exception escapes, none of it is; an empty argument list runs an empty transaction.
     */
    @Override
    public void insert(final ListHistory... histories) {
        // Lets the library reject this blocking call when it is made from inside a suspending
        // transaction; every public method here starts with this check.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter runs the INSERT OR IGNORE statement once per entry, so skipped
            // duplicates do not stop the rest of the batch.
            __insertionAdapterOfListHistory.insert(histories);
            // Marking success before endTransaction is what commits; if insert throws, this line
            // is skipped and endTransaction rolls the batch back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes each passed entry by historyId inside one transaction and returns how many rows were
     * removed in total.
     */
    @Override
    public int delete(final ListHistory... histories) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // handleMultiple sums the rows affected per entry, so an entry with no stored match
            // adds 0; passing three entries of which one is not stored returns 2.
            _total += __deletionAdapterOfListHistory.handleMultiple(histories);
            __db.setTransactionSuccessful();
            // Returning from inside try still runs the finally block, which ends the transaction
            // after it has been marked successful and so commits the deletes.
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Overwrites the stored row that shares the entry's historyId, inside a transaction; if no row
     * matches nothing changes, and the affected-row count from handle is discarded.
     */
    @Override
    public void update(final ListHistory history) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfListHistory.handle(history);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Trims the history to about its newest 500 rows by readTime and returns the number of rows
     * deleted.
     */
    @Override
    public int deleteOffset500() {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement for this SQL; it must be given back with
        // release, which the finally block does even when execution fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOffset500.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the count of rows the DELETE removed, 0 when the table
            // has fewer than 500 rows.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // The statement is released only after the transaction has ended, so it is not reused
            // while this delete is still open.
            __preparedStmtOfDeleteOffset500.release(_stmt);
        }
    }

    /**
     * Removes every row in one transaction and returns how many were deleted, 0 for an empty
     * table.
     */
    @Override
    public int deleteAllItems() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllItems.acquire();
        __db.beginTransaction();
        try {
            // Same acquire, execute, commit and release sequence as deleteOffset500, with no
            // cutoff.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllItems.release(_stmt);
        }
    }

    /**
     * Returns the number of stored history rows.
     */
    @Override
    public int getCount() {
        // COUNT(*) yields exactly one row even for an empty table, so the else branch below is
        // only a fallback that reports 0.
        final String _sql = "SELECT COUNT(*) FROM ListHistory";
        // Takes a pooled query object with no bound arguments; it is released in the finally block
        // after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs the query without copying the cursor and without a cancellation signal, so the
        // caller's thread blocks until the count is read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns one page of history entries, newest readTime first; offset skips that many rows and
     * limit caps the page size, so offset 20 with limit 10 returns the 21st to 30th newest
     * entries.
     */
    @Override
    public List<ListHistory> getData(final int offset, final int limit) {
        // In SQLite, LIMIT a,b reads a as the offset and b as the row count, which is why offset
        // is bound first; rows with equal readTime have no fixed order, so they may shift between
        // pages.
        final String _sql = "select * from ListHistory order by readTime desc  Limit ?,?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Argument positions follow the two placeholders: 1 is the offset and 2 is the limit.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, offset);
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the row loop;
            // getColumnIndexOrThrow throws if a column is missing, so a schema without any listed
            // column fails before any row is read.
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "historyId");
            final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
            // The article, video and audio share field names, so the video and audio index
            // variables carry _1 and _2 suffixes; each must point at its own prefixed column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "art_id");
            final int _cursorIndexOfShowStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "art_showStyle");
            final int _cursorIndexOfSubStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "art_subStyle");
            final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "art_sourceType");
            final int _cursorIndexOfHeaderLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "art_headerLogoUrl");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "art_title");
            final int _cursorIndexOfReleaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "art_releaseTime");
            final int _cursorIndexOfPostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "art_postTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "art_updateTime");
            final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "art_commentId");
            final int _cursorIndexOfCommentNum = CursorUtil.getColumnIndexOrThrow(_cursor, "art_commentNum");
            final int _cursorIndexOfLikeNum = CursorUtil.getColumnIndexOrThrow(_cursor, "art_likeNum");
            final int _cursorIndexOfMicroblogVOS = CursorUtil.getColumnIndexOrThrow(_cursor, "art_microblogVOS");
            final int _cursorIndexOfImgUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "art_imgUrls");
            final int _cursorIndexOfOriginUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "art_originUrl");
            final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "art_topicId");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "art_contentType");
            final int _cursorIndexOfHashTag = CursorUtil.getColumnIndexOrThrow(_cursor, "art_hashTag");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_name");
            final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_logo");
            final int _cursorIndexOfAuthorLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_authorLogo");
            final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_authorId");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_id");
            final int _cursorIndexOfTitle_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_title");
            final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_videoUrl");
            final int _cursorIndexOfCoverUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_coverUrls");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_duration");
            final int _cursorIndexOfReleaseTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_releaseTime");
            final int _cursorIndexOfCommentId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_commentId");
            final int _cursorIndexOfCommentNum_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_commentNum");
            final int _cursorIndexOfLikeNum_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_likeNum");
            final int _cursorIndexOfTopicId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_topicId");
            final int _cursorIndexOfContentType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_contentType");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_height");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_width");
            final int _cursorIndexOfLike = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_like");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_language");
            final int _cursorIndexOfShowStyle_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_showStyle");
            final int _cursorIndexOfSourceType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_sourceType");
            final int _cursorIndexOfPostTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_postTime");
            final int _cursorIndexOfDurationNum = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_durationNum");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_size");
            final int _cursorIndexOfViewNum = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_viewNum");
            final int _cursorIndexOfShareNum = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_shareNum");
            final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_name");
            final int _cursorIndexOfLogo_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_logo");
            final int _cursorIndexOfAuthorLogo_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_authorLogo");
            final int _cursorIndexOfAuthorId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_authorId");
            final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
            final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_audioUrl");
            final int _cursorIndexOfAudioTime = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_audioTime");
            final int _cursorIndexOfAudioSize = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_audioSize");
            final int _cursorIndexOfTitle_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_title");
            final int _cursorIndexOfDuration_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_duration");
            final int _cursorIndexOfCommentId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_commentId");
            final int _cursorIndexOfCommentNum_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_commentNum");
            final int _cursorIndexOfLikeNum_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_likeNum");
            final int _cursorIndexOfTopicId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_topicId");
            final int _cursorIndexOfContentType_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_contentType");
            final int _cursorIndexOfViewNum_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_viewNum");
            final int _cursorIndexOfShareNum_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_shareNum");
            final int _cursorIndexOfShowStyle_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_showStyle");
            final int _cursorIndexOfSourceType_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_sourceType");
            final int _cursorIndexOfLike_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_like");
            final int _cursorIndexOfPostTime_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_postTime");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_description");
            final int _cursorIndexOfCoverUrls_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_coverUrls");
            final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_name");
            final int _cursorIndexOfLogo_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_logo");
            final int _cursorIndexOfAuthorLogo_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_authorLogo");
            final int _cursorIndexOfAuthorId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_authorId");
            // The list is sized from the cursor's row count, and getData returns it even when it
            // is empty, never null.
            final List<ListHistory> _result = new ArrayList<ListHistory>(_cursor.getCount());
            // Each row is turned into one ListHistory by rebuilding the article, the video and the
            // audio in turn, then setting the top-level fields.
            while(_cursor.moveToNext()) {
                final ListArticle _tmpArticle;
                final boolean _tmp;
                // The article is treated as absent only when all 22 of its columns, including the
                // four publisher columns, are NULL, which is exactly what bind writes for a null
                // article.
                _tmp = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfShowStyle) && _cursor.isNull(_cursorIndexOfSubStyle) && _cursor.isNull(_cursorIndexOfSourceType) && _cursor.isNull(_cursorIndexOfHeaderLogoUrl) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfReleaseTime) && _cursor.isNull(_cursorIndexOfPostTime) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfCommentId) && _cursor.isNull(_cursorIndexOfCommentNum) && _cursor.isNull(_cursorIndexOfLikeNum) && _cursor.isNull(_cursorIndexOfMicroblogVOS) && _cursor.isNull(_cursorIndexOfImgUrls) && _cursor.isNull(_cursorIndexOfOriginUrl) && _cursor.isNull(_cursorIndexOfTopicId) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfHashTag) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfLogo) && _cursor.isNull(_cursorIndexOfAuthorLogo) && _cursor.isNull(_cursorIndexOfAuthorId);
                if (_tmp) {
                    _tmpArticle = null;
                } else {
                    final ArticleSource _tmpPublisher;
                    final boolean _tmp_1;
                    // The publisher is null only when its four columns are all NULL, so a
                    // publisher stored with every field null comes back as null rather than as an
                    // empty object.
                    _tmp_1 = _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfLogo) && _cursor.isNull(_cursorIndexOfAuthorLogo) && _cursor.isNull(_cursorIndexOfAuthorId);
                    if (_tmp_1) {
                        _tmpPublisher = null;
                    } else {
                        _tmpPublisher = new ArticleSource();
                        _tmpPublisher.name = _cursor.getString(_cursorIndexOfName);
                        _tmpPublisher.logo = _cursor.getString(_cursorIndexOfLogo);
                        _tmpPublisher.authorLogo = _cursor.getString(_cursorIndexOfAuthorLogo);
                        _tmpPublisher.authorId = _cursor.getString(_cursorIndexOfAuthorId);
                    }
                    final ListArticle _tmpArticle_1 = new ListArticle();
                    _tmpArticle_1.id = _cursor.getString(_cursorIndexOfId);
                    // Numeric article fields are read with getInt or getLong; because bind always
                    // writes them when an article exists, a rebuilt article gets the stored
                    // numbers back.
                    _tmpArticle_1.showStyle = _cursor.getInt(_cursorIndexOfShowStyle);
                    _tmpArticle_1.subStyle = _cursor.getInt(_cursorIndexOfSubStyle);
                    _tmpArticle_1.sourceType = _cursor.getInt(_cursorIndexOfSourceType);
                    _tmpArticle_1.headerLogoUrl = _cursor.getString(_cursorIndexOfHeaderLogoUrl);
                    _tmpArticle_1.title = _cursor.getString(_cursorIndexOfTitle);
                    _tmpArticle_1.releaseTime = _cursor.getString(_cursorIndexOfReleaseTime);
                    _tmpArticle_1.postTime = _cursor.getLong(_cursorIndexOfPostTime);
                    _tmpArticle_1.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                    _tmpArticle_1.commentId = _cursor.getString(_cursorIndexOfCommentId);
                    _tmpArticle_1.commentNum = _cursor.getInt(_cursorIndexOfCommentNum);
                    _tmpArticle_1.likeNum = _cursor.getInt(_cursorIndexOfLikeNum);
                    // The three list fields pass through the string-to-list converters that
                    // reverse the ones used in bind.
                    _tmpArticle_1.microblogVOS = ListConverters.stringToMicroblogVOS(_cursor.getString(_cursorIndexOfMicroblogVOS));
                    _tmpArticle_1.imgUrls = ListConverters.stringToImgUrls(_cursor.getString(_cursorIndexOfImgUrls));
                    _tmpArticle_1.originUrl = _cursor.getString(_cursorIndexOfOriginUrl);
                    _tmpArticle_1.topicId = _cursor.getString(_cursorIndexOfTopicId);
                    _tmpArticle_1.contentType = _cursor.getInt(_cursorIndexOfContentType);
                    _tmpArticle_1.hashTag = ListConverters.stringToHashTag(_cursor.getString(_cursorIndexOfHashTag));
                    // The publisher rebuilt above, or null, is attached after all plain article
                    // fields are set.
                    _tmpArticle_1.publisher = _tmpPublisher;
                    _tmpArticle = _tmpArticle_1;
                }
                final ListVideo _tmpVideo;
                final boolean _tmp_2;
                // The video is treated as absent only when all 26 of its columns, 26 to 51
                // including the publisher, are NULL.
                _tmp_2 = _cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfTitle_1) && _cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfCoverUrls) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfReleaseTime_1) && _cursor.isNull(_cursorIndexOfCommentId_1) && _cursor.isNull(_cursorIndexOfCommentNum_1) && _cursor.isNull(_cursorIndexOfLikeNum_1) && _cursor.isNull(_cursorIndexOfTopicId_1) && _cursor.isNull(_cursorIndexOfContentType_1) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfLike) && _cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfShowStyle_1) && _cursor.isNull(_cursorIndexOfSourceType_1) && _cursor.isNull(_cursorIndexOfPostTime_1) && _cursor.isNull(_cursorIndexOfDurationNum) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfViewNum) && _cursor.isNull(_cursorIndexOfShareNum) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfLogo_1) && _cursor.isNull(_cursorIndexOfAuthorLogo_1) && _cursor.isNull(_cursorIndexOfAuthorId_1);
                if (_tmp_2) {
                    _tmpVideo = null;
                } else {
                    final ArticleSource _tmpPublisher_1;
                    final boolean _tmp_3;
                    // Video publisher columns vid_name to vid_authorId decide the video publisher
                    // the same way as for the article.
                    _tmp_3 = _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfLogo_1) && _cursor.isNull(_cursorIndexOfAuthorLogo_1) && _cursor.isNull(_cursorIndexOfAuthorId_1);
                    if (_tmp_3) {
                        _tmpPublisher_1 = null;
                    } else {
                        _tmpPublisher_1 = new ArticleSource();
                        _tmpPublisher_1.name = _cursor.getString(_cursorIndexOfName_1);
                        _tmpPublisher_1.logo = _cursor.getString(_cursorIndexOfLogo_1);
                        _tmpPublisher_1.authorLogo = _cursor.getString(_cursorIndexOfAuthorLogo_1);
                        _tmpPublisher_1.authorId = _cursor.getString(_cursorIndexOfAuthorId_1);
                    }
                    final ListVideo _tmpVideo_1 = new ListVideo();
                    _tmpVideo_1.id = _cursor.getString(_cursorIndexOfId_1);
                    _tmpVideo_1.title = _cursor.getString(_cursorIndexOfTitle_1);
                    _tmpVideo_1.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                    // Video covers reuse the image-list converter used for article images.
                    _tmpVideo_1.coverUrls = ListConverters.stringToImgUrls(_cursor.getString(_cursorIndexOfCoverUrls));
                    _tmpVideo_1.duration = _cursor.getString(_cursorIndexOfDuration);
                    _tmpVideo_1.releaseTime = _cursor.getString(_cursorIndexOfReleaseTime_1);
                    _tmpVideo_1.commentId = _cursor.getString(_cursorIndexOfCommentId_1);
                    _tmpVideo_1.commentNum = _cursor.getInt(_cursorIndexOfCommentNum_1);
                    _tmpVideo_1.likeNum = _cursor.getInt(_cursorIndexOfLikeNum_1);
                    _tmpVideo_1.topicId = _cursor.getString(_cursorIndexOfTopicId_1);
                    _tmpVideo_1.contentType = _cursor.getInt(_cursorIndexOfContentType_1);
                    _tmpVideo_1.height = _cursor.getInt(_cursorIndexOfHeight);
                    _tmpVideo_1.width = _cursor.getInt(_cursorIndexOfWidth);
                    _tmpVideo_1.like = _cursor.getString(_cursorIndexOfLike);
                    _tmpVideo_1.language = _cursor.getString(_cursorIndexOfLanguage);
                    // Video showStyle and sourceType are read as strings, matching how bind stored
                    // them.
                    _tmpVideo_1.showStyle = _cursor.getString(_cursorIndexOfShowStyle_1);
                    _tmpVideo_1.sourceType = _cursor.getString(_cursorIndexOfSourceType_1);
                    _tmpVideo_1.postTime = _cursor.getLong(_cursorIndexOfPostTime_1);
                    _tmpVideo_1.durationNum = _cursor.getLong(_cursorIndexOfDurationNum);
                    _tmpVideo_1.size = _cursor.getLong(_cursorIndexOfSize);
                    _tmpVideo_1.viewNum = _cursor.getInt(_cursorIndexOfViewNum);
                    _tmpVideo_1.shareNum = _cursor.getInt(_cursorIndexOfShareNum);
                    _tmpVideo_1.publisher = _tmpPublisher_1;
                    _tmpVideo = _tmpVideo_1;
                }
                final AudioVO _tmpAudioVO;
                final boolean _tmp_4;
                // The audio is treated as absent only when all 23 of its columns, 52 to 74
                // including the publisher, are NULL.
                _tmp_4 = _cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfAudioUrl) && _cursor.isNull(_cursorIndexOfAudioTime) && _cursor.isNull(_cursorIndexOfAudioSize) && _cursor.isNull(_cursorIndexOfTitle_2) && _cursor.isNull(_cursorIndexOfDuration_1) && _cursor.isNull(_cursorIndexOfCommentId_2) && _cursor.isNull(_cursorIndexOfCommentNum_2) && _cursor.isNull(_cursorIndexOfLikeNum_2) && _cursor.isNull(_cursorIndexOfTopicId_2) && _cursor.isNull(_cursorIndexOfContentType_2) && _cursor.isNull(_cursorIndexOfViewNum_1) && _cursor.isNull(_cursorIndexOfShareNum_1) && _cursor.isNull(_cursorIndexOfShowStyle_2) && _cursor.isNull(_cursorIndexOfSourceType_2) && _cursor.isNull(_cursorIndexOfLike_1) && _cursor.isNull(_cursorIndexOfPostTime_2) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfCoverUrls_1) && _cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfLogo_2) && _cursor.isNull(_cursorIndexOfAuthorLogo_2) && _cursor.isNull(_cursorIndexOfAuthorId_2);
                if (_tmp_4) {
                    _tmpAudioVO = null;
                } else {
                    final ArticleSource _tmpPublisher_2;
                    final boolean _tmp_5;
                    // Audio publisher is rebuilt from audio_name to audio_authorId, or left null
                    // when all four are NULL.
                    _tmp_5 = _cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfLogo_2) && _cursor.isNull(_cursorIndexOfAuthorLogo_2) && _cursor.isNull(_cursorIndexOfAuthorId_2);
                    if (_tmp_5) {
                        _tmpPublisher_2 = null;
                    } else {
                        _tmpPublisher_2 = new ArticleSource();
                        _tmpPublisher_2.name = _cursor.getString(_cursorIndexOfName_2);
                        _tmpPublisher_2.logo = _cursor.getString(_cursorIndexOfLogo_2);
                        _tmpPublisher_2.authorLogo = _cursor.getString(_cursorIndexOfAuthorLogo_2);
                        _tmpPublisher_2.authorId = _cursor.getString(_cursorIndexOfAuthorId_2);
                    }
                    final AudioVO _tmpAudioVO_1 = new AudioVO();
                    _tmpAudioVO_1.id = _cursor.getString(_cursorIndexOfId_2);
                    _tmpAudioVO_1.audioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
                    _tmpAudioVO_1.audioTime = _cursor.getLong(_cursorIndexOfAudioTime);
                    // audioSize is read with getFloat, while bind stores it with bindDouble.
                    _tmpAudioVO_1.audioSize = _cursor.getFloat(_cursorIndexOfAudioSize);
                    _tmpAudioVO_1.title = _cursor.getString(_cursorIndexOfTitle_2);
                    _tmpAudioVO_1.duration = _cursor.getString(_cursorIndexOfDuration_1);
                    _tmpAudioVO_1.commentId = _cursor.getString(_cursorIndexOfCommentId_2);
                    _tmpAudioVO_1.commentNum = _cursor.getInt(_cursorIndexOfCommentNum_2);
                    _tmpAudioVO_1.likeNum = _cursor.getInt(_cursorIndexOfLikeNum_2);
                    _tmpAudioVO_1.topicId = _cursor.getString(_cursorIndexOfTopicId_2);
                    _tmpAudioVO_1.contentType = _cursor.getInt(_cursorIndexOfContentType_2);
                    _tmpAudioVO_1.viewNum = _cursor.getInt(_cursorIndexOfViewNum_1);
                    _tmpAudioVO_1.shareNum = _cursor.getInt(_cursorIndexOfShareNum_1);
                    _tmpAudioVO_1.showStyle = _cursor.getInt(_cursorIndexOfShowStyle_2);
                    _tmpAudioVO_1.sourceType = _cursor.getInt(_cursorIndexOfSourceType_2);
                    _tmpAudioVO_1.like = _cursor.getString(_cursorIndexOfLike_1);
                    // Audio postTime is read as a string, unlike the article and video postTime,
                    // which are read with getLong.
                    _tmpAudioVO_1.postTime = _cursor.getString(_cursorIndexOfPostTime_2);
                    _tmpAudioVO_1.description = _cursor.getString(_cursorIndexOfDescription);
                    _tmpAudioVO_1.coverUrls = ListConverters.stringToImgUrls(_cursor.getString(_cursorIndexOfCoverUrls_1));
                    _tmpAudioVO_1.publisher = _tmpPublisher_2;
                    _tmpAudioVO = _tmpAudioVO_1;
                }
                // The top-level fields are set through setters and the three payloads attached,
                // each possibly null.
                final ListHistory _item = new ListHistory();
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                _item.setHistoryId(_cursor.getString(_cursorIndexOfHistoryId));
                _item.setReadTime(_cursor.getLong(_cursorIndexOfReadTime));
                _item.setArticle(_tmpArticle);
                _item.setVideo(_tmpVideo);
                _item.setAudioVO(_tmpAudioVO);
                _result.add(_item);
            }
            // Rows come back in the cursor's order, which is newest readTime first.
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query happen even if building a row
            // throws, so neither is left open.
            _cursor.close();
            _statement.release();
        }
    }
}
