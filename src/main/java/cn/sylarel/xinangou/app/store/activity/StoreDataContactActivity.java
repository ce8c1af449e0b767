package cn.sylarel.xinangou.app.store.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Edits the shop's contact details. Minimal version so that the bill preview compiles; the shop
 * area (issue 4) writes the screen.
 */
public class StoreDataContactActivity extends AppCompatActivity {
}
