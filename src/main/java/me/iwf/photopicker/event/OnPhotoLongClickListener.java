/*
 * Callback for a long press on a photo, passing the view, its position and a showDelete flag.
 */
package me.iwf.photopicker.event;

import android.view.View;

public interface OnPhotoLongClickListener {
    void onLongClick(View v, int position, boolean showDelete);
}
