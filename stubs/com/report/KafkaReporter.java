// Stands in for the kafka report growth-service SDK: with no report server here, each report is only logged.
package com.report;

import android.util.Log;

public final class KafkaReporter {
    private KafkaReporter() {
    }

    public static void report(int channel, String data) {
        Log.i("KafkaReporter", channel + " " + data);
    }
}
