package app.model;

import java.util.Objects;

import http.ClientBuilder;
import http.DefaultInterceptor;
import http.HttpClient;
import httpconfig.ClientConfig;

/**
 * 여러 객체에서 공유할 수 있는 간단한 {@link HttpClient} 인스턴스를 보유함.
 */
public abstract class HttpClientHolder {
	/** 공유되는 {@link HttpClient}. */
	public static final HttpClient client;

	static {
		// Runs once, when this class is first used, so every user shares one client.
		ClientBuilder builder = new ClientBuilder ();
		DefaultInterceptor interceptor = DefaultInterceptor.INSTANCE;
		// Fails during class setup if the interceptor is null, before the builder gets it.
		Objects.requireNonNull(interceptor);
		builder.interceptor = interceptor;
		// The copy is changed and then set back, so the builder's earlier config object is left as
		// it was.
		ClientConfig config = builder.config.clone();
		config.decodeDefault = true;
		builder.config = config;
		builder.enabled = false;
		client = new HttpClient(builder);
	}
}
