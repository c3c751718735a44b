// Stand-in for the image preview library cc.shinichi.library (not available here): the builder
// calls the app makes, and start() shows the image at the index, with its place in the list, in
// a plain dialog.
package cc.shinichi.library;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class ImagePreview {

    private Context mContext;
    private int mIndex;
    private List<String> mImageList;

    public static ImagePreview getInstance() {
        return new ImagePreview();
    }

    public ImagePreview setContext(Context context) {
        mContext = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        mIndex = index;
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        mImageList = imageList;
        return this;
    }

    /** The plain preview has no download button either way. */
    public ImagePreview setShowDownButton(boolean show) {
        return this;
    }

    public void start() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView page = new TextView(mContext);
        page.setText((mIndex + 1) + "/" + mImageList.size());
        layout.addView(page);
        ImageView image = new ImageView(mContext);
        layout.addView(image);
        Glide.with(mContext).load(mImageList.get(mIndex)).into(image);
        Dialog dialog = new Dialog(mContext);
        dialog.setContentView(layout);
        dialog.show();
    }
}
