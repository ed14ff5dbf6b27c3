// Stand-in for Permissions4M (com.joker): only the members this app calls.
package com.joker.api.wrapper;

import android.content.Intent;

public interface AnnotationWrapper {
    interface PermissionsProxy<T> {
        void startSyncRequestPermissionsMethod(T object);

        void intent(T object, int requestCode, Intent intent);

        void rationale(T object, int requestCode);

        boolean customRationale(T object, int requestCode);

        void granted(T object, int requestCode);

        void denied(T object, int requestCode);
    }
}
