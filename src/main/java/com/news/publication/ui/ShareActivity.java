/*
 * Receives text shared from another app, sends it to the link or text editor, and closes itself
 * straight away in every case.
 */
package com.news.publication.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.regex.Pattern;

import app.post.module.Layouts;

public final class ShareActivity extends AppCompatActivity {
    public final Pattern linkPattern;

    public ShareActivity() {
        // Matches an optional scheme, a host with at least one dot and an optional path, so
        // "example.com/a" matches but "hello world" does not, because of the space.
        linkPattern = Pattern.compile("((http|ftp|https)://)?[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-.,@?^=%&amp;:/~+#]*[\\w\\-@?^=%&amp;/~+#])?");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.post_activity_share);
        Intent intent = this.getIntent();
        String text = intent.getStringExtra("android.intent.extra.TEXT");
        if (text != null) {
            // Shared text that is a single link opens the link editor, anything else the text editor
            String link = text.replace("\n", "");
            // Line breaks are stripped only for the check, so a wrapped link still counts as a
            // link, while the text editor receives the original text.
            if (this.linkPattern.matcher(link).matches()) {
                Intent mIntentPostLink = new Intent(this, PostLinkActivity.class);
                mIntentPostLink.putExtra("LINK", link);
                this.startActivity(mIntentPostLink);
            } else {
                Intent mIntentPostText = new Intent(this, PostTextActivity.class);
                mIntentPostText.putExtra("TEXT", text);
                this.startActivity(mIntentPostText);
            }

            this.finish();
        }
        // With no shared text there is nothing to route, and the activity simply closes.
        if (text == null) {
            this.finish();
        }
    }
}
