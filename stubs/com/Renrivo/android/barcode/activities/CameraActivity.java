// Stand-in for the maker's camera QR scanner: there is no camera here, so it cancels at once.
package com.Renrivo.android.barcode.activities;

import android.app.Activity;
import android.os.Bundle;

public class CameraActivity extends Activity {
    public static final String INTENT_QR_CODE_RESULT = "INTENT_QR_CODE_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
