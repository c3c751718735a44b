/*
 * Maps a user's sex code to a drawable resource id that an ImageView can show.
 */
package com.pribetro.phonelive.utils;

import com.pribetro.phonelive.R;

public class IconUtil {

    /**
     * 1 male, otherwise female.
     */
    public static int getSexIcon(int sex) {
        return sex == 1 ? R.drawable.icon_sex_male : R.drawable.icon_sex_female;
    }
}
