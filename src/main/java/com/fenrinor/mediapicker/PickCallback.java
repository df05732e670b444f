package com.fenrinor.mediapicker;

import java.util.List;

/** The result of a pick: the picked files' paths, or that the user cancelled or refused a permission. */
public interface PickCallback {
    void onSuccess(List<String> pathList);

    default void onPermissonNotGet(String permisson) {
    }

    default void onCancel() {
    }
}
