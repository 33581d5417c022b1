/*
 * Builds a multipart/form-data body in memory and then sends it in one POST. The constructor fixes
 * the charset, a random boundary and the connection settings; addFormField and addFilePart append
 * parts to the body buffer in the order they are called; finish adds the closing boundary, sends
 * the buffer with a fixed Content-Length, checks for HTTP 200 and returns the reply as lines. Each
 * instance serves a single request, because finish disconnects the connection.
 */
package com.welsaza.operator.services;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends a multipart/form-data POST with HttpURLConnection. Blocking: call it off the main thread.
 * Fields and files are collected first; {@link #finish()} sends the request and reads the reply.
 */
public class FileUploader {

    private static final String LINE_FEED = "\r\n";

    /**
     * The boundary is built from the current time and random bits, which makes it unlikely to
     * appear inside an uploaded file.
     */
    private final String boundary;
    private final String charset;
    private final Charset encoding;
    private final HttpURLConnection httpConn;
    /**
     * Everything to be sent collects here until finish, so the size of the request is known before
     * it is sent; large files are held fully in memory.
     */
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    public FileUploader(String requestURL, String charset) throws IOException {
        this.charset = charset;
        try {
            // An unknown or badly formed charset name comes out as an IOException, so callers
            // handle it along with network errors.
            this.encoding = Charset.forName(charset);
        } catch (IllegalArgumentException e) {
            throw new IOException("Unsupported charset: " + charset, e);
        }
        this.boundary = "----FileUploader" + Long.toHexString(System.currentTimeMillis())
                + Long.toHexString(Double.doubleToLongBits(Math.random()));
        URL url = new URL(requestURL);
        // openConnection does not connect yet; nothing goes out until finish asks for the output
        // stream.
        httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        // The connect timeout is 30 s and the read timeout 120 s, to give the server time to
        // accept a large body.
        httpConn.setConnectTimeout(30000);
        httpConn.setReadTimeout(120000);
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    /** Adds a text field; a null value is sent as the text "null". */
    public void addFormField(String name, String value) {
        write("--" + boundary + LINE_FEED);
        write("Content-Disposition: form-data; name=\"" + quote(name) + "\"" + LINE_FEED);
        write("Content-Type: text/plain; charset=" + charset + LINE_FEED);
        write(LINE_FEED);
        write(String.valueOf(value) + LINE_FEED);
    }

    /** Adds a file part named after the file; throws FileNotFoundException when it is missing. */
    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        // A missing path or a directory fails here, before anything is written, so the body stays
        // well-formed.
        if (uploadFile == null || !uploadFile.isFile()) {
            throw new FileNotFoundException("No file to upload for " + fieldName + ": " + uploadFile);
        }
        String fileName = uploadFile.getName();
        // The type is guessed from the file's extension only; a name with no known extension is
        // sent as application/octet-stream.
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        // Read the whole file first so that a read error leaves no half-written part.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(uploadFile);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                data.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        write("--" + boundary + LINE_FEED);
        write("Content-Disposition: form-data; name=\"" + quote(fieldName)
                + "\"; filename=\"" + quote(fileName) + "\"" + LINE_FEED);
        write("Content-Type: " + contentType + LINE_FEED);
        write("Content-Transfer-Encoding: binary" + LINE_FEED);
        write(LINE_FEED);
        data.writeTo(body);
        // This CRLF ends the file data; the next part's boundary line follows it.
        write(LINE_FEED);
    }

    /**
     * Closes the body, sends the request and returns the reply's lines.
     *
     * @throws IOException when the server does not answer HTTP 200
     */
    public List<String> finish() throws IOException {
        // The closing boundary has a trailing "--"; fields added after finish would come after it
        // and never be sent.
        write("--" + boundary + "--" + LINE_FEED);
        byte[] bytes = body.toByteArray();
        List<String> response = new ArrayList<String>();
        try {
            // Fixed-length mode must be set before getOutputStream, and it sends Content-Length
            // instead of chunked encoding.
            httpConn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = httpConn.getOutputStream();
            try {
                out.write(bytes);
                out.flush();
            } finally {
                out.close();
            }
            int status = httpConn.getResponseCode();
            // Any status other than 200, including other 2xx codes, is turned into an IOException;
            // the reply body is not read in that case.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Server returned non-OK status: " + status);
            }
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(httpConn.getInputStream(), encoding));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    response.add(line);
                }
            } finally {
                reader.close();
            }
        } finally {
            // The connection is always released here, whether the request succeeded or threw.
            httpConn.disconnect();
        }
        return response;
    }

    private void write(String text) {
        byte[] bytes = text.getBytes(encoding);
        body.write(bytes, 0, bytes.length);
    }

    private static String quote(String s) {
        // Example: a name such as a"b becomes a%22b, and CR and LF are removed, so a name or file
        // name cannot end its header line or quote early. A null name is sent as "null".
        return String.valueOf(s).replace("\"", "%22").replace("\r", "").replace("\n", "");
    }
}
