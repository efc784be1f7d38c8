/*
 * Holds shared constants: the external-storage folder for recordings, the intent extra key for a
 * recording path, and the preferences file name.
 */
package com.zaldevex.girlvoice.changer;

import android.os.Environment;

public class Util {

    public static final String OUTPUT_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/GirlVoiceChanger/";
    public static final String INTENT_VARIABLE_NAME = "CURRENT_RECORDED_URL";

    public static final String PREFERENCES_NAME="GIRL_VOCIE_CHANGER";

}
