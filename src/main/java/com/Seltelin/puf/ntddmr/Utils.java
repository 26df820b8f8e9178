/*
 * Binds a title and an image resource from a LibraryObject into a view that holds txt_title and
 * img. LibraryObject is a fixed pair of those two values.
 */
package com.Seltelin.puf.ntddmr;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Seltelin.puf.R;

public class Utils {

    public static void setupItem(View view, LibraryObject libraryObject) {
        // Both ids must exist in the view; otherwise the null lookup throws on the first set call.
        TextView txt = (TextView) view.findViewById(R.id.txt_title);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        txt.setText(libraryObject.getTitle());
        img.setImageResource(libraryObject.getRes());
    }

    public static class LibraryObject {
        private int mRes;
        private String mTitle;

        public LibraryObject(int res, String title) {
            mRes = res;
            mTitle = title;
        }

        public int getRes() {
            return mRes;
        }

        public String getTitle() {
            return mTitle;
        }
    }
}
