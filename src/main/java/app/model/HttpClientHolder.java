package app.model;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 여러 객체에서 공유할 수 있는 간단한 {@link OkHttpClient} 인스턴스를 보유함.
 */
public abstract class HttpClientHolder {
	/** 공유되는 {@link OkHttpClient}. */
	public static final OkHttpClient client;

	static {
		// Runs once, when this class is first used, so every user shares one client.
		OkHttpClient.Builder builder = new OkHttpClient.Builder ();
		// Data files are small: a stalled connection fails soon and the caller retries.
		builder.connectTimeout(15, TimeUnit.SECONDS);
		builder.readTimeout(30, TimeUnit.SECONDS);
		client = builder.build();
	}
}
