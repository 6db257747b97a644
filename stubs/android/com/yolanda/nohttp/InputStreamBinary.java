// Stand-in for NoHttp's InputStreamBinary: a stream sent as a file part, closed once sent.
package com.yolanda.nohttp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class InputStreamBinary extends Binary {

    private final InputStream mStream;

    public InputStreamBinary(InputStream stream, String fileName) {
        super(fileName, "application/octet-stream");
        mStream = stream;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = mStream.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        } finally {
            mStream.close();
        }
    }
}
