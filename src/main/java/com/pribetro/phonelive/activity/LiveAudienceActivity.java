/*
 * Opens a live room by passing the LiveBean as a fastjson string extra. main() parses it back and
 * shows the anchor's avatar and name, the title and the pull stream in the plain layout.
 */
package com.pribetro.phonelive.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.bean.LiveBean;

/**
 * The live room in its plainest form: the anchor, the title, and the live's pull URL played.
 */
public class LiveAudienceActivity extends AbsActivity {

    public static void forward(Context context, LiveBean bean) {
        Intent intent = new Intent(context, LiveAudienceActivity.class);
        // The bean travels as JSON text, so only the fields fastjson writes and reads survive the
        // trip.
        intent.putExtra("liveBean", JSON.toJSONString(bean));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void main() {
        LiveBean bean = JSON.parseObject(getIntent().getStringExtra("liveBean"), LiveBean.class);
        showPlain(bean.getAvatarThumb(), bean.getUserNiceName(), bean.getTitle(), bean.getPull());
    }
}
