// Stand-in for ConvenientBanner's holder factory (not available here).
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<T> {
    T createHolder();
}
