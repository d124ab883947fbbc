// Stand-in for OkGo's com.lzy.okgo.callback.FileCallback (not served): saves the body as destFileDir/destFileName.
package com.lzy.okgo.callback;

import android.os.Environment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Exception {
        String dirName = destFileDir;
        if (dirName == null || dirName.isEmpty()) {
            dirName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        }
        String fileName = destFileName;
        // The name comes only from the address here, whereas OkGo first looks for a file name in
        // the response's Content-Disposition header.
        if (fileName == null || fileName.isEmpty()) {
            // the last segment of the address
            List<String> segments = response.request().url().pathSegments();
            fileName = segments.get(segments.size() - 1);
        }
        File dir = new File(dirName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, fileName);
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("no body");
        }
        long total = body.contentLength();
        long current = 0;
        int lastPercent = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                if (total > 0) {
                    int percent = (int) (current * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        // Only fraction is set here, whereas OkGo's Progress also reports the
                        // current and total size and the speed.
                        final Progress progress = new Progress();
                        progress.fraction = current / (float) total;
                        OkGo.getInstance().getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                downloadProgress(progress);
                            }
                        });
                    }
                }
            }
        }
        return file;
    }
}
