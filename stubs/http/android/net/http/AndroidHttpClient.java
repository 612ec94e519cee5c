/*
 * Stand-in for android.net.http.AndroidHttpClient, which belongs to Android's optional
 * org.apache.http.legacy library that neither android-all nor a registry serves. It holds only
 * the members that sync.Connect calls and hands the work on to Apache httpclient 4.2, whose
 * org.apache.http API matches Android's legacy one.
 */
package android.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient {

	private final DefaultHttpClient client = new DefaultHttpClient();

	private AndroidHttpClient(String userAgent) {
		HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	/**
	 * Unpacks a gzip-encoded body; any other body is returned as it is.
	 */
	public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
		InputStream content = entity.getContent();
		Header encoding = entity.getContentEncoding();
		if (content != null && encoding != null && encoding.getValue().contains("gzip"))
			return new GZIPInputStream(content);
		return content;
	}

	public void close() {
		client.getConnectionManager().shutdown();
	}
}
