/*
 * Opens NewsDetailActivity for an article id typed into a text field, passing the trimmed text as
 * "key_news_id" and a like count of 0.
 */
package com.fentedex.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.transsnet.news.more.ngblog.R;

public class TempActivity extends AppCompatActivity {
    public EditText articleIdInput;
    public Button directButton;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp);

        articleIdInput = findViewById(R.id.article_id);
        directButton = findViewById(R.id.direct);

        directButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TempActivity.this, NewsDetailActivity.class);
                // Blank input is sent as an empty id; nothing here checks the text before starting
                // the activity.
                intent.putExtra("key_news_id", articleIdInput.getText().toString().trim());
                intent.putExtra("key_like_number", 0);
                startActivity(intent);
            }
        });
    }
}
