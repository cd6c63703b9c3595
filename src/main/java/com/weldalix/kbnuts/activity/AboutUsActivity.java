/*
 * Shows a static about screen: it inflates its layout, gives the toolbar a back arrow that leaves
 * the screen, and loads a logo drawable into the image view through Picasso.
 */
package com.weldalix.kbnuts.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldalix.kbnuts.R;
import com.squareup.picasso.Picasso;

public class AboutUsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView content1;
    private TextView content2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        toolbar = findViewById(R.id.aboutus_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        // The toolbar arrow behaves exactly like the system back key, so this screen is simply
        // popped.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        content1 = findViewById(R.id.textView_content1);
        content2 = findViewById(R.id.textView_content2);
        // fit() makes Picasso wait until the image view is measured, then scales the logo to that
        // size.
        Picasso.get().load(R.drawable.tulsi_logo).fit().into((ImageView) findViewById(R.id.imageView_aboutus));
    }

}
