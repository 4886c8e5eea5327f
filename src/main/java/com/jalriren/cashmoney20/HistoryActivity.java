/*
 * Shows every stored record as a list row, binding a cursor over the whole history table to the
 * item layout.
 */
package com.jalriren.cashmoney20;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Lists every record in DB with its amount, date and icon.
 */
public class HistoryActivity extends ActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        DB db = new DB(this);
        db.open();
        String[] from = {DB.COLUMN_AMOUNT, DB.COLUMN_DATE, DB.COLUMN_IMG};
        int[] to = {R.id.amount, R.id.date, R.id.icon};
        ListView list = (ListView) findViewById(R.id.list);
        // Columns and view ids pair by position; the integer img column is set on the icon view as
        // a drawable resource id.
        list.setAdapter(new SimpleCursorAdapter(this, R.layout.item, db.getAllData(), from, to, 0));
    }
}
