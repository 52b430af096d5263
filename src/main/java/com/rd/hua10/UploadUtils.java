/*
 * Builds a multipart/form-data body by hand over HttpURLConnection. Each text field and then each
 * file becomes a part opened by the boundary line, and the closing boundary ends the body. The
 * response is read whole and decoded as UTF-8, and network or file errors propagate to the caller.
 */
package com.rd.hua10;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/**
 * multipart/form-data POSTs.
 */
public class UploadUtils {

    /** Posts the text fields and the files (value = local path); returns the response body. */
    public static String formUpload(String url, Map<String, String> textParams, Map<String, String> fileParams) throws Exception {
        String boundary = "----hua10" + System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        // Parts below start with "--" plus this boundary, and the last line adds "--" after it.
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        if (textParams != null) {
            for (Map.Entry<String, String> e : textParams.entrySet()) {
                // Each text part is a boundary line, a Content-Disposition naming the field, a
                // blank line, the value in UTF-8, then CRLF.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                        + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
        }
        if (fileParams != null) {
            for (Map.Entry<String, String> e : fileParams.entrySet()) {
                File file = new File(e.getValue());
                // The type is guessed from the file's extension, e.g. "a.jpg" gives image/jpeg; an
                // unknown extension falls back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: " + (type == null ? "application/octet-stream" : type)
                        + "\r\n\r\n").getBytes("UTF-8"));
                // copy closes the file stream but leaves out open for the next part.
                copy(new FileInputStream(file), out);
                out.write("\r\n".getBytes("UTF-8"));
            }
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // getInputStream sends the request and throws for an HTTP error status, so only a
        // successful response body is returned.
        copy(conn.getInputStream(), body);
        conn.disconnect();
        return body.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
    }
}
