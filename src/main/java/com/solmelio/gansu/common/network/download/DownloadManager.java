/*
 * Nests the callback that HttpRequest.requestForCode reports download progress through.
 */
package com.solmelio.gansu.common.network.download;

public class DownloadManager {

    public static class DownloadTask {

        public interface ProgressCallback {
            void onProgress(long current, long total, boolean finished);
        }
    }
}
