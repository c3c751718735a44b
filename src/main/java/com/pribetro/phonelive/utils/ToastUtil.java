/*
 * Shows short toasts through the application context; a resource id is first resolved to text by
 * WordUtil.
 */
package com.pribetro.phonelive.utils;

import android.widget.Toast;

import com.pribetro.phonelive.AppContext;

public class ToastUtil {

    public static void show(int res) {
        show(WordUtil.getString(res));
    }

    public static void show(String s) {
        Toast.makeText(AppContext.sInstance, s, Toast.LENGTH_SHORT).show();
    }
}
