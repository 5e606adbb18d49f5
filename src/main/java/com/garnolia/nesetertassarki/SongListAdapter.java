/*
 * An ArrayAdapter for a String array of song titles. Each row inflates the listemiz layout and
 * puts that position's title in its item TextView.
 */
package com.garnolia.nesetertassarki;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class SongListAdapter extends ArrayAdapter<String> {
        private Activity activity;
        private String[] songs;
        private Integer[] integerItems;

        public SongListAdapter(Activity activity, String[] songlist) {
            super(activity, R.layout.listemiz, songlist);
            this.activity = activity;
            this.songs = songlist;
            integerItems = integerItems;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.listemiz, null, true);
            TextView names = (TextView) view.findViewById(R.id.item);
            names.setText(songs[position]);
            return view;
        }
}
