/*
 * Shows two kinds of AlertDialog. One asks to confirm a text and hands the callback the dialog and
 * that same text. The other is a two-step picker: it lists provinces from a raw JSON resource,
 * opens a second dialog with the chosen province's cities, and reports both names.
 */
package com.pribetro.phonelive.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.pribetro.phonelive.R;

import java.util.Scanner;

public class DialogUitl {

    /**
     * Asks to confirm content; the callback runs on confirm only.
     */
    public static void showSimpleDialog(Context context, final String content, final SimpleCallback callback) {
        // The cancel button has no listener, so it only closes the dialog and the callback never
        // runs.
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cast works because AlertDialog passes itself as the DialogInterface.
                        // The callback receives the same string the dialog showed.
                        callback.onConfirmClick((Dialog) dialog, content);
                    }
                })
                .show();
    }

    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    /**
     * Picks a province, then one of its cities, from the list in res/raw/city.json.
     */
    public static void showCityPickerDialog(final Context context, final CityPickerCallback callback) {
        // Reads the whole resource as one token: \A matches only at the start of input, so next()
        // returns everything up to the end.
        String text = new Scanner(context.getResources().openRawResource(R.raw.city), "UTF-8").useDelimiter("\\A").next();
        // OrderedField keeps the file's key order, so provinces are listed as written rather than
        // in hash order. Each value must be an array of city names.
        final JSONObject provinces = JSON.parseObject(text, Feature.OrderedField);
        final String[] names = provinces.keySet().toArray(new String[0]);
        new AlertDialog.Builder(context)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        // which is final so the inner listener can still read the province index
                        // when a city is tapped.
                        final String[] cities = provinces.getJSONArray(names[which]).toArray(new String[0]);
                        new AlertDialog.Builder(context)
                                .setItems(cities, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int city) {
                                        // The province name is looked up again from names by the
                                        // saved index, so the callback gets both names together.
                                        callback.onConfirmClick(names[which], cities[city]);
                                    }
                                })
                                .show();
                    }
                })
                .show();
    }

    public interface CityPickerCallback {
        void onConfirmClick(String province, String city);
    }
}
