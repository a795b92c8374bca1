/*
 * Sends one SOAP 1.1 call over plain HttpURLConnection and returns the text of its result element.
 * getRxjava wraps request in an Observable that runs on the io scheduler. request builds the
 * envelope, with the JSON escaped by escape, posts it, and hands the response stream to
 * readElement to pull out the "<method>Result" text. A non-200 status becomes an IOException
 * carrying the SOAP faultstring when one can be read, and that exception reaches the subscriber's
 * onError on the main thread.
 */
package com.bellavan.medic.checkroom.utils;

import android.util.Xml;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Calls one SOAP 1.1 method with the JSON text as its "json" argument. The request runs on an io
 * thread and the method's string result reaches the subscriber on the main thread.
 */
public class WebService<T> {
    /**
     * In milliseconds, used for both the connect and the read timeout, so a stalled server fails
     * after about 15 s at each stage.
     */
    private static final int TIMEOUT = 15000;

    /**
     * params must not be null. Its toString runs inside the callable, so a null would reach the
     * subscriber as an error and not as a thrown exception.
     */
    public void getRxjava(final String namespace, final String method, final String url,
                          final JSONObject params, Subscriber<? super String> subscriber) {
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Any exception thrown here, including a timeout, is routed to the subscriber's
                // onError.
                return request(namespace, method, url, params.toString());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private static String request(String namespace, String method, String url, String json) throws Exception {
        // Only the JSON is escaped. method and namespace go into the markup as given, and the
        // method element's namespace gets a trailing "/" to match the SOAPAction header.
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + method + " xmlns=\"" + namespace + "/\"><json>" + escape(json) + "</json></" + method + ">"
                + "</soap:Body></soap:Envelope>";
        // The byte count, not the character count, sets the fixed length. For example, a Chinese
        // character takes 3 bytes in UTF-8.
        byte[] data = body.getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            conn.setRequestProperty("SOAPAction", "\"" + namespace + "/" + method + "\"");
            // With a fixed length the body is streamed without buffering, and the declared length
            // must match the bytes written exactly.
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            // This call sends the request and waits for the status line, so it is where timeouts
            // and connection errors surface.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // SOAP fault: its faultstring when there is one
                String fault = null;
                InputStream err = conn.getErrorStream();
                if (err != null) {
                    try {
                        // A body that is not XML, or that has no faultstring, is ignored here and
                        // falls back to the status-code message.
                        fault = readElement(err, "faultstring");
                    } catch (Exception ignored) {
                    } finally {
                        err.close();
                    }
                }
                throw new IOException(fault != null && !fault.isEmpty() ? fault : "服务器错误(" + code + ")");
            }
            InputStream in = conn.getInputStream();
            try {
                // For example, method "GetData" reads the text of the first GetDataResult element.
                String result = readElement(in, method + "Result");
                if (result == null) {
                    // A 200 response without the result element is treated as a failure, so
                    // callers never receive null.
                    throw new IOException("服务器返回数据有误");
                }
                return result;
            } finally {
                in.close();
            }
        } finally {
            // Runs after the stream is closed, on success and on failure alike.
            conn.disconnect();
        }
    }

    /**
     * Text of the first element with this local name, entities unescaped; null when absent.
     */
    private static String readElement(InputStream in, String name) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // With namespaces on, getName gives the local name without a prefix, so "soap:faultstring"
        // and "faultstring" match alike.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, "UTF-8");
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type == XmlPullParser.START_TAG && name.equals(parser.getName())) {
                // nextText returns the decoded text and throws if the element holds child
                // elements.
                return parser.nextText();
            }
        }
        return null;
    }

    /**
     * Makes the JSON safe as element text by escaping &, <, > and ". For example, {"a":"<b>"}
     * becomes {&quot;a&quot;:&quot;&lt;b&gt;&quot;}.
     */
    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
