/*
 * Reports a tapped list item together with its position.
 */
package com.pribetro.phonelive.interfaces;

public interface OnItemClickListener<T> {
    void onItemClick(T bean, int position);
}
