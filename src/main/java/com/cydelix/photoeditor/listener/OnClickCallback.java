/*
 * Generic four-argument callback; ItemAdapter fills in only the position and activity, passing
 * null for the others.
 */
package com.cydelix.photoeditor.listener;

public interface OnClickCallback<A, B, C, D> {
    void onClickCallBack(A list, B position, C tag, D act);
}
