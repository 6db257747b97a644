// Stand-in for NoHttp's Binary: one file part of a multipart request.
package com.yolanda.nohttp;

import java.io.IOException;
import java.io.OutputStream;

public abstract class Binary {

    private final String mFileName;
    private final String mMimeType;

    protected Binary(String fileName, String mimeType) {
        mFileName = fileName;
        mMimeType = mimeType;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public abstract void writeTo(OutputStream out) throws IOException;
}
