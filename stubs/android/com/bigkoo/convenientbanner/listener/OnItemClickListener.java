// Stand-in for ConvenientBanner's page click listener (not available here).
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
